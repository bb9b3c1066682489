/*
 * Click listener for RootActivity's dialog buttons. The action id fixed at construction picks what
 * a click does. Several ids close confirmDialog. Some open a system settings screen for this
 * package before closing a dialog. Id 11 turns location sharing off. Id 16 signs the user fully
 * out. Id 4 drops the connection and returns to login. Id 3 starts a reconnect.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class RootDialogClickListener implements View.OnClickListener {
    /**
     * Values with no case, such as 23 or any negative, fall to default and close confirmDialog.
     */
    public final int action;
    public final RootActivity activity;

    public RootDialogClickListener(RootActivity parent, int actionId) {
        action = actionId;
        activity = parent;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 22: {
                // confirmDialog may be null, so every branch that closes it checks first.
                if (activity.confirmDialog != null) {
                    activity.confirmDialog.dismiss();
                }
            } break;
            case 21: {
                // Opens the overlay permission screen for this package through a "package:" URI,
                // and only then closes the dialog. Case 19 does the same.
                activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())));
                if (activity.confirmDialog != null) {
                    activity.confirmDialog.dismiss();
                }
            } break;
            case 20: {
                if (activity.confirmDialog != null) {
                    activity.confirmDialog.dismiss();
                }
            } break;
            case 19: {
                activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + activity.getPackageName())));
                if (activity.confirmDialog != null) {
                    activity.confirmDialog.dismiss();
                }
            } break;
            case 18: {
                if (activity.confirmDialog != null) {
                    activity.confirmDialog.dismiss();
                }
            } break;
            case 17: {
                if (activity.confirmDialog != null) {
                    activity.confirmDialog.dismiss();
                }
            } break;
            // Full sign-out. Auto-login is turned off and the auth token blanked first. Then
            // buddyStore disconnects, every stacked activity finishes, passwords are wiped in
            // memory and in storage, app state is cleared, the service is stopped, and login
            // opens.
            case 16: {
                RootActivity.appConfig2.setAutoLogin(false);
                RootActivity.appConfig2.setAuthToken("");

                RootActivity.buddyStore.disconnect(true);
                RootActivity.buddyStore.logEnabled = false;

                ActivityStack.getInstance().finishAll();

                RootActivity.appState.userAccount.displayName = "";
                RootActivity.appState.userAccount.plainPassword = "";
                RootActivity.appState.userAccount.passwordless = Boolean.FALSE;

                // The stored password entries are overwritten with empty strings, not removed.
                RootActivity.appState.putStringPref("KEY_USER_PASSWORD", "");
                RootActivity.appState.putStringPref("KEY_USER_PLAIN_PASSWORD", "");

                // The foreground channel is cleared before clearAll and reset run.
                RootActivity.appState.setForegroundChannel(null);
                RootActivity.appState.clearAll();
                RootActivity.appState.reset();

                Intent stopIntent = new Intent(activity.getApplicationContext(), PTTService.class);
                // The service is stopped by delivering an intent with a stop action through
                // startService.
                stopIntent.setAction("action.stop.service");
                activity.startService(stopIntent);

                activity.startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class));
            } break;
            case 15: {
                // Same pattern as the overlay cases, but it opens the write-settings permission
                // screen.
                activity.startActivity(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + activity.getPackageName())));
                if (activity.confirmDialog != null) {
                    activity.confirmDialog.dismiss();
                }
            } break;
            case 14: {
                if (activity.confirmDialog != null) {
                    activity.confirmDialog.dismiss();
                }
            } break;
            case 13: {
                // Opens this app's details screen, built with Uri.fromParts. Cases 12, 9, 8, 7, 6
                // and 5 do the same.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), (String)null));
                activity.startActivity(intent);

                if (activity.connectionHelper != null) {
                    // Setting connectionHelper to null after dismissing makes later null checks
                    // treat it as gone.
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            case 12: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), (String)null));
                activity.startActivity(intent);

                if (activity.connectionHelper != null) {
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            case 11: {
                // Turns location off in the config (stored at once) and stops location updates
                // before telling buddyStore.
                boolean val = false;
                RootActivity.appConfig2.setSendLocation(false);
                RootActivity.appContextHolder.stopLocation();
                RootActivity.buddyStore.setUseLocation(val);

                if (activity.connectionHelper != null) {
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            case 10: {
                // Reaches the same details screen with a URI parsed from a "package:" string
                // instead of Uri.fromParts.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);

                if (activity.connectionHelper != null) {
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            case 9: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), (String)null));
                activity.startActivity(intent);

                if (activity.connectionHelper != null) {
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            case 8: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), (String)null));
                activity.startActivity(intent);

                if (activity.connectionHelper != null) {
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            case 7: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), (String)null));
                activity.startActivity(intent);

                if (activity.connectionHelper != null) {
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            case 6: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), (String)null);
                intent.setData(uri);
                activity.startActivity(intent);

                if (activity.connectionHelper != null) {
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            case 5: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), (String)null);
                intent.setData(uri);
                activity.startActivity(intent);

                if (activity.connectionHelper != null) {
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            case 4: {
                // dialogFragment is used without a null check, so this action needs it set.
                // dismissAllowingStateLoss also works after the activity state is saved.
                activity.dialogFragment.dismissAllowingStateLoss();
                activity.dialogFragment = null;

                // Disconnects with true here, as in sign-out. Case 3 passes false.
                RootActivity.buddyStore.disconnect(true);
                ActivityStack.getInstance().finishAll();

                activity.stopRetryConnect();
                // The log line includes this listener's toString.
                RootActivity.logger.log("USR", this + ",showDisableView," + ",startActivity LoginActivity");

                activity.startActivity(new Intent(activity, LoginActivity.class));
            } break;
            case 3: {
                // Logging is switched off before the disconnect with false.
                RootActivity.buddyStore.logEnabled = false;
                RootActivity.buddyStore.disconnect(false);

                // The dialog is made non-cancelable while the retry runs.
                activity.dialogFragment.setCancelable(false);
                // new Handler() uses the looper of the current thread. The runnable runs after
                // 1000 ms, while retryConnect below starts at once.
                new Handler().postDelayed(new PlaybackRunnable(this, 17), 1000L);

                activity.retryConnect();
            } break;
            case 2: {
                // Ids 0, 1 and 2 only close connectionHelper.
                if (activity.connectionHelper != null) {
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            case 1: {
                if (activity.connectionHelper != null) {
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            case 0: {
                if (activity.connectionHelper != null) {
                    activity.connectionHelper.dismiss();
                    activity.connectionHelper = null;
                }
            } break;
            default: {
                if (activity.confirmDialog != null) {
                    activity.confirmDialog.dismiss();
                }
            }
        }
    }
}
