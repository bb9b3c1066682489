package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.SOSActivity;

/**
 * The SOS dialog's buttons: 0 closes it, 1 brings the SOS channel to the front and shows it on
 * the home screen (extra ChangeChannelID), then closes the dialog.
 */
public final class SosDialogClickListener implements View.OnClickListener {
    public final SOSActivity activity;
    public final int kind;

    public SosDialogClickListener(SOSActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            if (activity.ch != null) {
                SOSActivity.appState.setForegroundChannel(activity.ch);
            }
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("ChangeChannelID", activity.channelID);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
