package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import java.util.HashSet;

public final class NotificationHelper {
    public static String enabledPackagesString;
    public final Context context;
    public final NotificationManager notificationManager;
    public static final Object lock = new Object();
    public static HashSet<String> enabledPackages = new HashSet<>();
    public static final Object sideChannelLock = new Object();

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void postNotification(int i, Notification notification) {
        // NotificationManagerCompat hands a notification whose extras ask for the side channel to its
        // side-channel worker and cancels any platform one with the same id.
        NotificationManagerCompat.from(this.context).notify(null, i, notification);
    }
}
