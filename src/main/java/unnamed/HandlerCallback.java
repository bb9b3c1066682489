package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorletra.proptt.ui.RootActivity;

/**
 * RootActivity's floating PTT messages: 0 (sent 500 ms after a pause) binds the float window once
 * the app has gone to the background, 1 (sent on start and resume) unbinds it again.
 */
public final class HandlerCallback implements Handler.Callback {
    public final RootActivity activity;

    public HandlerCallback(RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            if (RootActivity.isAppInBackground(activity.getApplication())) {
                activity.bindFloatWindow();
            }
        } else if (msg.what == 1) {
            activity.unbindPttService();
        }
        return true;
    }
}
