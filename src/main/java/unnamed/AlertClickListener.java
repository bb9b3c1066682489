package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.AlertActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * The channel alert dialog's buttons: 0 closes it, 1 brings the channel to the front and shows it
 * on the home screen (extra ChangeChannelID), then closes the dialog.
 */
public final class AlertClickListener implements View.OnClickListener {
    public final AlertActivity activity;
    public final int kind;

    public AlertClickListener(AlertActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            if (activity.channel != null) {
                RootActivity.appState.setForegroundChannel(activity.channel);
            }
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("ChangeChannelID", activity.channelId);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
