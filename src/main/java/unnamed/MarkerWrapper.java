/*
 * Wraps a ConfigHolder and turns each marker call into a Parcel transaction with a fixed numeric
 * code on a ConfigHolderProxy. Getters, equals and hashCode use transact and read a reply Parcel,
 * which they recycle after reading. Setters and remove use transactOneway and read no reply. Every
 * RemoteException goes to ErrorReporter.throwWrappedUnsupported; the fallback return after it only
 * matters if that call returns normally.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public class MarkerWrapper {

    /**
     * Each method casts this to ConfigHolderProxy, so any other ConfigHolder implementation fails
     * with ClassCastException on the first call.
     */
    public final ConfigHolder delegate;

    public MarkerWrapper(ConfigHolder delegate) {
        CapacityChecks.checkNotNull(delegate);
        this.delegate = delegate;
    }

    /**
     * The reply starts with an int: zero means no position and returns null, while any other value
     * is followed by a LatLng that is read with its CREATOR.
     */
    public final LatLng getPosition() {
        try {
            ParcelProxy proxy = (ConfigHolderProxy) this.delegate;
            Parcel result = proxy.transact(proxy.obtainParcel(), 4);
            Parcelable.Creator<LatLng> creator = LatLng.CREATOR;
            int flags = BitmapParcelWriter.flags;
            LatLng ret = result.readInt() == 0 ? null : creator.createFromParcel(result);
            result.recycle();
            return ret;
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
            return null;
        }
    }

    /**
     * The tag comes back as a strong binder that is wrapped and then unwrapped to get the object
     * back.
     */
    public final Object getTag() {
        try {
            ParcelProxy proxy = (ConfigHolderProxy) this.delegate;
            Parcel result = proxy.transact(proxy.obtainParcel(), 30);
            NonNullHolder ret = BinderWrapperFactory.wrap(result.readStrongBinder());
            result.recycle();
            return BinderWrapperFactory.unwrap(ret);
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
            return null;
        }
    }

    /**
     * Sends an empty parcel, so the code alone selects the operation.
     */
    public final void remove() {
        try {
            ParcelProxy proxy = (ConfigHolderProxy) this.delegate;
            proxy.transactOneway(proxy.obtainParcel(), 1);
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
        }
    }

    public final void setRotation(float rotation) {
        try {
            ParcelProxy proxy = (ConfigHolderProxy) this.delegate;
            Parcel p = proxy.obtainParcel();
            p.writeFloat(rotation);
            proxy.transactOneway(p, 25);
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
        }
    }

    /**
     * Writes a fixed anchor as two floats, x then y: 0.5 and 0.7.
     */
    public final void setInfoWindowAnchor() {
        try {
            ParcelProxy proxy = (ConfigHolderProxy) this.delegate;
            Parcel p = proxy.obtainParcel();
            p.writeFloat(0.5f);
            p.writeFloat(0.7f);
            proxy.transactOneway(p, 19);
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
        }
    }

    /**
     * A non-MarkerWrapper returns false without any transaction. Otherwise the other wrapper's
     * delegate is written into the parcel, and the remote side decides equality: a nonzero reply
     * int means equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof MarkerWrapper)) {
            return false;
        }
        try {
            ConfigHolder configHolder = this.delegate;
            ConfigHolder o = ((MarkerWrapper) other).delegate;
            ParcelProxy proxy = (ConfigHolderProxy) configHolder;
            Parcel p = proxy.obtainParcel();
            BitmapParcelWriter.write(p, o);
            Parcel result = proxy.transact(p, 16);
            boolean ret = result.readInt() != 0;
            result.recycle();
            return ret;
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
            return false;
        }
    }

    /**
     * The icon's remoteObject is read inside the try, but a null icon throws NullPointerException,
     * which the RemoteException handler does not catch.
     */
    public final void setIcon(IconDescriptor icon) {
        ConfigHolder configHolder = this.delegate;
        try {
            NonNullHolder remoteObject = icon.remoteObject;
            ParcelProxy proxy = (ConfigHolderProxy) configHolder;
            Parcel p = proxy.obtainParcel();
            BitmapParcelWriter.write(p, remoteObject);
            proxy.transactOneway(p, 18);
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
        }
    }

    /**
     * Only y is taken from the caller; x is always written as 0.5 ahead of it.
     */
    public final void setAnchor(float anchorY) {
        try {
            ParcelProxy proxy = (ConfigHolderProxy) this.delegate;
            Parcel p = proxy.obtainParcel();
            p.writeFloat(0.5f);
            p.writeFloat(anchorY);
            proxy.transactOneway(p, 24);
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
        }
    }

    /**
     * The title is wrapped in a BinderWrapperFactory before being written, rather than being
     * written as a plain string.
     */
    public final void setTitle(String title) {
        try {
            ConfigHolder configHolder = this.delegate;
            BinderWrapperFactory wrapper = new BinderWrapperFactory(title);
            ParcelProxy proxy = (ConfigHolderProxy) configHolder;
            Parcel p = proxy.obtainParcel();
            BitmapParcelWriter.write(p, wrapper);
            proxy.transactOneway(p, 29);
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
        }
    }

    /**
     * The hash is whatever int the remote side returns, so it agrees with the remote equals; 0 is
     * returned only if the error reporter returns.
     */
    @Override
    public final int hashCode() {
        try {
            ParcelProxy proxy = (ConfigHolderProxy) this.delegate;
            Parcel result = proxy.transact(proxy.obtainParcel(), 17);
            int ret = result.readInt();
            result.recycle();
            return ret;
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
            return 0;
        }
    }

    public final void setVisible(boolean visible) {
        try {
            ParcelProxy proxy = (ConfigHolderProxy) this.delegate;
            Parcel p = proxy.obtainParcel();
            int flags = BitmapParcelWriter.flags;
            // The flag is sent as an int, 1 for visible and 0 for hidden.
            p.writeInt(visible ? 1 : 0);
            proxy.transactOneway(p, 14);
        } catch (RemoteException e) {
            ErrorReporter.throwWrappedUnsupported(e);
        }
    }
}
