/*
 * Client binding for the Play services interface named in i(), started by the action returned from
 * j(). a turns a binder into a proxy, d supplies the feature list from CacheEnv, k returns true,
 * and the constructor passes every argument straight to the superclass.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

public final class ThrottlingServiceClient
    extends com.google.android.gms.common.internal.a
{

    @Override
    public final IInterface a(IBinder iBinder)
    {
        // A null binder yields null. A binder whose local interface is already a
        // BinderServiceProxy is returned as is; otherwise a new proxy wraps it with the same
        // descriptor.
        if(iBinder == null)
            return null;
        IInterface iinterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService");
        if(iinterface instanceof BinderServiceProxy)
            return (BinderServiceProxy)iinterface;
        else
            return new BinderServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService", 0);
    }

    @Override
    public final Feature[] d()
    {
        return CacheEnv.telemetryFeatures;
    }

    @Override
    public final int f()
    {
        return 253600000;
    }

    @Override
    public final String i()
    {
        return "com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService";
    }

    @Override
    public final String j()
    {
        return "com.google.android.gms.common.telemetry.throttling.service.START";
    }

    @Override
    public final boolean k()
    {
        return true;
    }

    public ThrottlingServiceClient(Context context, Looper looper, int i, ClientConfig config, ConnectionListener connectionListener, ConnectionFailureListener failureListener)
    {
        super(context, looper, i, config, connectionListener, failureListener);
    }
}
