package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.UserModeSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * Buttons of the embedded colour (user mode) screen: 0 back, 1 save. The marked rows are 1-7 for
 * the normal channel screen and 9-15 for the one-to-one screen, in ThemeColor order.
 */
public final class UserModeClickListener implements View.OnClickListener {
    public final UserModeSettingActivity activity;
    public final int kind;

    public UserModeClickListener(UserModeSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        UserModeSettingActivity activity = this.activity;
        if (this.kind == 1) {
            RootActivity.appState.setNormalChannelMode(ThemeColor.values()[activity.normalColorIndex - 1]);
            RootActivity.appState.setOneToOneChannelMode(ThemeColor.values()[activity.oneToOneColorIndex - 9]);
            activity.setResult(-1);
        }
        activity.finish();
    }
}
