package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.embedded.ui.AlertActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;

/**
 * The embedded channel alert dialog's buttons: 0 closes it, 1 opens the channel on the PTT screen
 * (MainActivity switches to the channel of the channelID and senderName extras), then closes it.
 */
public final class AlertClickListener2 implements View.OnClickListener {
    public final AlertActivity activity;
    public final int kind;

    public AlertClickListener2(AlertActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1 && activity.channel != null) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("channelID", activity.channelId);
            intent.putExtra("senderName", activity.message);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
