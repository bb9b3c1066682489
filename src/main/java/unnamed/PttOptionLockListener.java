package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.PTTOptionLockActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * OK of the option lock prompt (SettingsItemClickListener kinds 14 and 15, row 0): closes the
 * prompt, stores the PTT option lock setting, and refreshes the option list. Lock state 0 turns the
 * lock on, 1 off on the phone screen; 2 and 3 do the same on the embedded screen.
 */
public final class PttOptionLockListener implements View.OnClickListener {
   public PttOptionLockListener(final SettingsItemClickListener activityHolder, final int lockState) {
      this.lockState = lockState;
      this.activityHolder = activityHolder;
   }

   @Override
   public final void onClick(View view) {
      RootActivity activity = (RootActivity) this.activityHolder.target;
      activity.dismissPopup();
      AppSettings settings = RootActivity.appConfig2;
      // The in-memory flag and the stored key are set together so the two agree.
      boolean locked = this.lockState == 0 || this.lockState == 2;
      settings.pttOptionLock = locked;
      settings.putBooleanPreference("KEY_PTT_OPTION_LOCK", locked);
      // The list is redrawn so the options reflect the new lock state.
      if (this.lockState < 2) {
         ((PTTOptionLockActivity) activity).optionAdapter.notifyDataSetChanged();
      } else {
         ((com.lorletra.proptt.embedded.ui.PTTOptionLockActivity) activity).optionAdapter.notifyDataSetChanged();
      }
   }

   public final int lockState;
   public final SettingsItemClickListener activityHolder;
}
