/*
 * When cleared, sends one argument-less binder transaction through the client reached from
 * remoteHolder.logger. kind decides both the reported size and the transaction code. Kind 0
 * reports 4 and sends code 15; any other kind reports 5 and sends code 5.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.Objects;

public final class RemoteCallAction implements SizedClearable {
    public final ArgumentsHolder remoteHolder;
    public final int kind;

    /**
     * Both branches do the same thing: a null holder throws NullPointerException here instead of
     * later in clear.
     */
    public RemoteCallAction(ArgumentsHolder remoteHolder, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1: {
                Objects.requireNonNull(remoteHolder);
                this.remoteHolder = remoteHolder;
                break;
            }
            default: {
                Objects.requireNonNull(remoteHolder);
                this.remoteHolder = remoteHolder;
                break;
            }
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0: {
                return 4;
            }
            default: {
                return 5;
            }
        }
    }

    @Override
    public final void clear() {
        int kind = this.kind;
        ArgumentsHolder holder = this.remoteHolder;
        switch (kind) {
            case 0: {
                // getClass() acts as a null check, so a null logger throws before any transaction.
                BillingLogger logger = (BillingLogger) holder.logger;
                logger.getClass();
                try {
                    // logger.client must be a MapFragmentRemote or the cast throws
                    // ClassCastException. The parcel holds only what createParcel writes.
                    BaseBinderProxy core = (MapFragmentRemote) logger.client;
                    Parcel data = core.createParcel();
                    core.transact(data, 15);
                } catch (RemoteException e) {
                    // A RemoteException does not reach the caller as such; it is passed to
                    // throwWrappedUnsupported.
                    TransportContextLoader.throwWrappedUnsupported(e);
                }
                return;
            }
            default: {
                BillingLogger logger = (BillingLogger) holder.logger;
                logger.getClass();
                try {
                    BaseBinderProxy core = (MapFragmentRemote) logger.client;
                    Parcel data = core.createParcel();
                    core.transact(data, 5);
                } catch (RemoteException e) {
                    TransportContextLoader.throwWrappedUnsupported(e);
                }
                return;
            }
        }
    }
}
