/*
 * Click handler for PushToTalkActivity whose action is chosen by an integer code fixed when the
 * listener is built. Codes 0 and 1 close the activity, and 2 dismisses the activity's current
 * dialog if there is one. Any other code opens the system overlay-permission settings screen for
 * this app, then dismisses that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.lorletra.proptt.embedded.ui.PushToTalkActivity;

public final class ActionClickListener4 implements View.OnClickListener
{
    public final int action;
    public final PushToTalkActivity activity;

    public ActionClickListener4(PushToTalkActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {

        switch (action)
        {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.finish();
                break;
            case 2: {
                Dialog dialog = activity.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            }
            default: {
                // The "package:" URI built from the app's own package name makes the settings
                // screen open on this app's entry rather than on the list of all apps.
                Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(overlay);

                Dialog dialog = activity.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }
}
