/*
 * Handles service connect and disconnect callbacks in two branches chosen by kind. Kind 0 works on
 * a gc target logged under the BeaconManager tag; every other kind works on a BillingClientCore
 * that binds the billing override test service. Connecting stores the new channel (a Messenger or
 * a service interface) in the target, and disconnecting clears it. The billing branch also moves
 * overrideServiceState between 2 and 0.
 */
package unnamed.lib;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.ServiceConnectionHandler, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.ServiceConnectionHandler.
 */
final class ServiceConnectionHandler {
    int kind, type, tag, taskId, mode;
    Object target, payload;

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (kind) {
            case 0:
                AppLog.debug("BeaconManager", "we have a connection to the service now");
                gc beaconManager = (gc) this.target;
                // j is set to FALSE only while it is still null, so a value set earlier survives a
                // reconnect.
                if (beaconManager.j == null) {
                    beaconManager.j = Boolean.FALSE;
                }
                beaconManager.c = new Messenger(iBinder);
                ((gc) this.target).b();
                // The loop runs under the map's lock so entries are not added or removed mid-loop.
                // The connected flag makes each entry start ranging once, and a reconnect does not
                // start it again because disconnecting never resets the flag.
                synchronized (((gc) this.target).b) {
                    for (Map.Entry next : (Set<Map.Entry>) ((gc) this.target).b.entrySet()) {
                        if (!((BeaconBinding) next.getValue()).connected) {
                            ((PTTService) next.getKey()).startBeaconRanging();
                            ((BeaconBinding) next.getValue()).connected = true;
                        }
                    }
                }
                return;
            default:
                BillingLog.logInfo("BillingClientTesting", "Billing Override Service connected.");
                BillingClientCore billingClient = (BillingClientCore) this.target;
                BillingOverrideService overrideService;
                // A null binder leaves overrideService null, yet the state below is still set to
                // 2.
                if (iBinder == null) {
                    overrideService = null;
                } else {
                    // queryLocalInterface returns the implementation when the service lives in
                    // this process; otherwise calls go through an InterfaceProxy over the binder.
                    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
                    if (queryLocalInterface instanceof BillingOverrideService) {
                        overrideService = (BillingOverrideService) queryLocalInterface;
                    } else {
                        overrideService = new InterfaceProxy(iBinder, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService", 3);
                    }
                }
                billingClient.overrideService = overrideService;
                billingClient.overrideServiceState = 2;
                EventMessage c = BillingLogEvents.createApiSuccess(26, LevelValue.BROADCAST_ACTION_UNSPECIFIED);
                // requireNonNull throws NullPointerException with this message when
                // createApiSuccess yields null, before anything is logged.
                Objects.requireNonNull(c, "ApiSuccess should not be null");
                BillingLogger billingLogger = billingClient.billingLogger;
                // Any failure while logging is caught and logged as an error, so the callback
                // still returns normally.
                try {
                    billingLogger.log(c, (LogContext) billingLogger.logContext);
                } catch (Throwable e) {
                    BillingLog.logError("BillingLogger", "Unable to log.", e);
                }
                return;
        }
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        switch (kind) {
            case 0:
                AppLog.warn("BeaconManager", "onServiceDisconnected");
                ((gc) this.target).c = null;
                return;
            default:
                BillingLog.logWarning("BillingClientTesting", "Billing Override Service disconnected.");
                BillingClientCore billingClient = (BillingClientCore) this.target;
                billingClient.overrideService = null;
                // The state goes back to 0 here, against 2 on connect.
                billingClient.overrideServiceState = 0;
                return;
        }
    }

}
