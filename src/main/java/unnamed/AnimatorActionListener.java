/*
 * One animator listener class serves several owners, picked by kind: kinds 0 and 1 finish a
 * hide-on-scroll animation, 2 tracks a transition's running animators, 3 forwards start, cancel
 * and end to an AnimationListener, and any other kind completes a window-insets animation. owner
 * and target are cast on each callback to the types that kind expects, so a listener built with
 * mismatched objects fails with ClassCastException only when the animation fires.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class AnimatorActionListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object owner;
    public final Object target;

    public AnimatorActionListener(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator a) {
        // Kinds 0 and 1 do the same work for the two behavior classes: clear the behavior's k
        // field, then, if its j field is 1 and the view is still VISIBLE (0), make it INVISIBLE
        // (4) rather than GONE.
        switch (kind) {
            case 0: {
                View target = (View) this.target;
                HideBottomViewOnScrollBehavior behavior = (HideBottomViewOnScrollBehavior) this.owner;
                behavior.k = null;
                if (behavior.j == 1 && target.getVisibility() == 0) {
                    target.setVisibility(4);
                }
                break;
            }
            case 1: {
                View target = (View) this.target;
                HideViewOnScrollBehavior behavior = (HideViewOnScrollBehavior) this.owner;
                behavior.k = null;
                if (behavior.j == 1) {
                    if (target.getVisibility() == View.VISIBLE) {
                        target.setVisibility(4);
                    }
                }
                break;
            }
            case 2: {
                TransitionMap map = (TransitionMap) this.target;
                map.remove(a);
                Transition transition = (Transition) this.owner;
                transition.runningAnimators.remove(a);
                break;
            }
            case 3:
                ((AnimationListener) owner).onEnd();
                break;
            default: {
                InsetsAnimationHelper helper = (InsetsAnimationHelper) this.owner;
                // The fraction is set to 1.0 whatever point the animator stopped at, and only then
                // is the end dispatched for the target view.
                helper.impl.setFraction(1.0f);
                InsetsAnimationDispatcher.dispatchEnd((View) this.target, helper);
                break;
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator)
    {
        switch(this.kind)
        {
            case 3:
                ((AnimationListener) this.owner).onCancel();
                break;
            default:
                super.onAnimationCancel(animator);
        }
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        switch(this.kind)
        {
            case 2:
                Object object = this.owner;
                Transition transition = (Transition) object;
                // Adding here and removing in onAnimationEnd keeps runningAnimators limited to
                // animators that have started and not yet ended.
                transition.runningAnimators.add(animation);
                break;
            case 3:
                AnimationListener listener = (AnimationListener) owner;
                listener.onStart();
                break;
            default:
                super.onAnimationStart(animation);
        }
    }
}
