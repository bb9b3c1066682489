/*
 * Handles a media browser connection for either a service or an activity, chosen by type at
 * construction. Once connected, type 0 passes the session token to the service and resets its
 * state. Any other type has the activity connect to the session. Failures are printed, not
 * rethrown.
 */
package unnamed;

import android.content.ContextWrapper;
import android.support.v4.media.MediaBrowserCompat;
import android.os.RemoteException;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

public final class RemoteCallTask extends MediaBrowserCompat.ConnectionCallback {

    public final int type;
    public final ContextWrapper contextWrapper;

    public RemoteCallTask(ContextWrapper contextWrapper, int type) {
        this.type = type;
        this.contextWrapper = contextWrapper;
    }

    @Override
    public final void onConnected() {
        switch(this.type) {
            case 0:
                PTTService service = (PTTService) this.contextWrapper;

                try {
                    service.updatePlaybackState(service.musicServiceConnection.getSessionToken());
                    service.resetState();
                } catch (RemoteException exp) {
                    exp.printStackTrace();
                }

                return;
            default:
                try {
                    // The cast sits inside the try, so a context of the wrong type is caught and
                    // printed as well.
                    RootActivity activity = (RootActivity) this.contextWrapper;
                    activity.connectToSession(activity.alertHelper.getSessionToken());
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

        }
    }
}
