package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.SettingActivity;

/**
 * Buttons of the phone settings menu: 0 the close button, 1 the app termination button, 2 and 3
 * Login and Cancel of the login prompt (SettingActivity.showLoginDialog).
 */
public final class SettingActionListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final int kind;

    public SettingActionListener(SettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                // Logs out of the server, then closes every screen and ends the process.
                AudioRouter.getInstance3(activity).disconnect(true);
                activity.exitApp();
                return;
            default:
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                    activity.dialog = null;
                }
                if (this.kind == 2) {
                    ActivityStack.getInstance().finishAll();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
        }
    }
}
