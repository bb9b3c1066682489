/*
 * A binder stub over a 25-byte certificate blob. The constructor checks the length and caches the
 * array hash, and subclasses supply the bytes. Incoming transactions return either the bytes (code
 * 1) or the cached hash (code 2). Equality and hashing both rest on that cached hash, with a full
 * byte comparison only when the hashes match.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.Arrays;

public abstract class CertificateData extends SignInServiceStub implements IInterface {
    public final int certHash;

    public CertificateData(byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData", 2);
        // Any length other than 25 is rejected before the hash is computed.
        if (bytes.length != 25) {
            throw new IllegalArgumentException();
        }
        this.certHash = Arrays.hashCode(bytes);
    }

    public abstract byte[] getCertBytes();

    @Override // unnamed.SignInServiceStub
    public final boolean onUnknownTransact(int i, Parcel data, Parcel reply) {
        BinderWrapperFactory wrapper;
        if (i == 1) {
            wrapper = new BinderWrapperFactory(getCertBytes());
        } else {
            // Codes other than 1 and 2 return false, so the transaction is reported as not handled
            // here.
            if (i != 2) {
                return false;
            }
            // Code 2 answers with the hash taken in the constructor, not a fresh one from
            // getCertBytes().
            reply.writeNoException();
            reply.writeInt(this.certHash);
            return true;
        }
        reply.writeNoException();
        ParcelUtils.writeWrapper(reply, wrapper);
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof CertificateData)) {
            CertificateData certificateData = (CertificateData) obj;
            try {
                // Keeps the RemoteException handler valid for the compiler.
                if (false) {
                    throw (RemoteException) null;
                }
                // Differing cached hashes settle inequality cheaply, and only equal hashes go on
                // to compare this object's bytes with the other's unwrapped bytes.
                if (certificateData.certHash != this.certHash) {
                    return false;
                }
                return Arrays.equals(getCertBytes(), (byte[]) BinderWrapperFactory.unwrap(new BinderWrapperFactory(certificateData.getCertBytes())));
            } catch (RemoteException e) {
                // A remote failure is logged and the two objects count as unequal.
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.certHash;
    }
}
