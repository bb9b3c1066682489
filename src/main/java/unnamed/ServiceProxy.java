/*
 * Passes the binder, descriptor and version unchanged to BaseBinderProxy, adding no behavior.
 */
package unnamed;

import android.os.IBinder;

public final class ServiceProxy extends BaseBinderProxy
{
    public ServiceProxy(IBinder remote, String descriptor, int version) {
		super(remote, descriptor, version);
	}
}
