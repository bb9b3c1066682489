/*
 * Sets the platform style from NotificationStyleFactory on the Notification.Builder carried by the
 * WearableExtender, and reports the NotificationCompat style class name as its implementation
 * name.
 */
package unnamed;

import android.app.Notification;

public final class DecoratedCustomViewStyleCompat extends MemoryAccessor {
    @Override
    public final void attach(WearableExtender wearableExtender) {
        ((Notification.Builder) wearableExtender.builder).setStyle(NotificationStyleFactory.create());
    }

    @Override
    public final String getImplName() {
        return "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle";
    }
}
