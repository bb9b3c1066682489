/*
 * Keeps a broadcast's PendingResult alive and, on the supplied executor, schedules a
 * ChannelEventRunnable that receives this holder and the intent to run 9500 ms later.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ReceiverResultHolder {
    public boolean finished = false;
    public final Intent intent;
    public final ScheduledFuture timeoutFuture;
    public final BroadcastReceiver.PendingResult pendingResult;

    public ReceiverResultHolder(Intent intent, BroadcastReceiver.PendingResult pendingResult, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.intent = intent;
        this.pendingResult = pendingResult;
        this.timeoutFuture = scheduledThreadPoolExecutor.schedule(new ChannelEventRunnable(15, this, intent), 9500L, TimeUnit.MILLISECONDS);
    }

    /**
     * Synchronizing on the finished flag means the pending result completes only once, however
     * many threads call this. cancel(false) stops a timeout that has not started yet without
     * interrupting one that is already running.
     */
    public final synchronized void finish() {
        if (!this.finished) {
            this.pendingResult.finish();
            this.timeoutFuture.cancel(false);
            this.finished = true;
        }
    }
}
