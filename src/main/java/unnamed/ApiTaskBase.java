/*
 * Abstract base for a task run against an ApiCall: subclasses say whether it can run and with
 * which features and minimum version, execute it, and receive its result, a failure Status or an
 * exception.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public abstract class ApiTaskBase {
    public final int code;

    public ApiTaskBase(int code) {
        this.code = code;
    }

    /**
     * Builds a Status with code 19 and the message "SimpleClassName: localizedMessage"; a null
     * message is appended as the text null.
     */
    public static Status fromRemoteException(RemoteException remoteException) {
        String name = remoteException.getClass().getSimpleName();
        String localizedMessage = remoteException.getLocalizedMessage();
        StringBuilder sb = new StringBuilder(name);
        sb.append(": ");
        sb.append(localizedMessage);
        return new Status(19, sb.toString(), null, null);
    }

    public abstract boolean canRun(ApiCall apiCall);

    public abstract void execute(ApiCall apiCall) throws DeadObjectException;

    public abstract Feature[] getRequiredFeatures(ApiCall apiCall);

    public abstract int getMinVersion(ApiCall apiCall);

    public abstract void onError(Exception e);

    public abstract void onFailure(Status status);

    public abstract void onResult(Bounds bounds, boolean z);
}
