/*
 * Animator listener that finishes a view's transition when its animation ends. It ends the
 * transition on the holder's a container, and applies the operation's a value to the view through
 * ViewStateApplier only when the removal flag is set. It then calls a() on the completion object
 * and writes a verbose FragmentManager log when u.H(2) is true.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
   public final androidx.fragment.app.d completionSignal;
   public final androidx.fragment.app.z operationInfo;
   public final View transitioningView;
   public final boolean isRemoval;
   public final androidx.fragment.app.f transitionHolder;

   public AnimatorEndListener(androidx.fragment.app.f transitionHolder, View transitioningView, boolean isRemoval, androidx.fragment.app.z operationInfo, androidx.fragment.app.d completionSignal) {
      this.transitionHolder = transitionHolder;
      this.transitioningView = transitioningView;
      this.isRemoval = isRemoval;
      this.operationInfo = operationInfo;
      this.completionSignal = completionSignal;
   }

   @Override
   public final void onAnimationEnd(Animator animator) {
      androidx.fragment.app.f holder = this.transitionHolder;
      // endViewTransition runs first on every end, so the view leaves its container's
      // transitioning state before any state is applied or completion is signalled.
      holder.a.endViewTransition(this.transitioningView);
      if (this.isRemoval) {
         androidx.fragment.app.z operation = this.operationInfo;
         View view = this.transitioningView;
         ViewStateApplier.apply(view, operation.a);
      }

      this.completionSignal.a();
      if (androidx.fragment.app.u.H(2)) {
         StringBuilder message = new StringBuilder();
         message.append("Animator from operation ");
         message.append(this.operationInfo);
         message.append(" has ended.");
         Log.v("FragmentManager", message.toString());
      }

   }
}
