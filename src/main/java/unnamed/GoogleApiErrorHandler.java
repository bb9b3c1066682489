/*
 * Handles message 1 by asking the availability helper for a status code and showing a resolution
 * notification for codes 1, 2, 3 and 9. Other message codes are only logged as unknown, and other
 * status codes do nothing.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiErrorHandler extends LooperHandler {
    public final ApiAvailability apiAvailability;
    public final Context context;

    public GoogleApiErrorHandler(ApiAvailability apiAvailability, Context context) {
        // The handler runs on the calling thread's looper, or on the main looper when the calling
        // thread has none.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 1);
        this.apiAvailability = apiAvailability;
        // The application context is stored rather than the context passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            // The builder is sized for the fixed text plus the digits of the code.
            StringBuilder stringBuilder = new StringBuilder(String.valueOf(i).length() + 39);
            stringBuilder.append("Don't know how to handle this message: ");
            stringBuilder.append(i);
            String message2 = stringBuilder.toString();
            Log.w("GoogleApiAvailability", message2);
            return;
        }
        int errCode = apiAvailability.checkAvailability(this.context, 17895000);
        int versionCode = ApiConstants.versionCode;
        // only user-resolvable error codes get a notification
        if (errCode != 1 && errCode != 2 && errCode != 3 && errCode != 9) {
            return;
        }
        // When no resolution intent comes back, the notification is built with a null
        // PendingIntent.
        Intent intent = apiAvailability.getErrorResolutionIntent(this.context, "n", errCode);
        PendingIntent pendingIntent = intent == null ? null : PendingIntent.getActivity(this.context, 0, intent, 201326592);
        apiAvailability.showErrorNotification(this.context, new ConnectionResult(errCode, pendingIntent, null));
    }
}
