/*
 * Client-side binder proxy for a maps factory service. Each getter sends a parcel with a
 * transaction code, 4, 2 or 5, reads one binder from the reply and turns it into a typed
 * interface. When queryLocalInterface finds an object of the expected type in this process it is
 * used directly; otherwise the binder is wrapped in a new proxy built with the interface
 * descriptor and the int 1. A null binder in the reply gives a null result. The reply parcel is
 * recycled before returning, after the binder has been read.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class MapsFactoryProxy extends BaseBinderProxy {
    public MapsFactoryProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }

    public final CameraUpdateFactoryDelegate getCameraUpdateFactory() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The transaction code chooses the remote method, so it must match the numbering on the
        // service side.
        Parcel transact = transact(obtainParcel, 4);
        IBinder readStrongBinder = transact.readStrongBinder();
        CameraUpdateFactoryDelegate cameraUpdateFactoryDelegate = null;
        if (readStrongBinder != null) {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate");
            if (queryLocalInterface instanceof CameraUpdateFactoryDelegate) {
                cameraUpdateFactoryDelegate = (CameraUpdateFactoryDelegate) queryLocalInterface;
            } else {
                cameraUpdateFactoryDelegate = new CameraUpdateFactoryDelegate(readStrongBinder, "com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate", 1);
            }
        }
        // Recycling returns the reply to the pool; it must come after readStrongBinder, because a
        // recycled parcel cannot be read.
        transact.recycle();
        return cameraUpdateFactoryDelegate;
    }

    public final MapFragmentRemote getMapFragmentDelegate(BinderWrapperFactory wrapper) throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        // The wrapper is written into the request before the call, so the service receives it with
        // transaction 2.
        BitmapParcelWriter.writeBinder(obtainParcel, wrapper);
        Parcel transact = transact(obtainParcel, 2);
        IBinder readStrongBinder = transact.readStrongBinder();
        MapFragmentRemote mapFragmentDelegate = null;
        if (readStrongBinder != null) {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IMapFragmentDelegate");
            if (queryLocalInterface instanceof MapFragmentRemote) {
                mapFragmentDelegate = (MapFragmentRemote) queryLocalInterface;
            } else {
                mapFragmentDelegate = new MapFragmentRemote(readStrongBinder, "com.google.android.gms.maps.internal.IMapFragmentDelegate", 1);
            }
        }
        transact.recycle();
        return mapFragmentDelegate;
    }

    public final RemoteBitmapFactory getBitmapDescriptorFactory() throws RemoteException {
        Parcel obtainParcel = obtainParcel();
        Parcel transact = transact(obtainParcel, 5);
        IBinder readStrongBinder = transact.readStrongBinder();
        RemoteBitmapFactory bitmapFactory = null;
        if (readStrongBinder != null) {
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
            if (queryLocalInterface instanceof RemoteBitmapFactory) {
                bitmapFactory = (RemoteBitmapFactory) queryLocalInterface;
            } else {
                // The non-local case builds RemoteBitmapFactoryProxy, which is stored in a
                // variable of type RemoteBitmapFactory.
                bitmapFactory = new RemoteBitmapFactoryProxy(readStrongBinder, "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate", 1);
            }
        }
        transact.recycle();
        return bitmapFactory;
    }
}
