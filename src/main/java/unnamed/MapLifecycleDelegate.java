/*
 * Clearable callback whose clear() sends transaction code 2 to a MapFragmentRemote, taken from the
 * delegate's held value. The parcel carries a binder wrapper around the activity, the
 * GoogleMapOptions stored under "MapOptions" in savedState, and a working bundle filled from
 * options. After the call, BundleUtils.copyBundle is run from the working bundle back toward
 * options. size() always reports 0.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import java.util.Objects;

public final class MapLifecycleDelegate implements SizedClearable {
    public final Activity activity;
    public final Bundle savedState;
    public final ArgumentsHolder delegate;
    public final Bundle options;

    public MapLifecycleDelegate(ArgumentsHolder delegate, Activity activity, Bundle savedState, Bundle options) {
        this.activity = activity;
        this.savedState = savedState;
        this.options = options;
        Objects.requireNonNull(delegate);
        this.delegate = delegate;
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final void clear() {
        // delegate.value must hold a BillingLogger whose client is a MapFragmentRemote, or the
        // casts throw ClassCastException.
        BillingLogger holder = (BillingLogger) this.delegate.value;
        Activity activity = this.activity;
        Bundle options = this.options;
        holder.getClass();
        GoogleMapOptions gmsOptions = (GoogleMapOptions) this.savedState.getParcelable("MapOptions");

        try {
            Bundle passOptions = new Bundle();
            // passOptions is filled through BundleUtils.copyBundle before it is sent; it is handed
            // back to copyBundle toward options after the transaction.
            BundleUtils.copyBundle(options, passOptions);
            MapFragmentRemote remote = (MapFragmentRemote) holder.client;
            BinderWrapperFactory wrapper = new BinderWrapperFactory(activity);
            Parcel parcel = remote.obtainParcel();
            // The three writes form the parcel's layout, so their order must match the order in
            // which the receiving side reads them.
            BitmapParcelWriter.writeInterface(parcel, wrapper);
            BitmapParcelWriter.writeParcelable(parcel, gmsOptions);
            BitmapParcelWriter.writeParcelable(parcel, passOptions);
            remote.transact(parcel, 2);
            BundleUtils.copyBundle(passOptions, options);
        } catch (RemoteException e) {
            // A RemoteException from the transaction is passed to ErrorReporter instead of being
            // returned to the caller.
            ErrorReporter.throwWrappedUnsupported(e);
        }
    }
}
