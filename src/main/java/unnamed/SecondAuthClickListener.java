/*
 * Handles clicks on the second-authentication screen, choosing by action. Action 0 hides the
 * keyboard and closes the screen. Action 1 stores the typed password on the shared client and
 * starts the PTT service, subject to the mobile-network check. Every other action dismisses the
 * current alert dialog and drops its builder.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.embedded.ui.SecondAuthActivity;
import com.lorletra.proptt.ui.RootActivity;
import androidx.appcompat.app.AlertDialog;

public final class SecondAuthClickListener implements View.OnClickListener {
    public final int action;
    public final SecondAuthActivity activity;

    public SecondAuthClickListener(SecondAuthActivity secondAuthActivity, int i) {
        this.action = i;
        this.activity = secondAuthActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        SecondAuthActivity secondAuthActivity = this.activity;
        switch (i) {
            case 0:
                ((InputMethodManager) secondAuthActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(secondAuthActivity.actionBarView.getWindowToken(), 0);
                secondAuthActivity.finish();
                return;
            case 1:
                String obj = secondAuthActivity.passwordInput.getEditableText().toString();
                AudioRouter proPttClient2 = RootActivity.buddyStore;
                // The typed password becomes pendingAuthKey and sessionKeyBySystem is blanked on
                // the shared RootActivity.buddyStore, both before the network check, so they are
                // set even when the service does not start.
                proPttClient2.pendingAuthKey = obj;
                proPttClient2.sessionKeyBySystem = "";
                proPttClient2.isSendingLogin = false;
                RootActivity.logger.writeDebugLog("APP", "SecondAuthActivity,login,,");
                PttRepository appState = RootActivity.appState;
                // With mobile network only on, the service starts only if a SIM is present and
                // mobile data is on. Otherwise an error is shown and nothing starts.
                if (appState.isUseOnlyMobileNetwork()) {
                    if (secondAuthActivity.hasSimCard() && secondAuthActivity.isMobileDataEnabled()) {
                        RootActivity.buddyStore.isSendingLogin = false;
                        secondAuthActivity.startPttService();
                        return;
                    }
                    secondAuthActivity.showNetworkError();
                    return;
                }
                // Without the mobile-only setting the service starts with no SIM or data check.
                RootActivity.buddyStore.isSendingLogin = false;
                secondAuthActivity.startPttService();
                return;
            case 2:
                // Cases 2 and 3 behave identically.
                AlertDialog alertDialog2 = secondAuthActivity.alertDialog2;
                if (alertDialog2 != null) {
                    alertDialog2.dismiss();
                    secondAuthActivity.alertDialog2 = null;
                }
                // The builder is dropped even when no dialog was showing.
                secondAuthActivity.alertBuilder = null;
                return;
            case 3:
                AlertDialog alertDialog22 = secondAuthActivity.alertDialog2;
                if (alertDialog22 != null) {
                    alertDialog22.dismiss();
                    secondAuthActivity.alertDialog2 = null;
                }
                secondAuthActivity.alertBuilder = null;
                return;
            default:
                // The default nulls alertDialog2 even when it was already null; the end state
                // matches cases 2 and 3.
                AlertDialog alertDialog23 = secondAuthActivity.alertDialog2;
                if (alertDialog23 != null) {
                    alertDialog23.dismiss();
                }
                secondAuthActivity.alertDialog2 = null;
                secondAuthActivity.alertBuilder = null;
                return;
        }
    }
}
