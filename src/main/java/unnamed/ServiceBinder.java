/*
 * Wraps the three Context operations used to bind to a service, unbind from it and reach the
 * application context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public interface ServiceBinder {
    boolean bindService(Intent intent, ServiceConnection serviceConnection, int i);

    Context getApplicationContext();

    void unbindService(ServiceConnection serviceConnection);
}
