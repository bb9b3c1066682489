/*
 * Connection-failure callback tied to one ClientKey of an ApiManager. onConnectionFailed does not
 * handle the result on the calling thread; it posts it, wrapped in a ChannelEventRunnable with
 * this listener, to the manager's handler. notifyFailure delivers a ConnectionResult to the
 * ApiCall registered under the key in the manager's apiCalls map, if there is one.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

import java.util.Objects;
import java.util.Set;

public final class ConnectionFailureListener implements ConnectionFailedCallback {
    public final com.google.android.gms.common.internal.a clientSettings;
    public final ClientKey key;
    public boolean inProgress;
    public Disposable connection;
    public Set pendingRequests;
    public final ApiManager client;

    public ConnectionFailureListener(ApiManager client, com.google.android.gms.common.internal.a clientSettings, ClientKey key) {
        // Fails fast on a null manager, since both methods dereference it.
        Objects.requireNonNull(client);
        this.client = client;
        this.connection = null;
        this.pendingRequests = null;
        this.inProgress = false;
        this.clientSettings = clientSettings;
        this.key = key;
    }

    public final void notifyFailure(ConnectionResult result) {
        ApiCall call;
        // With no ApiCall registered for this key, the failure is dropped silently.
        if ((call = (ApiCall) client.apiCalls.get(this.key)) != null) {
            call.handleConnectionFailure(result);
        }

    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        ChannelEventRunnable runnable = new ChannelEventRunnable(8, this, result);
        this.client.handler.post(runnable);
    }
}
