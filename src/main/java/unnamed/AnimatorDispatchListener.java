/*
 * Routes animator callbacks to one of several targets chosen by kind, so one listener class serves
 * an action bar overlay, tinted checkbox drawables, a transition view holder, a dropdown end icon,
 * an expandable transformation, a focus ring and a transition. Each callback casts target to the
 * type its kind expects, so kind and target must be given in matching pairs at construction. A
 * kind with no case in a given callback falls back to the adapter's empty default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.focus.FocusRingDrawable;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.util.ArrayList;

public final class AnimatorDispatchListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimatorDispatchListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // Cancel and end clear the same two fields, so the end call that Android's Animator
            // makes after a cancel only repeats the reset.
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) obj;
                actionBarOverlayLayout.B = null;
                actionBarOverlayLayout.l = false;
                return;
            case 2:
                super.onAnimationCancel(animator);
                TransitionHolder transitionHolder = (TransitionHolder) obj;
                View view = transitionHolder.view;
                // The null check makes the second pass harmless: a cancel removes the view and
                // nulls the reference, and the end call that follows finds nothing left to remove.
                if (view != null) {
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(transitionHolder.view);
                    }
                    transitionHolder.view = null;
                    return;
                }
                return;
            case 5:
                super.onAnimationCancel(animator);
                FocusRingDrawable focusRingDrawable = (FocusRingDrawable) obj;
                // Setting m to 1.0f and invalidating makes the drawable redraw at that value once
                // the animation is cancelled.
                focusRingDrawable.m = 1.0f;
                focusRingDrawable.invalidateSelf();
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) obj;
                actionBarOverlayLayout.B = null;
                actionBarOverlayLayout.l = false;
                return;
            case 1:
                TintableDrawable tintableDrawable = (TintableDrawable) obj;
                // Iterates over a copy of tints, so the loop walks a snapshot taken when the
                // callback runs.
                ArrayList arrayList = new ArrayList(tintableDrawable.tints);
                int size = arrayList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    // Each entry is read as a CheckBoxAdapter, and only a non-null q replaces the
                    // tint list, so with several entries the last non-null one wins.
                    ColorStateList colorStateList = ((CheckBoxAdapter) (ModelHolder) arrayList.get(i2)).checkBox.q;
                    if (colorStateList != null) {
                        tintableDrawable.setTintList(colorStateList);
                    }
                }
                return;
            case 2:
                super.onAnimationEnd(animator);
                TransitionHolder transitionHolder = (TransitionHolder) obj;
                View view = transitionHolder.view;
                if (view != null) {
                    ViewGroup viewGroup = (ViewGroup) view.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(transitionHolder.view);
                    }
                    transitionHolder.view = null;
                    return;
                }
                return;
            case 3:
                ExposedDropdownMenuEndIconDelegate exposedDropdownMenuEndIconDelegate = (ExposedDropdownMenuEndIconDelegate) obj;
                // The show step waits for the previous animation to end: prepareShow readies the
                // delegate, then showAnimator starts.
                exposedDropdownMenuEndIconDelegate.prepareShow();
                exposedDropdownMenuEndIconDelegate.showAnimator.start();
                return;
            case 4:
                ((ExpandableTransformationBehavior) obj).b = null;
                return;
            case 6:
                ((Transition) obj).end();
                animator.removeListener(this);
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 1:
                TintableDrawable tintableDrawable = (TintableDrawable) obj;
                ArrayList arrayList = new ArrayList(tintableDrawable.tints);
                int size = arrayList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    com.google.android.material.checkbox.b bVar = ((CheckBoxAdapter) (ModelHolder) arrayList.get(i2)).checkBox;
                    ColorStateList colorStateList = bVar.q;
                    if (colorStateList != null) {
                        // At start the drawable gets one color, q's color for the state array u
                        // with q's default as fallback, while the end callback switches it to the
                        // whole list.
                        tintableDrawable.setTint(colorStateList.getColorForState(bVar.u, colorStateList.getDefaultColor()));
                    }
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
