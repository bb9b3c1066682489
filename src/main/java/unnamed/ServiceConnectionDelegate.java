/*
 * Passes both ServiceConnection callbacks straight to a ServiceConnectionHandler. That lets the
 * handler be bound as a ServiceConnection and also used where a ServiceBinding is expected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionDelegate implements ServiceConnection, ServiceBinding {
    public final ServiceConnectionHandler delegate;

    public ServiceConnectionDelegate(ServiceConnectionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.delegate.onServiceConnected(name, service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.delegate.onServiceDisconnected(name);
    }
}
