/*
 * Starts a service with an intent tagged by a fresh id. If the service starts, it holds a partial
 * wake lock for it, stored in wakeLocks under that id. Ids come from a shared counter, updated
 * inside the wakeLocks lock so concurrent callers never get the same id.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

public abstract class WakefulReceiver extends BroadcastReceiver {
    public static int nextWakeLockId = 1;
    public static final SparseArray wakeLocks = new SparseArray();

    public static ComponentName startWakefulService(Context context, Intent intent) {
        SparseArray sparseArray = wakeLocks;
        synchronized (sparseArray) {
            int i = nextWakeLockId;
            nextWakeLockId = i + 1;
            // After Integer.MAX_VALUE the increment overflows to a negative value, so the counter
            // restarts at 1 and ids stay positive.
            if (nextWakeLockId <= 0) {
                nextWakeLockId = 1;
            }
            intent.putExtra("androidx.contentpager.content.wakelockid", i);
            ComponentName startService = context.startService(intent);
            // When no service is started, null is returned and no lock is created, but the id is
            // still used up.
            if (startService == null) {
                return null;
            }
            PowerManager.WakeLock newWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "androidx.core:wake:" + startService.flattenToShortString());
            // Without reference counting, a single release frees the lock, and the 60000 ms
            // timeout frees it after one minute even if nothing releases it.
            newWakeLock.setReferenceCounted(false);
            newWakeLock.acquire(60000L);
            sparseArray.put(i, newWakeLock);
            return startService;
        }
    }
}
