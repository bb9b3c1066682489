/*
 * Keeps a caller's Bundle in step with a binder call. clear() copies the bundle and adds the
 * fragment's "MapOptions" argument when present. It then sends the copy through the remote with
 * transaction code 3 and copies it back over the caller's bundle. size() always reports 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;

public final class MapOptionsWriter implements SizedClearable {
    public final Bundle options;
    public final ArgumentsHolder holder;

    public MapOptionsWriter(ArgumentsHolder holder, Bundle bundle) {
        this.options = bundle;
        this.holder = holder;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final void clear() {
        // The holder's target must be a BillingLogger whose baseEvent is a Fragment and whose
        // client is a MapFragmentRemote; otherwise the casts below throw ClassCastException.
        BillingLogger billingLogger = (BillingLogger) this.holder.target;
        Bundle bundle = this.options;
        try {
            // Extra keys are added to a fresh copy rather than to the caller's bundle. The
            // caller's bundle is changed only after the transaction succeeds.
            Bundle bundle2 = new Bundle();
            BundleUtils.copyBundle(bundle, bundle2);
            Bundle arguments = ((Fragment) billingLogger.baseEvent).getArguments();
            if (arguments != null && arguments.containsKey("MapOptions")) {
                BundleUtils.putParcelable(bundle2, "MapOptions", arguments.getParcelable("MapOptions"));
            }
            BaseBinderProxy remote = (MapFragmentRemote) billingLogger.client;
            Parcel parcel = remote.obtainParcel();
            BitmapParcelWriter.writeParcelable(parcel, bundle2);
            remote.transact(parcel, 3);
            BundleUtils.copyBundle(bundle2, bundle);
            return;
        }
        catch (RemoteException e) {
            // Only RemoteException is handled. The return after it is reached only if
            // throwWrappedUnsupported returns normally.
            TransportContextLoader.throwWrappedUnsupported(e);
            return;
        }
    }
}
