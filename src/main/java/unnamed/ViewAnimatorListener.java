/*
 * Animator listener for one RecyclerView holder that reports start and finish to ViewItemAnimator.
 * When an animation starts, it reports the holder as starting. When it ends, it detaches from the
 * ViewPropertyAnimator, reports the holder finished, drops it from the matching in-flight list and
 * lets the item animator check whether all animations are done. Cancelling restores full alpha for
 * additions.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
   // 0 animates a removal, 1 animates an addition
   public final int animationType;
   public final ViewItemAnimator itemAnimator;
   public final androidx.recyclerview.widget.j viewHolder;
   public final ViewPropertyAnimator viewAnimator;
   public final View view;

   /**
    * Animator before view selects a removal listener, type 0.
    */
   public ViewAnimatorListener(ViewItemAnimator itemAnimator, androidx.recyclerview.widget.j viewHolder, ViewPropertyAnimator viewAnimator, View view) {
      this.animationType = 0;
      this.itemAnimator = itemAnimator;
      this.viewHolder = viewHolder;
      this.viewAnimator = viewAnimator;
      this.view = view;
   }

   /**
    * View before animator selects an addition listener, type 1.
    */
   public ViewAnimatorListener(ViewItemAnimator itemAnimator, androidx.recyclerview.widget.j viewHolder, View view, ViewPropertyAnimator viewAnimator) {
      this.animationType = 1;
      this.itemAnimator = itemAnimator;
      this.viewHolder = viewHolder;
      this.view = view;
      this.viewAnimator = viewAnimator;
   }

   @Override
   public void onAnimationCancel(Animator animator) {
      var type = this.animationType;
      // Only an addition resets alpha on cancel, leaving the view fully opaque; a removal falls
      // through to the adapter's empty handler.
      if(type != 0 && type == 1) {
         this.view.setAlpha(1.0F);
      } else {
         super.onAnimationCancel(animator);
      }

   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      int type = this.animationType;
      androidx.recyclerview.widget.j viewHolder = this.viewHolder;
      ViewItemAnimator itemAnimator = this.itemAnimator;
      ViewPropertyAnimator viewAnimator = this.viewAnimator;
      if(type != 0) {
         if(type != 1) {
            return;
         }

         // Clearing the listener first stops this object from getting callbacks if the same
         // ViewPropertyAnimator runs again on this view.
         viewAnimator.setListener(null);
         itemAnimator.dispatchAddFinished(viewHolder);
         // The holder leaves the in-flight list before dispatchFinishedWhenDone, so that check no
         // longer counts it.
         itemAnimator.mAddAnimations.remove(viewHolder);
         itemAnimator.dispatchFinishedWhenDone();
      } else {
         viewAnimator.setListener(null);
         // A removal also resets alpha to 1, so the view is not left at its animated alpha.
         this.view.setAlpha(1.0F);
         itemAnimator.dispatchRemoveFinished(viewHolder);
         itemAnimator.mRemoveAnimations.remove(viewHolder);
         itemAnimator.dispatchFinishedWhenDone();
      }

   }

   @Override
   public final void onAnimationStart(Animator animator) {
      var type = this.animationType;
      androidx.recyclerview.widget.j viewHolder = this.viewHolder;
      AnimationDispatcher dispatcher = this.itemAnimator;
      if(type != 0) {
         if(type != 1) {
            return;
         }

         dispatcher.dispatchAddStarting(viewHolder);
      } else {
         dispatcher.dispatchRemoveStarting(viewHolder);
      }

   }
}
