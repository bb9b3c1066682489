package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.embedded.ui.LocationSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * Buttons shared by several screens. On the embedded location settings: 0 closes the screen, 1 and
 * 3 only close the prompt, 2 turns location sharing on, 4 opens the system location settings
 * (request 4000), as LocationSettingClickListener does on the phone screen. Without a target,
 * kinds 3 and 4 are the home buttons of the phone profile and settings screens, which close the
 * screen they sit on.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogButtonListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public DialogButtonListener(int kind) {
        this(null, kind);
    }

    @Override
    public final void onClick(View view) {
        // The phone channel detail's login dialog (kind 0): Login opens the login screen. The
        // friends drawer: kind 1 sign up, kind 2 find friends.
        if (this.target instanceof com.lorletra.proptt.ui.ChannelDetailActivity) {
            com.lorletra.proptt.ui.ChannelDetailActivity detail = (com.lorletra.proptt.ui.ChannelDetailActivity) this.target;
            if (detail.alertDialog != null) {
                detail.alertDialog.dismiss();
            }
            detail.startActivity(new Intent(detail, com.lorletra.proptt.ui.LoginActivity.class));
            return;
        }
        if (this.target instanceof com.lorletra.proptt.ui.LeftDrawerView) {
            com.lorletra.proptt.ui.LeftDrawerView drawer = (com.lorletra.proptt.ui.LeftDrawerView) this.target;
            drawer.getContext().startActivity(new Intent(drawer.getContext(), this.kind == 1
                    ? com.lorletra.proptt.ui.SignupActivity.class : com.lorletra.proptt.ui.AddFriendActivity.class));
            return;
        }
        if (this.target == null) {

            ((Activity) view.getContext()).finish();
            return;
        }
        LocationSettingActivity activity = (LocationSettingActivity) this.target;
        switch (this.kind) {
            case 0:
                activity.finish();
                return;
            case 2:
                RootActivity.appConfig2.setSendLocation(true);
                RootActivity.appContextHolder.startLocationUpdates();
                RootActivity.buddyStore.setUseLocation(true);
                activity.settingsAdapter.notifyDataSetChanged();
                break;
            case 4:
                activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 4000);
                break;
            default:
                break;
        }
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
