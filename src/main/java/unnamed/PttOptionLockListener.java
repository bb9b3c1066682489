package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.PTTOptionLockActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.appcompat.app.AlertDialog;

/**
 * Closes the open dialog, stores the PTT option lock setting, and refreshes the option list.
 */
public final class PttOptionLockListener implements View.OnClickListener {
       public PttOptionLockListener(final ActivityHolder activityHolder, final int lockState) {
      this.lockState = lockState;
      this.activityHolder = activityHolder;
   }

   @Override
   public final void onClick(View view) {
      int lockState = this.lockState;
      ActivityHolder activityHolder = this.activityHolder;
      PTTOptionLockActivity activity;
      AlertDialog dialog;
      AppSettings settings;
      switch (lockState) {
         case 0:
            // The holder's target must be a PTTOptionLockActivity, or this cast throws.
            activity = (PTTOptionLockActivity)activityHolder.target;
            dialog = activity.dialog;
            if (dialog != null) {
               dialog.dismiss();
               activity.dialog = null;
            }

            settings = RootActivity.settings;
            // The in-memory flag and the stored key are set together so the two agree.
            settings.pttOptionLock = true;
            settings.put("KEY_PTT_OPTION_LOCK", Boolean.TRUE);
            // The list is redrawn so the options reflect the new lock state.
            activity.optionAdapter.notifyDataSetChanged();
            break;
         default:
            activity = (PTTOptionLockActivity)activityHolder.target;
            dialog = activity.dialog;
            if (dialog != null) {
               dialog.dismiss();
               activity.dialog = null;
            }

            settings = RootActivity.settings;
            settings.pttOptionLock = false;
            settings.put("KEY_PTT_OPTION_LOCK", Boolean.FALSE);
            activity.optionAdapter.notifyDataSetChanged();
      }

   }

   // 0 turns the PTT option lock on, any other value turns it off
   public final int lockState;
   public final ActivityHolder activityHolder;
}
