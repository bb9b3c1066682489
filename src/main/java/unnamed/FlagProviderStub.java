/*
 * Turns an IBinder into an IFlagService: a null binder gives null, a local object registered under
 * the flag-provider descriptor is returned as is, and any other binder is wrapped in a
 * FlagProviderProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class FlagProviderStub extends FlagServiceStub implements IFlagService {
    public static IFlagService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.flags.IFlagProvider");
        if (iInterface instanceof IFlagService) {
            return (IFlagService) iInterface;
        }
        return new FlagProviderProxy(binder);
    }
}
