/*
 * Deferred task that shows the host activity's popup window on its root view, at gravity value 49
 * with x offset 0 and y offset 200, unless the given activity is already finishing.
 */
package unnamed;

import android.app.Activity;

import com.lorletra.proptt.ui.RootActivity;

public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final RootActivity host;
    public final Activity activity;

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        RootActivity host = this.host;
        Activity activity = this.activity;
        // Every mode takes the same path, and a finishing activity turns the task into a no-op.
        switch (mode) {
            case 0:
                if (!activity.isFinishing()) {
                    host.popupWindow.showAtLocation(host.rootView, 49, 0, 200);
                    return;
                }
                return;
            default:
                if (!activity.isFinishing()) {
                    host.popupWindow.showAtLocation(host.rootView, 49, 0, 200);
                    return;
                }
                return;
        }
    }

    public ActivityRunnable(RootActivity rootActivity, Activity activity, int mode) {
        this.mode = mode;
        this.host = rootActivity;
        this.activity = activity;
    }
}
