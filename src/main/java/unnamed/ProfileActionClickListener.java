/*
 * Handles clicks for several controls of the profile screen, with the action code given at
 * construction choosing the behaviour. Codes 0 and 1 close the screen, and 2 opens a logout
 * confirmation whose buttons reuse this class with codes 4 and 5. Code 3 opens the profile-picture
 * dialog, 4 performs the full logout, and 5 or any other code dismisses the confirmation. The
 * activity's dialog fields are shared state: progressDialog holds the shown confirmation, and
 * activeDialog2 holds the picture dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.KioskService;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.MyProfileActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.appcompat.app.AlertDialog;

public final class ProfileActionClickListener implements View.OnClickListener {
    public final int action;
    public final MyProfileActivity activity;

    public ProfileActionClickListener(final MyProfileActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                activity.finish();
                break;
            } case 1: {
                activity.finish();
                break;
            } case 2: {
                activity.pendingView = new AlertDialog.Builder(activity);
                final LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View currentView = inflater.inflate(R.layout.em_custom_ok_cancel_dialog, null, false);
                final TextView titleTextView = currentView.findViewById(R.id.dialog_title);
                titleTextView.setText(activity.getString(R.string.LogoutMessage));
                final TextView okTextView = currentView.findViewById(R.id.txt_delete_button);
                final TextView cancelTextView = currentView.findViewById(R.id.txt_cancel_button);
                okTextView.setText(activity.getString(R.string.Logout));
                // Confirming runs action 4, the full logout; cancelling runs action 5, which only
                // dismisses this dialog.
                okTextView.setOnClickListener(new ProfileActionClickListener(activity, 4));
                final TextView textView = currentView.findViewById(R.id.txt_cancel_button);
                textView.setOnClickListener(new ProfileActionClickListener(activity, 5));
                activity.applyFontForLocale(activity.getApplicationContext(), currentView);
                activity.pendingView.setView(currentView);
                // Any earlier confirmation is dismissed first, so repeated logout clicks do not
                // stack dialogs; the new dialog is then stored for action 5 and the default case
                // to dismiss.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                activity.progressDialog = activity.pendingView.show();
                break;
            } case 3:
                if (RootActivity.buddyStore.connected) {
                    activity.pendingDialog = new AlertDialog.Builder(activity);
                    final View imageDialogView = activity.getLayoutInflater().inflate(R.layout.em_custom_picture_register_dialog, null, false);
                    final TextView deleteView = (TextView) imageDialogView.findViewById(R.id.picture_delete);
                    // Delete is enabled only when hasCachedImage reports an image for the user's
                    // title, checked after loadImage has been called.
                    RootActivity.appState.loadImage(activity.user.title);
                    if (RootActivity.appState.hasCachedImage(activity.user.title)) {
                        deleteView.setEnabled(true);
                    } else {
                        deleteView.setEnabled(false);
                    }
                    // The three options share one PictureDialogClickListener class; they are told
                    // apart by codes 0, 1 and 2 and each receives this listener.
                    imageDialogView.findViewById(R.id.gallery_call).setOnClickListener(new PictureDialogClickListener(this, 0));
                    imageDialogView.findViewById(R.id.take_a_picture).setOnClickListener(new PictureDialogClickListener(this, 1));
                    deleteView.setOnClickListener(new PictureDialogClickListener(this, 2));
                    activity.applyFontForLocale(activity.getApplicationContext(), imageDialogView);
                    activity.pendingDialog.setView(imageDialogView);
                    // An open picture dialog is dismissed and cleared before the new one replaces
                    // it.
                    if (activity.activeDialog2 != null) {
                        activity.activeDialog2.dismiss();
                        activity.activeDialog2 = null;
                    }
                    activity.activeDialog2 = activity.pendingDialog.show();
                }
                break;
            case 4:
                // Auto-login and the stored token are cleared and the connection is dropped before
                // every activity in the stack is finished; only then is the local data wiped.
                RootActivity.appConfig2.setAutoLogin(false);
                RootActivity.appConfig2.setAuthToken("");
                RootActivity.buddyStore.disconnect(true);
                ActivityStack.getInstance().finishAll();
                // Both passwords are blanked before clearAll, so the empty values are what gets
                // persisted. reset runs only after clearAll.
                activity.user.displayName = "";
                RootActivity.appState.putStringPref("KEY_USER_PASSWORD", activity.user.displayName);
                activity.user.plainPassword = "";
                RootActivity.appState.putStringPref("KEY_USER_PLAIN_PASSWORD", activity.user.plainPassword);
                RootActivity.appState.clearAll();
                RootActivity.appState.reset();
                // After the wipe, notifications are cancelled and PTTService receives
                // action.stop.service through startService. KioskService is stopped only in kiosk
                // mode, and then the login screen is started.
                NotificationHelper2.getInstance2(activity).cancelAll();
                Intent intent = new Intent(activity, PTTService.class);
                intent.setAction("action.stop.service");
                activity.startService(intent);
                if (RootActivity.appConfig2.kioskMode) {
                    intent = new Intent(activity.getApplicationContext(), KioskService.class);
                    activity.stopService(intent);
                }
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                break;
            case 5:
                // Dismissing leaves the reference in progressDialog; the next logout click
                // dismisses it again before showing a new one.
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;
            default:
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                break;
        }
    }
}
