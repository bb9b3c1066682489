/*
 * Handles any uncaught exception by printing its stack trace, finishing every activity
 * ActivityStack tracks, and setting an alarm to reopen IntroActivity five seconds later. It then
 * ends the process with status 2.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lorletra.proptt.embedded.data.MultidexApplication;
import com.lorletra.proptt.embedded.ui.IntroActivity;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final MultidexApplication application;

    public CrashHandler(MultidexApplication multidexApplication) {
        this.application = multidexApplication;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
        ActivityStack.getInstance().finishAll();
        Context context = this.application;
        Intent intent = new Intent(context.getApplicationContext(), IntroActivity.class);
        // Request code 99 with FLAG_ONE_SHOT lets the pending intent fire once.
        // ELAPSED_REALTIME_WAKEUP counts from boot, so a wall-clock change does not move the
        // five-second delay.
        PendingIntent activity = PendingIntent.getActivity(context.getApplicationContext(), 99, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 5000L, activity);
        // The alarm is set before this call because nothing in the process runs after exit.
        System.exit(2);
    }
}
