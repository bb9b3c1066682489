/*
 * Supplies a Google Play services client with what it needs for the notification telemetry service
 * by overriding its parent's methods. These give the service descriptor, the start action, the
 * feature list and a fixed number. a turns a bound IBinder into a BinderConnection.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

public final class NotificationTelemetryClient extends com.google.android.gms.common.internal.a {
   @Override
   public final IInterface a(IBinder binder) {
      // A null binder gives null rather than a wrapper.
      if (binder == null) {
         return null;
      } else {
         String descriptor = "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService";
         // When the binder lives in this process, queryLocalInterface returns its local object,
         // which is reused if it is already a BinderConnection. Otherwise the binder is wrapped in
         // a new BinderConnection.
         IInterface local = binder.queryLocalInterface(descriptor);
         return (IInterface)(local instanceof BinderConnection ?
            (BinderConnection)local : new BinderConnection(binder, "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService", 0));
      }
   }

   @Override
   public final Feature[] d() {
      return CacheEnv.features;
   }

   @Override
   public final int f() {
      return 253600000;
   }

   @Override
   public final String i() {
      return "com.google.android.gms.common.internal.service.IClientNotificationTelemetryService";
   }

   @Override
   public final String j() {
      return "com.google.android.gms.common.telemetry.notification.service.START";
   }

   @Override
   public final boolean k() {
      return true;
   }

   /**
    * All arguments go unchanged to the parent constructor.
    */
   public NotificationTelemetryClient(Context context, Looper looper, int apiCode, f6 settings, s90 connectionCallbacks, t90 failedListener) {
      super(context, looper, apiCode, settings, connectionCallbacks, failedListener);
   }
}
