/*
 * Keeps a view in the scene root's overlay while an animation runs and removes it afterwards,
 * tracking in overlayAdded whether it is attached. While the view is shown, the owner view holds
 * it under the save_overlay_view tag. The class also receives transition events: it unregisters
 * itself on remove2 and drops a still-added overlay on update.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorletra.proptt.embedded.R;

public final class OverlayRemovingTransitionListener extends AnimatorListenerAdapter implements ItemListener {

    public final q30 transitionSet;
    public final ViewGroup sceneRoot;
    public final View overlayView;
    public final View overlayOwner;
    /**
     * Starts true, so an update that arrives before any removal still takes the overlay out.
     */
    public boolean overlayAdded;

    public OverlayRemovingTransitionListener(final q30 transitionSet, final ViewGroup sceneRoot, final View overlayView, final View overlayOwner) {
        overlayAdded = true;
        this.transitionSet = transitionSet;
        this.sceneRoot = sceneRoot;
        this.overlayView = overlayView;
        this.overlayOwner = overlayOwner;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        removeOverlay();
    }

    @Override
    public final void onAnimationEnd(final Animator animation, final boolean isReverse) {
        // Only a forward end removes the overlay; a reverse end leaves it in place.
        if (!isReverse) {
            removeOverlay();
        }
    }

    @Override
    public final void onAnimationPause(final Animator animation) {
        // Pause detaches the view but keeps the tag and overlayAdded, so that resume can put it
        // back.
        sceneRoot.getOverlay().remove(overlayView);
    }

    @Override
    public final void onAnimationResume(final Animator animation) {
        // A detached view is added again; a view that still has a parent triggers
        // transitionSet.d() instead.
        if (overlayView.getParent() == null) {
            ViewCompatTransitionHolder.addOverlayView(sceneRoot, overlayView);
        } else {
            transitionSet.d();
        }
    }

    @Override
    public final void onAnimationStart(final Animator animation, final boolean isReverse) {
        // Running in reverse restores the tag and the overlay that a forward end removed.
        if (isReverse) {
            overlayOwner.setTag(R.id.save_overlay_view, overlayView);
            ViewCompatTransitionHolder.addOverlayView(sceneRoot, overlayView);
            overlayAdded = true;
        }
    }

    @Override
    public final void add(final Transition transition) {
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void remove2(final Transition transition) {
        transition.removeListener(this);
    }

    @Override
    public final void update(final Transition transition) {
        if (overlayAdded) {
            removeOverlay();
        }
    }

    public final void removeOverlay() {
        overlayOwner.setTag(R.id.save_overlay_view, null);
        sceneRoot.getOverlay().remove(overlayView);
        overlayAdded = false;
    }
}
