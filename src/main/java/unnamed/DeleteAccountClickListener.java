/*
 * Handles every button on the account-deletion screen, choosing what to do from an action code
 * fixed at construction. Code 1 opens an OK/cancel question dialog whose two buttons get new
 * listeners with codes 3 and 4. Codes other than 0 to 3 check the password. A failed check shows
 * an error dialog whose button gets code 2, and a passed check sends a delete-profile request. The
 * activity's `progressDialog` field holds the one dialog on screen, and any old dialog is
 * dismissed before a new one replaces it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.DeleteAccountActivity;
import com.lorletra.proptt.ui.RootActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

public final class DeleteAccountClickListener implements View.OnClickListener {
    /**
     * 0 finishes the activity, 1 asks for confirmation, 2 and 3 dismiss the current dialog, and
     * any other value runs the deletion path.
     */
    public final int action;
    public final DeleteAccountActivity activity;

    public DeleteAccountClickListener(DeleteAccountActivity deleteAccountActivity, int i) {
        this.action = i;
        this.activity = deleteAccountActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        DeleteAccountActivity deleteAccountActivity = this.activity;
        switch (i) {
            case 0:
                deleteAccountActivity.finish();
                return;
            case 1:
                int requestCode = DeleteAccountActivity.DEFAULT_VALUE;
                deleteAccountActivity.requestHandler = new AlertDialog.Builder(deleteAccountActivity);
                View dialogView = deleteAccountActivity.getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null);
                dialogView.findViewById(R.id.txt_cancel_button).setOnClickListener(new DeleteAccountClickListener(deleteAccountActivity, 3));
                dialogView.findViewById(R.id.txt_delete_button).setOnClickListener(new DeleteAccountClickListener(deleteAccountActivity, 4));
                ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(deleteAccountActivity.getString(R.string.DeleteAccountQuestion));
                deleteAccountActivity.requestHandler.setView(dialogView);
                // Dismissing the previous dialog keeps dialogs from stacking, so `progressDialog`
                // always refers to the one shown.
                AlertDialog popupDialog = deleteAccountActivity.progressDialog;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                deleteAccountActivity.progressDialog = deleteAccountActivity.requestHandler.show();
                return;
            case 2:
                // Unlike code 3, this dismisses the dialog but leaves the field pointing at it.
                AlertDialog popupDialog2 = deleteAccountActivity.progressDialog;
                if (popupDialog2 != null) {
                    popupDialog2.dismiss();
                }
                return;
            case 3:
                AlertDialog popupDialog3 = deleteAccountActivity.progressDialog;
                if (popupDialog3 != null) {
                    popupDialog3.dismiss();
                    deleteAccountActivity.progressDialog = null;
                    return;
                }
                return;
            default:
                LocaleSettings user = deleteAccountActivity.user;
                // Passwordless users skip the check. Otherwise the SHA-512 of the typed password
                // must equal the stored `user.displayName`, and a mismatch shows the error dialog
                // instead of deleting.
                if (!user.passwordless && !com.lorletra.propttsdk.utils.Util.sha512(deleteAccountActivity.password).equals(deleteAccountActivity.user.displayName)) {
                    deleteAccountActivity.requestHandler = new AlertDialog.Builder(deleteAccountActivity);
                    View customNextVersionDialog = deleteAccountActivity.getLayoutInflater().inflate(R.layout.custom_next_version_dialog, null, false);
                    ((TextView) customNextVersionDialog.findViewById(R.id.dialog_title)).setText(R.string.PasswordWrong);
                    ((TextView) customNextVersionDialog.findViewById(R.id.txt_ok)).setText(R.string.Confirm);
                    customNextVersionDialog.findViewById(R.id.txt_ok).setOnClickListener(new DeleteAccountClickListener(deleteAccountActivity, 2));
                    deleteAccountActivity.requestHandler.setView(customNextVersionDialog);
                    AlertDialog popupDialog4 = deleteAccountActivity.progressDialog;
                    if (popupDialog4 != null) {
                        popupDialog4.dismiss();
                    }
                    deleteAccountActivity.progressDialog = deleteAccountActivity.requestHandler.show();
                    return;
                }
                ProPttClient proPttClient = RootActivity.appLogger;
                // The request sends the access token as `UserID` and the stored `displayName`
                // value as `Password`. If building the JSON fails, the error is only printed and
                // the request is still sent.
                String str = deleteAccountActivity.accessToken;
                String str2 = deleteAccountActivity.user.displayName;
                ResponseHandler responseHandler = new ResponseHandler(this, 2);
                proPttClient.getClass();
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("UserID", str);
                    jSONObject.put("Password", str2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The response handler is set on the shared client just before sending, so this
                // request's reply goes to a `ResponseHandler` in mode 2 bound to this listener.
                proPttClient.callback = responseHandler;
                ChannelRequest channelRequest = new ChannelRequest(proPttClient, 7);
                channelRequest.url = proPttClient.getDevServerBaseUrl().concat("/pv/deleteProfile");
                channelRequest.body = jSONObject;
                channelRequest.sendRequest();
                // Cleared right after sending, without waiting for the server's answer.
                deleteAccountActivity.user.passwordless = Boolean.FALSE;
                return;
        }
    }
}
