/*
 * Wraps a binder with an interface descriptor and a code, passing all three unchanged to
 * BaseBinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class BinderConnection extends BaseBinderProxy {
   public BinderConnection(IBinder binder, String descriptor, int code) {
      super(binder, descriptor, code);
   }
}
