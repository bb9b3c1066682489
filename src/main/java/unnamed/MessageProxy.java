/*
 * Client-side binder proxy: send writes the interface token, message type and Bundle, then
 * transacts code 1 one-way with no reply parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MessageProxy implements ServiceCallback {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void send(int messageType, Bundle data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeInt(messageType);
            _data.writeTypedObject(data, 0);
            // A false return from transact becomes a RemoteException, and the parcel is recycled
            // either way.
            if (!remote.transact(1, _data, null, IBinder.FLAG_ONEWAY)) {
                throw new RemoteException("Method send is unimplemented.");
            }
        } finally {
            _data.recycle();
        }
    }
}
