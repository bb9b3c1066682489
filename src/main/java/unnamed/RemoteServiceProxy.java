/*
 * Binder proxy for IRemoteService; its behaviour comes from BaseBinderProxy, built with the given
 * binder, descriptor and code.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends BaseBinderProxy implements IRemoteService {
	public RemoteServiceProxy(IBinder binder, String descriptor, int code) {
		super(binder, descriptor, code);
	}
}
