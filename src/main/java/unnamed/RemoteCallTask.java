package unnamed;

import android.content.ContextWrapper;
import android.os.RemoteException;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

/**
 * Runs one of two remote calls. Type 0 requires the wrapper to be a PTTService; any other type
 * requires a RootActivity.
 */
public final class RemoteCallTask extends EventCallbackBase {

    public final int type;
    public final ContextWrapper contextWrapper;

    public RemoteCallTask(ContextWrapper contextWrapper, int type) {
        super(2);
        this.type = type;
        this.contextWrapper = contextWrapper;
    }

    @Override
    public final void run() {
        switch(this.type) {
            case 0:
                PTTService service = (PTTService) this.contextWrapper;

                try {
                    // If this call throws RemoteException, resetState is skipped.
                    service.updatePlaybackState(service.musicServiceConnection.getToken());
                    service.resetState();
                } catch (RemoteException exp) {
                    exp.printStackTrace();
                }

                return;
            default:
                try {
                    RootActivity activity = (RootActivity) this.contextWrapper;
                    activity.connectToSession(activity.alertHelper.getToken());
                } catch (RemoteException exp) {
                    exp.printStackTrace();
                }

        }
    }
}
