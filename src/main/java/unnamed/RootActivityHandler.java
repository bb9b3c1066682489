/*
 * Handler bound to one RootActivity whose behaviour is fixed by the action code given at
 * construction rather than by the incoming Message. Actions 0, 4 and any other value relaunch the
 * activity's own intent with different InstantSender, IsFront and IsExternal extras. Action 1
 * registers a call-state listener with the telephony manager, 2 dismisses the popup, and 3 shows a
 * progress dialog while a login is being sent and schedules its removal. Every branch catches its
 * exceptions and returns normally.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

public final class RootActivityHandler extends Handler {

    /**
     * Selects the branch in handleMessage; the message's own what code is never read.
     */
    public final int action;
    public final RootActivity activity;

    public RootActivityHandler(RootActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (action) {
            case 0:
                try {
                    // Extras are added to the intent that started the activity, and that same
                    // intent is started again, so they accumulate across calls.
                    Intent intent = activity.getIntent();
                    intent.putExtra("InstantSender", true);
                    intent.putExtra("IsExternal", true);
                    activity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                // The base handling runs first; a failed registration is caught and ignored.
                super.handleMessage(message);
                try {
                    CallStateListener2 listener = new CallStateListener2(activity, 1);
                    // Only call-state changes are requested from the telephony manager.
                    activity.telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
                    return;
                } catch (Exception e2) {
                    e2.getStackTrace();
                    return;
                }
            case 2:
                try {
                    PopupWindow popupWindow = activity.popupWindow;
                    // Dismisses only when the popup exists, is showing and onDownTask is set;
                    // otherwise nothing happens.
                    if (popupWindow != null && popupWindow.isShowing() && activity.onDownTask != null) {
                        activity.popupWindow.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e3) {
                    return;
                }
            case 3:
                Handler mainHandler = activity.mainHandler;
                try {
                    // Created only when no dialog exists yet, so repeated messages never stack
                    // dialogs.
                    if (RootActivity.buddyStore.isSendingLogin && activity.alertDialog == null) {
                        activity.alertDialog = new Dialog(activity, R.style.MyDialog);
                        activity.alertDialog.setCancelable(false);
                        // -2 is LayoutParams.WRAP_CONTENT for both width and height.
                        activity.alertDialog.addContentView(new ProgressBar(activity), new LinearLayout.LayoutParams(-2, -2));
                        activity.alertDialog.show();
                        // Cancels any pending hideToastTask and hides the dialog 3000 ms later
                        // through hideDialogTask.
                        mainHandler.removeCallbacks(activity.hideToastTask);
                        mainHandler.postDelayed(activity.hideDialogTask, 3000);
                    }
                } catch (Exception e4) {
                    e4.getStackTrace();
                }
                // Runs after the dialog logic, even when that logic threw.
                super.handleMessage(message);
                return;
            case 4:
                try {
                    Intent intent2 = activity.getIntent();
                    intent2.putExtra("InstantSender", true);
                    intent2.putExtra("IsFront", true);
                    intent2.putExtra("IsExternal", false);
                    activity.startActivity(intent2);
                    return;
                } catch (Exception e5) {
                    return;
                }
            // Any action other than 0 to 4 relaunches with both IsFront and IsExternal false.
            default:
                try {
                    Intent intent3 = activity.getIntent();
                    intent3.putExtra("InstantSender", true);
                    intent3.putExtra("IsFront", false);
                    intent3.putExtra("IsExternal", false);
                    activity.startActivity(intent3);
                    return;
                } catch (Exception e6) {
                    return;
                }
        }
    }
}
