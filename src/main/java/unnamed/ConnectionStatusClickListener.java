/*
 * Lets the user pick online or busy on the presence screen and send the choice. Tapping a choice
 * only sets activity.status and the buttons' activated state; nothing is sent until save.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.ConnectionStatusActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * The presence screen's buttons: 0 back, 1 save (sends the chosen presence and keeps the request
 * code, so onStatusChanged knows the answer), 2 online (status 1), 3 busy (status 2).
 */
public final class ConnectionStatusClickListener implements View.OnClickListener {
    public final ConnectionStatusActivity activity;
    public final int kind;

    public ConnectionStatusClickListener(ConnectionStatusActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.showProgressDialog();
                // The body carries the status last chosen by kind 2 or 3, e.g. busy gives
                // {"Status":2}. If neither was tapped, whatever status the activity already holds
                // is sent.
                activity.requestCode = RootActivity.buddyStore.updatePresence("{\"Status\":" + activity.status + "}");
                return;
            case 2:
                // The two activated states are set opposite each other, so one button shows as
                // chosen after either tap.
                activity.onlineButton.setActivated(true);
                activity.busyButton.setActivated(false);
                activity.status = 1;
                return;
            // Every kind above 2 selects busy.
            default:
                activity.onlineButton.setActivated(false);
                activity.busyButton.setActivated(true);
                activity.status = 2;
                return;
        }
    }
}
