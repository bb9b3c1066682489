/*
 * Binder stub that reads flag requests from an incoming parcel, passes them to the FlagProvider
 * this object must be, and writes the answer back. Transaction 1 initialises the provider with a
 * wrapped binder; transactions 2 to 5 look up boolean, int, long and string flag values.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub that dispatches incoming flag transactions to the {@link FlagProvider} implementation.
 */
public abstract class FlagServiceStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above 16777215, the last app transaction code Binder allows, go to Binder's own
        // handling first; if it does not consume them, they reach the switch and return false.
        // Lower codes must carry this interface's token, which enforceInterface checks.
        if (code > 16777215) {
            boolean result = super.onTransact(code, data, reply, flags);
            if (result) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        IFlagService instance = (FlagProvider) this;
        if (code == 1) {
            instance.init(BinderWrapperFactory.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        } else {
            switch (code) {
                case 2:
                    String name = data.readString();
                    int codecFlags = ParcelCodec.flags;
                    // Arguments are read in the caller's write order: flag name, then the default
                    // as an int where non-zero means true, then an int. The result goes back as 1
                    // or 0.
                    boolean result2 = instance.getBooleanFlagValue(name, data.readInt() != 0, data.readInt());
                    // writeNoException precedes each result so that the caller's reply starts with
                    // the exception header.
                    reply.writeNoException();
                    reply.writeInt(result2 ? 1 : 0);
                    return true;
                case 3:
                    int result3 = instance.getIntFlagValue(data.readString(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result3);
                    return true;
                case 4:
                    long result4 = instance.getLongFlagValue(data.readString(), data.readLong(), data.readInt());
                    reply.writeNoException();
                    reply.writeLong(result4);
                    return true;
                case 5:
                    String result5 = instance.getStringFlagValue(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeString(result5);
                    return true;
                default:
                    return false;
            }
        }
    }
}
