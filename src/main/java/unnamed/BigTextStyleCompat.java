/*
 * Applies the big-text notification style. attach wraps the Notification.Builder from builder.b in
 * a Notification.BigTextStyle with a null big content title and bigText as its text.
 */
package unnamed;

import android.app.Notification;

public final class BigTextStyleCompat extends MemoryAccessor {

    public CharSequence bigText;

    @Override
    public final void attach(vo0 builder) {
            ((Notification.BigTextStyle) (new
                    Notification.BigTextStyle((Notification.Builder)builder.b)
                    .setBigContentTitle((CharSequence)null))).bigText(this.bigText);
    }

    @Override
    public final String getImplName() {
        return "androidx.core.app.NotificationCompat$BigTextStyle";
    }
}
