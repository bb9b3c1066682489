/*
 * Binds to the telemetry service through the Play services client base class. Its overrides supply
 * the interface descriptor, start action, required features, a fixed number and an empty service
 * bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a {

    public final TelemetryConfig config;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryConfig config, ApiCall connectionCallbacks, ApiCall onConnectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, onConnectionFailedListener);
        this.config = config;
    }

    @Override
    public final IInterface a(IBinder paramIBinder) {
        // A null binder yields no interface. An in-process TelemetryService is returned as is;
        // otherwise the binder is wrapped in a new TelemetryService with the same descriptor.
        if (paramIBinder == null) {
            return null;
        }

        String str = "com.google.android.gms.common.internal.service.IClientTelemetryService";
        IInterface localObject = paramIBinder.queryLocalInterface(str);

        if (localObject instanceof TelemetryService) {
            return (TelemetryService) (localObject);
        }

        localObject = new TelemetryService(paramIBinder, str, 0);
        return (IInterface) localObject;
    }

    @Override
    public final Feature[] d() {
        return CacheEnv.REQUIRED_FEATURES;
    }

    @Override
    public final Bundle e() {
        TelemetryConfig localTelemetryConfig = this.config;
        // getClass() only fails fast with a NullPointerException when config is null; the returned
        // bundle is always empty.
        localTelemetryConfig.getClass();
        Bundle localObject = new Bundle();
        return (Bundle) localObject;
    }

    @Override
    public final int f() {
        return 203400000;
    }

    @Override
    public final String i() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String j() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean k() {
        return true;
    }
}
