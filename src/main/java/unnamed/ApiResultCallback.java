/*
 * Wraps a result completion helper as a task, passing the fixed code 4 to its base class.
 * Executing it removes the entry stored under the null key in the call's client map and completes
 * the helper with false. The feature, canRun and minimum-version queries read that same entry but
 * answer null, false and -1. Failures reach the helper as exceptions.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public final class ApiResultCallback extends ApiTaskBase {
    public final TaskCompletionHelper resultCallback;

    public ApiResultCallback(ClientContext clientContext, TaskCompletionHelper taskCompletionHelper) {
        super(4);
        this.resultCallback = taskCompletionHelper;
    }

    @Override
    public final Feature[] getRequiredFeatures(ApiCall apiCall) {
        ClientRecord clientRecord = (ClientRecord) apiCall.clientMap.get(null);
        return null;
    }

    @Override
    public final boolean canRun(ApiCall apiCall) {
        ClientRecord clientRecord = (ClientRecord) apiCall.clientMap.get(null);
        return false;
    }

    @Override
    public final void onResult(Bounds bounds, boolean z) {
    }

    @Override
    public final int getMinVersion(ApiCall apiCall) {
        ClientRecord clientRecord = (ClientRecord) apiCall.clientMap.get(null);
        return -1;
    }

    @Override
    public final void onFailure(Status status) {
        // The status is wrapped in an ApiException, so the helper always receives an exception,
        // never a bare status.
        this.resultCallback.trySetException(new ApiException(status));
    }
    @Override
    public final void onError(Exception exc) {
        this.resultCallback.trySetException(exc);
    }

    @Override
    public final void execute(
            ApiCall apiCall) throws DeadObjectException {
        try {
            if (false) {
                throw (DeadObjectException) null;
            }
            completeWithFalse(apiCall);
        } catch (DeadObjectException e) {
            // A dead remote is reported to the helper and then rethrown so the caller sees it too.
            // Other RemoteExceptions below are only reported, and runtime errors go to the helper
            // as they are.
            onFailure(ApiTaskBase.fromRemoteException(e));
            throw e;
        } catch (RemoteException e) {
            onFailure(ApiTaskBase.fromRemoteException(e));
        } catch (RuntimeException e) {
            this.resultCallback.trySetException(e);
        }
    }

    /**
     * Removing the null-key entry comes before completing with false, so the map no longer holds
     * it by the time the result is set.
     */
    public final void completeWithFalse(ApiCall apiCall) {
        ClientRecord clientRecord = (ClientRecord) apiCall.clientMap.remove(null);
        this.resultCallback.setResult(false);
    }
}
