package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

/**
 * Buttons of the "show the app over the lock screen" prompt of the other settings screens (phone
 * and embedded), shown while the app may not draw over other apps: 18 cancels, 19 opens the
 * system page where the user grants that permission.
 */
public final class OtherSettingDialogListener implements View.OnClickListener {
    public final RootActivity activity;
    public final int kind;

    public OtherSettingDialogListener(RootActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        RootActivity activity = this.activity;
        if (this.kind == 19) {
            activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + activity.getPackageName())));
        }
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
