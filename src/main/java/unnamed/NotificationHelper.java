package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.BaseBundle;

import java.util.HashSet;

public final class NotificationHelper {
    public static String enabledPackagesString;
    public static SideChannelWorker sideChannel;
    public final Context context;
    public final NotificationManager notificationManager;
    public static final Object lock = new Object();
    public static HashSet<String> enabledPackages = new HashSet<>();
    public static final Object sideChannelLock = new Object();

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }

    public final void postNotification(int i, Notification notification) {
        BaseBundle extras = notification.extras;
        // A side-channel notification goes to the worker, and any platform notification with the
        // same id is cancelled.
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            NotificationTask notificationTask = new NotificationTask(this.context.getPackageName(), i, notification);
            synchronized (sideChannelLock) {
                // Created lazily, once, under sideChannelLock, from the application context rather
                // than the caller's.
                if (sideChannel == null) {
                    sideChannel = new SideChannelWorker(this.context.getApplicationContext());
                }
                sideChannel.handler.obtainMessage(0, notificationTask).sendToTarget();
            }
            this.notificationManager.cancel(null, i);
            return;
        }
        this.notificationManager.notify(null, i, notification);
    }
}
