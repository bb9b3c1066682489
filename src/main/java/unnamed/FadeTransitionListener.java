/*
 * Animator listener for a fade that puts a view with overlapping rendering on a hardware layer for
 * the run and restores full alpha afterwards, while its transition pause and resume callbacks save
 * or drop the view's current alpha on a tag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorletra.proptt.embedded.R;

public final class FadeTransitionListener extends AnimatorListenerAdapter implements
        ItemListener {
    /**
     * True only when onAnimationStart moved the view onto a hardware layer, so the end restores
     * LAYER_TYPE_NONE only for a layer this listener set.
     */
    public boolean layerChanged = false;
    public final View view;

    public FadeTransitionListener(View endView) {
        this.view = endView;
    }

    /**
     * The transition callbacks other than clear and refresh are no-ops.
     */
    @Override
    public void add(Transition transition) {

    }

    // Stores the view's current alpha (0 when not visible) under the pause tag.
    @Override
    public void clear() {
        View view = this.view;
        view.setTag(
                R.id.transition_pause_alpha,
                ((view.getVisibility() == View.VISIBLE) ? ViewUtils2.IMPL.getTransitionAlpha(view) : 0.0f)
        );
    }

    // Drops the stored pause alpha.
    @Override
    public void refresh() {
        view.setTag(R.id.transition_pause_alpha, null);
    }

    @Override
    public void remove2(Transition transition) {

    }

    @Override
    public void dispatch(Transition transition) {

    }

    @Override
    public void update(Transition transition) {

    }

    /**
     * A cancel restores full opacity at once.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        ViewUtils2.IMPL.setTransitionAlpha(view, 1.0f);
    }

    @Override
    public void onAnimationEnd(Animator animator, boolean canceled) {
        if (layerChanged) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // Alpha resets to 1 only when the end is not marked canceled; the layer is restored either
        // way.
        if (!canceled) {
            MathUtils impl = ViewUtils2.IMPL;
            impl.setTransitionAlpha(view, 1.0f);
            impl.getClass();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        final View view = this.view;
        // Views without overlapping rendering, or already on some layer, are left as they are.
        if (view.hasOverlappingRendering() && view.getLayerType() == View.LAYER_TYPE_NONE) {
            layerChanged = true;
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onAnimationEnd(animation, false);
    }
}
