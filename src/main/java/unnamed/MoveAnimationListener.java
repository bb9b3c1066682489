/*
 * Listens to one item's move animation and reports its progress to the owning ViewItemAnimator.
 * Start reports that the move is starting. Cancel snaps the item view back on each animated axis.
 * End detaches the listener, reports the finished move, drops the holder from the running moves
 * and checks whether all animations are done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class MoveAnimationListener extends AnimatorListenerAdapter
{
    public final ViewItemAnimator itemAnimator;
    public final androidx.recyclerview.widget.j holder;

    public final int animateX;

    public final View itemView;

    public final int animateY;

    public final ViewPropertyAnimator propertyAnimator;

    public MoveAnimationListener(ViewItemAnimator itemAnimator, androidx.recyclerview.widget.j holder, int animateX, View itemView, int animateY, ViewPropertyAnimator propertyAnimator)
    {
        this.itemAnimator = itemAnimator;
        this.holder = holder;
        this.animateX = animateX;
        this.itemView = itemView;
        this.animateY = animateY;
        this.propertyAnimator = propertyAnimator;
    }

    @Override
    public final void onAnimationCancel(Animator animator)
    {
        // A nonzero delta means this axis was animated, so only that axis is reset.
        if (this.animateX != 0) {
            this.itemView.setTranslationX(0.0F);
        }

        if (this.animateY != 0) {
            this.itemView.setTranslationY(0.0F);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        // The ViewPropertyAnimator belongs to the view and is reused, so clearing the listener
        // keeps later animations from calling back here.
        this.propertyAnimator.setListener(null);
        this.itemAnimator.dispatchMoveFinished(this.holder);
        // The holder is removed before the done check, so that check sees this move as finished.
        this.itemAnimator.mMoveAnimations.remove(this.holder);
        this.itemAnimator.dispatchFinishedWhenDone();
    }

    @Override
    public final void onAnimationStart(Animator animation)
    {
        this.itemAnimator.dispatchMoveStarting(this.holder);
    }
}
