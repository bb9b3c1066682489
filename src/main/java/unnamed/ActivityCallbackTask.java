/*
 * Runnable that applies the result of an email verification check, or a client shutdown, to the
 * object it was built with, with mode deciding how that object is cast. Modes 0 and 1 drive two
 * different verification screens through the same steps, using their views and the shared
 * RootActivity.appConfig2. Every other mode hands the success flag to TcpClient.disconnect.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.EmailVerificationActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class ActivityCallbackTask implements Runnable {
   /**
    * 0 means the ui EmailVerificationActivity, 1 the embedded one and anything else TcpClient; a
    * target of another class makes run throw ClassCastException.
    */
   public final int mode;
   public final Object target;
   public final boolean success;

   public ActivityCallbackTask(Object target, boolean success, int mode) {
      this.mode = mode;
      this.target = target;
      this.success = success;
   }

   @Override
   public final void run() {
      Object target = this.target;
      switch(this.mode) {
         case 0:
            EmailVerificationActivity activity = (EmailVerificationActivity)target;
            // On success the prompt views are hidden (8 is View.GONE), the waiting flag is cleared
            // and a follow-up task runs after 1000 ms. the progress closes either way.
            if (success) {
               activity.checkEmailText.setVisibility(View.GONE);
               activity.belowLayout.setVisibility(View.GONE);
               activity.statusText.setText(activity.getString(R.string.AlertEmailVerify));
               RootActivity.appConfig2.setWaitingForEmailVerification(false);
               // View.postDelayed queues the follow-up on the UI thread; TaskRunnable2 gets this
               // task and code 23 here, 24 in the embedded case.
               activity.refreshButton.postDelayed(new TaskRunnable2(this, 23), 1000L);
            }

            activity.hideProgress();
            break;
         case 1:
            // Same steps as mode 0, except that the status view is verificationStatusText.
            com.lorletra.proptt.embedded.ui.EmailVerificationActivity embeddedActivity = (com.lorletra.proptt.embedded.ui.EmailVerificationActivity)target;
            if (success) {
               embeddedActivity.checkEmailText.setVisibility(View.GONE);
               embeddedActivity.belowLayout.setVisibility(View.GONE);
               embeddedActivity.verificationStatusText.setText(embeddedActivity.getString(R.string.AlertEmailVerify));
               RootActivity.appConfig2.setWaitingForEmailVerification(false);
               embeddedActivity.refreshButton.postDelayed(new TaskRunnable2(this, 24), 1000L);
            }

            embeddedActivity.hideProgress();
            break;
         // The first disconnect argument is always false here; only the second comes from success.
         default:
            ((TcpClient)target).disconnect(false, success);
      }

   }
}
