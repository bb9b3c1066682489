/*
 * Handles clicks on the account screen, with the kind given at construction choosing the action.
 * Kind 0 closes the screen, kind 1 logs the user out and opens login, and 2 or any other value
 * dismisses the screen's dialog if one is showing. Logout works only through static state on
 * RootActivity and through the activity's account object.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.AccountActivity;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.RootActivity;

final public class AccountActivityClickListener implements View.OnClickListener {
    final public int kind;
    final public AccountActivity activity;

    public AccountActivityClickListener(AccountActivity activity,int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    final public void onClick(View view) {
        switch (this.kind){
            case 0:
                this.activity.finish();
                return;
            case 1:
                // Auto-login is switched off and the token emptied before the connection drops, so
                // the stored config holds no credentials when the login screen appears.
                RootActivity.appConfig2.setAutoLogin(false);
                RootActivity.appConfig2.setAuthToken("");
                RootActivity.buddyStore.disconnect(true);
                RootActivity.buddyStore.logEnabled = false;
                ActivityStack.getInstance().finishAll();
                LocaleSettings account = this.activity.account;
                account.displayName = "";
                account.plainPassword = "";
                account.passwordless = false;
                RootActivity.appState.putStringPref("KEY_USER_PASSWORD", "");
                RootActivity.appState.putStringPref("KEY_USER_PLAIN_PASSWORD", "");
                RootActivity.appState.clearAll();
                RootActivity.appState.reset();
                // The stop goes through startService with the action string, which delivers it to
                // PTTService as an intent.
                Intent intent = new Intent(this.activity, PTTService.class);
                intent.setAction("action.stop.service");
                this.activity.startService(intent);
                RootActivity.logger.writeDebugLog("APP", "AccountActivity,showLogoutDialog,,startActivity LoginActivity");
                // Login opens last, after the activity stack was finished and stored credentials
                // were wiped.
                this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
                break;
            case 2:
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                }
                return;
            default:
                if (this.activity.dialog != null) {
                    this.activity.dialog.dismiss();
                }

        }
    }
}
