/*
 * Abstract binder interface: get a parcel, then send it with a transaction code, either awaiting a
 * reply or one-way.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;

public abstract class RemoteBinderBase implements IInterface {
    public abstract Parcel obtainParcel();

    public abstract Parcel transactWithReply(Parcel data, int transactionCode);

    public abstract void transactOneWay(Parcel data, int transactionCode);
}
