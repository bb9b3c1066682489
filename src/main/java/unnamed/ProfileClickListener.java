/*
 * Handles clicks on the profile screen, picking its action from an integer mode fixed at
 * construction, so one class serves many views of the same activity. Modes 0 and 1 close the
 * activity, 2 opens a picture dialog, 3 to 5 open editor screens for name, status message and
 * connection status, 6 opens the language screen, and any other value asks to confirm logout.
 * Modes 2 to 5 act only while the shared buddy store reports a connection. Shown dialogs are
 * stored on the activity so that a later click can dismiss the previous one first.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ConnectionStatusActivity;
import com.lorletra.proptt.ui.LanguageActivity;
import com.lorletra.proptt.ui.MyProfileActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.StatusMessageActivity;
import com.lorletra.proptt.ui.UserNameActivity;
import androidx.appcompat.app.AlertDialog;

public final class ProfileClickListener implements View.OnClickListener {
    // Selects which profile screen action this listener performs
    public final int mode;
    /**
     * Activity whose fields and dialogs every mode reads or replaces; the listener keeps no state
     * of its own beyond the mode.
     */
    public final MyProfileActivity activity;

    public ProfileClickListener(MyProfileActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // For example, a listener built with mode 7 matches no case and falls to the default
        // branch, which shows the logout prompt.
        int i = this.mode;
        final MyProfileActivity activity = this.activity;
        switch (i) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.finish();
                return;
            case 2:
                // With no connection the click does nothing, as for modes 3 to 5, and the picture
                // dialog is never built.
                if (RootActivity.buddyStore.connected) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    activity.pendingHelper = alertDialogBuilder;
                    View inflate = activity.getLayoutInflater().inflate(R.layout.custom_picture_register_dialog, null, false);
                    final Button button = (Button) inflate.findViewById(R.id.picture_delete);
                    // The user's title is used as the image key, and whether a cached image exists
                    // for it decides if the delete button starts enabled.
                    RootActivity.appState.loadImage(activity.userData.title);
                    if (RootActivity.appState.hasCachedImage(activity.userData.title)) {
                        button.setEnabled(true);
                    } else {
                        button.setEnabled(false);
                    }
                    // Each photo action gets a listener that wraps this one with its own mode: 0
                    // for the gallery view, 1 for the camera view, 2 for delete.
                    inflate.findViewById(R.id.gallery_call).setOnClickListener(new ProfilePhotoClickListener(this, 0));
                    inflate.findViewById(R.id.take_a_picture).setOnClickListener(new ProfilePhotoClickListener(this, 1));
                    button.setOnClickListener(new ProfilePhotoClickListener(this, 2));
                    alertDialogBuilder.setView(inflate);
                    // Any earlier dialog held in progressDialog is dismissed and cleared first, so
                    // only the newest one stays on screen.
                    AlertDialog popupDialog = activity.progressDialog;
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    activity.progressDialog = alertDialogBuilder.show();
                    return;
                }
                return;
            case 3:
                if (RootActivity.buddyStore.connected) {
                    Intent intent = new Intent(activity, UserNameActivity.class);
                    // Each editor gets the current value as an extra and its own request code from
                    // 3004 to 3007, so returned results can be told apart by request code.
                    intent.putExtra("UserName", activity.userNameText.getText());
                    activity.startActivityForResult(intent, 3004);
                    return;
                }
                return;
            case 4:
                if (RootActivity.buddyStore.connected) {
                    Intent intent2 = new Intent(activity, StatusMessageActivity.class);
                    intent2.putExtra("StatusMessage", activity.statusMessageText.getText());
                    activity.startActivityForResult(intent2, 3005);
                    return;
                }
                return;
            case 5:
                if (RootActivity.buddyStore.connected) {
                    Intent intent3 = new Intent(activity, ConnectionStatusActivity.class);
                    intent3.putExtra("ConnectionStatus", activity.connectionStatus);
                    activity.startActivityForResult(intent3, 3006);
                    return;
                }
                return;
            case 6:
                // Unlike modes 2 to 5, the language screen opens even without a connection.
                Intent intent4 = new Intent(activity, LanguageActivity.class);
                intent4.putExtra("Language", activity.userData.languageTag);
                activity.startActivityForResult(intent4, 3007);
                return;
            default:
                // The locale is reset before any of the prompt's strings are looked up with
                // getString.
                activity.setDefaultLocale();
                // The confirm and cancel buttons get dialog listeners built with modes 16 and 17
                // respectively.
                RootDialogClickListener rootDialogClickListener = new RootDialogClickListener(activity, 16);
                RootDialogClickListener rootDialogClickListener2 = new RootDialogClickListener(activity, 17);
                AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(activity);
                activity.dialogBuilder = alertDialogBuilder2;
                View inflate2 = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_ok_cancel_dialog, null, false);
                ((TextView) inflate2.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.LogoutMessage));
                TextView textView = (TextView) inflate2.findViewById(R.id.txt_delete_button);
                textView.setText(activity.getString(R.string.Logout));
                textView.setOnClickListener(rootDialogClickListener);
                inflate2.findViewById(R.id.txt_cancel_button).setOnClickListener(rootDialogClickListener2);
                alertDialogBuilder2.setView(inflate2);
                // The previous confirmation dialog is dismissed before the new one replaces it in
                // confirmDialog, so prompts do not stack.
                Dialog dialog = activity.confirmDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                activity.confirmDialog = alertDialogBuilder2.show();
                return;
        }
    }
}
