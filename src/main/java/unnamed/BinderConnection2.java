/*
 * A binder proxy that only passes its constructor arguments on to BaseBinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class BinderConnection2 extends BaseBinderProxy {
    public BinderConnection2(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
