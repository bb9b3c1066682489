/*
 * Dispatches a click on the second-authentication screen by the action code fixed at construction.
 * It works on the SecondAuthActivity's fields and on the shared login state held in RootActivity.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SecondAuthActivity;

/**
 * The phone build's twin of SecondAuthClickListener: action 0 closes the screen, 3 logs in with the
 * typed token, and any other value dismisses the error dialog.
 */
public final class LegacySecondAuthClickListener implements View.OnClickListener {
    public final int action;
    public final SecondAuthActivity activity;

    public LegacySecondAuthClickListener(SecondAuthActivity secondAuthActivity, int i) {
        this.action = i;
        this.activity = secondAuthActivity;
    }

    @Override
    public final void onClick(View view) {
        SecondAuthActivity secondAuthActivity = this.activity;
        switch (this.action) {
            case 0:
                ((InputMethodManager) secondAuthActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(secondAuthActivity.actionBar.getWindowToken(), 0);
                secondAuthActivity.finish();
                return;
            case 3:
                // The typed token becomes the pending auth key, as in SecondAuthClickListener 1.
                AudioRouter audioRouter = RootActivity.buddyStore;
                audioRouter.pendingAuthKey = secondAuthActivity.passwordInput.getEditableText().toString();
                // The session key is emptied and isSendingLogin is reset before the service
                // starts, so the login state holds only the new token.
                audioRouter.sessionKeyBySystem = "";
                audioRouter.isSendingLogin = false;
                RootActivity.logger.writeDebugLog("APP", "SecondAuthActivity,login,,");
                // When only the mobile network may be used, the service starts only if a SIM card
                // is present and mobile data is on. If either is missing, the network error is
                // shown and nothing starts.
                if (RootActivity.appState.isUseOnlyMobileNetwork()
                        && !(secondAuthActivity.hasSimCard() && secondAuthActivity.isMobileDataEnabled())) {
                    secondAuthActivity.showNetworkError();
                    return;
                }
                secondAuthActivity.startPttService();
                return;
            default:
                if (secondAuthActivity.dialog != null) {
                    secondAuthActivity.dialog.dismiss();
                }
                // Both references are cleared even when dialog was already null.
                secondAuthActivity.dialog = null;
                secondAuthActivity.dialogBuilder = null;
        }
    }
}
