package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.SettingActivity;

/** Buttons of the embedded settings menu: 1 the close button, 2 the app termination button. */
public final class SettingActivityClickListener implements View.OnClickListener {
    public final SettingActivity activity;
    public final int kind;

    public SettingActivityClickListener(SettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 1) {
            this.activity.finish();
            return;
        }
        // Logs out, stops the PTT service, then closes every screen and ends the process.
        AudioRouter.getInstance3(this.activity).disconnect(true);
        this.activity.stopPttService();
        this.activity.exitApp();
    }
}
