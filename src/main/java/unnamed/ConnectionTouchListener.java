/*
 * Touch listener that sets a connection-status screen to one of two choices: mode 0 picks online
 * and any other mode picks busy. Either way it toggles the two buttons' activated state, enables
 * save and stores a status code.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorletra.proptt.embedded.ui.ConnectionStatusActivity;

public final class ConnectionTouchListener implements View.OnTouchListener {

    public final int mode;
    public final ConnectionStatusActivity activity;

    public ConnectionTouchListener(ConnectionStatusActivity connectionStatusActivity, int i) {
        this.mode = i;
        this.activity = connectionStatusActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Both branches return false, so the touch is not consumed and the buttons' normal press
        // and click handling still runs.
        switch (this.mode) {
            case 0:
                ConnectionStatusActivity connectionStatusActivity = this.activity;
                connectionStatusActivity.onlineButton.setActivated(true);
                connectionStatusActivity.busyButton.setActivated(false);
                connectionStatusActivity.saveButton.setEnabled(true);
                // Online stores status 1; the busy branch stores 2.
                connectionStatusActivity.connectionStatus = 1;
                return false;
            default:
                ConnectionStatusActivity connectionStatusActivity2 = this.activity;
                connectionStatusActivity2.onlineButton.setActivated(false);
                connectionStatusActivity2.busyButton.setActivated(true);
                connectionStatusActivity2.saveButton.setEnabled(true);
                connectionStatusActivity2.connectionStatus = 2;
                return false;
        }
    }
}
