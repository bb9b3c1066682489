/*
 * Handles clicks on the signup screen, with the integer given at construction choosing the action:
 * close the activity, open the country picker, validate and submit a registration, dismiss the
 * current dialog, or, for any other value, ask the server to check the user ID. Both server calls
 * go through the shared client in RootActivity. A ResponseHandler is stored as the client's
 * callback, then a ChannelRequest with a url and JSON body is sent. Field values are read from the
 * activity at click time, so the listener keeps no form state of its own.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SelectCountryActivity;
import com.lorletra.proptt.ui.SignupActivity;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

public final class SignupClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 4 have their own cases, and every other value
     * runs the user-ID check.
     */
    public final int method;
    public final SignupActivity activity;

    public SignupClickListener(final SignupActivity activity, final int n) {
        this.method = n;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.method) {
            case 0: {
                this.activity.finish();
                break;
            }
            case 1: {
                // The current country name and three-letter code are handed to the picker, and
                // request code 2001 identifies its result when it returns.
                final Intent intent = new Intent(this.activity, SelectCountryActivity.class);
                intent.putExtra("jString", this.activity.countryName);
                intent.putExtra("Code", this.activity.countryCode3);
                this.activity.startActivityForResult(intent, 2001);
                break;
            }
            case 2: {
                // Password length and confirmation are checked before the email, so a bad password
                // shows the generic error dialog even when the email is also wrong.
                if (!this.activity.lengthValid || !this.activity.passwordsMatch) {
                    this.activity.showErrorDialog();
                    break;
                }
                if (!this.activity.emailValid) {
                    final View inflate = this.activity.getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
                    // The OK button gets a listener with method 4, which dismisses whatever dialog
                    // activity.dialog holds.
                    inflate.findViewById(R.id.txt_ok).setOnClickListener(new SignupClickListener(this.activity, 4));
                    ((TextView)inflate.findViewById(R.id.dialog_title)).setText(this.activity.getString(R.string.Email));
                    ((TextView)inflate.findViewById(R.id.fail_to_check_id)).setText(this.activity.getString(R.string.EmailWrong));
                    ((TextView)inflate.findViewById(R.id.fail_to_check_id2)).setText(null);
                    // activity.dialog keeps only one reference, so an open dialog is dismissed
                    // before the new one replaces it.
                    if (this.activity.dialog != null) {
                        this.activity.dialog.dismiss();
                    }
                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                    dialogBuilder.setView(inflate);
                    this.activity.dialog = dialogBuilder.show();
                    break;
                }
                // When a server base URL is set and does not contain the dev-server host, the
                // automatic server setting is switched on and any directly entered address is
                // cleared.
                if (RootActivity.appLogger.getServerBaseUrl().length() > 0 && !RootActivity.appLogger.getServerBaseUrl().contains("dev-server.example")) {
                    RootActivity.appState.putBooleanPref("KEY_SERVER_SETTING_AUTO", Boolean.TRUE);
                    RootActivity.appState.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", null);
                }
                this.activity.showProgressDialog();
                // Any existing buddy-store connection is dropped before the new profile is
                // created.
                RootActivity.buddyStore.disconnect(true);
                final ProPttClient proPttClient = RootActivity.appLogger;
                // The user ID is the typed ID joined to the domain string resource with "@".
                final String string = this.activity.idInput.getText().toString() + "@" + this.activity.getString(R.string.domain);
                final String string2 = this.activity.nameInput.getText().toString();
                final String string3 = this.activity.passwordInput.getText().toString();
                final String string4 = this.activity.emailInput.getText().toString();
                final String countryCode3 = this.activity.countryCode3;
                final StringBuilder sb = new StringBuilder();
                sb.append("Android/");
                sb.append(Build.VERSION.RELEASE);
                // This handler, built with this listener and 17, becomes the client's callback
                // below.
                final ResponseHandler callback = new ResponseHandler(this, 17);
                final JSONObject body = new JSONObject();
                final Context context = (Context)proPttClient.context;
                // the embedded build registers with its own license key
                final String licenseKey = context.getPackageName().equals("com.lorletra.proptt.embedded")
                        ? "<EMBEDDED_LICENSE_KEY>"
                        : "<LICENSE_KEY>";
                // An exception here is only printed, and the request is still sent with whatever
                // fields were put before the failure.
                try {
                    body.put("UserID", string.toLowerCase(Locale.ROOT));
                    body.put("Type", "P");
                    // Only the name is URL-encoded as UTF-8, so "Ann Lee" is sent as "Ann+Lee",
                    // while the email goes as typed.
                    body.put("Name", URLEncoder.encode(string2, "UTF-8"));
                    body.put("Email", string4);
                    // Only the SHA-512 hash of the password is sent.
                    body.put("Password", com.lorletra.propttsdk.utils.Util.sha512(string3));
                    body.put("LicenseKey", licenseKey);
                    body.put("Nation", countryCode3);
                    body.put("OS", sb.toString());
                    // If the package lookup throws, the catch below leaves the App field unset.
                    final String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    // The result has the form package + "/" + versionName + "(7.0.2)", for example
                    // "com.lorletra.proptt.embedded/1.4(7.0.2)".
                    body.put("App", context.getPackageName() + "/" + versionName + "(7.0.2)");
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // The callback is set on the shared client before the request is sent, so it is in
                // place when the response arrives.
                proPttClient.callback = callback;
                final ChannelRequest request = new ChannelRequest(proPttClient, 6);
                request.url = proPttClient.getDevServerBaseUrl().concat("/pv/createProfile");
                request.body = body;
                request.sendRequest();
                break;
            }
            case 3: {
                // Cases 3 and 4 act the same way, dismissing the current dialog if there is one.
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                    break;
                }
                break;
            }
            case 4: {
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                    break;
                }
                break;
            }
            default: {
                // Unlike createProfile, this check sends the user ID without lowercasing.
                final ProPttClient proPttClient = RootActivity.appLogger;
                final String userId = this.activity.idInput.getText().toString() + "@" + this.activity.getString(R.string.domain);
                final ResponseHandler callback = new ResponseHandler(this, 19);
                final JSONObject body = new JSONObject();
                try {
                    body.put("UserID", userId);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                proPttClient.callback = callback;
                final ChannelRequest request = new ChannelRequest(proPttClient, 5);
                request.url = proPttClient.getDevServerBaseUrl().concat("/pv/verifyUserID");
                request.body = body;
                request.sendRequest();
                break;
            }
        }
    }
}
