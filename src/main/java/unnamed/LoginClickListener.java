/*
 * Dispatches clicks for the login screen and its dialogs from one listener, choosing the behavior
 * by the action code fixed at construction. Cases read and write the activity's fields directly:
 * the captcha state, the auto-login and save-id toggles with their buttons, the tap time used for
 * the version toast, and the current dialog and its builder. Other cases open related screens,
 * copy stored credentials into the shared account, start login or upgrade, or stop the background
 * service and call finishAll on the activity stack.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.FindMyAccountActivity;
import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.ServerSettingActivity;
import com.lorletra.proptt.ui.SignupActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    /**
     * code picks the branch in onClick: 0 to 21 each have a case, and any other value shuts the
     * app down.
     */
    public LoginClickListener(LoginActivity loginActivity, int code) {
        action = code;
        activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        String version;
        boolean isShowing;

        switch (action) {
            case 0:
                // Regenerate the captcha image, sized from the screen width in dp
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // For example 1080 pixels at density 3.0 gives 360; the cast drops any fraction.
                int width = (int) (metrics.widthPixels / metrics.density);
                // The old answer is cleared because it no longer matches the new image.
                activity.captchaText.setText("");
                activity.captchaHelper = new CaptchaImage(width);
                activity.captchaImage.setImageBitmap(activity.captchaHelper.image);
                // The image view is sized to twice the helper's width and height, so a 100 by 40
                // captcha takes 200 by 80 pixels.
                activity.captchaImage.setLayoutParams(new LinearLayout.LayoutParams(activity.captchaHelper.width * 2, activity.captchaHelper.height * 2));
                return;
            case 1:
                // Each preference falls back to the given default when unset, and the three values
                // are copied into the shared account before the screen closes.
                String id = RootActivity.appState.getStringPref("KEY_USERID", "");
                String pass = RootActivity.appState.getStringPref("KEY_USER_PASSWORD", "");
                String code = RootActivity.appState.getStringPref("KEY_USER_PLAIN_PASSWORD", "");
                LogUtil.log("userID : ", id, activity.logTag);
                LocaleSettings state = RootActivity.appState.userAccount;
                state.title = id;
                state.displayName = pass;
                state.plainPassword = code;
                activity.finish();
                return;
            case 2:
                activity.startActivity(new Intent(activity, ServerSettingActivity.class));
                return;
            case 3:
                // Cases 3 and 4 are alike: switching auto-login on also switches save-id on, while
                // switching it off leaves save-id untouched.
                if (activity.autoLoginChecked) {
                    activity.autoLoginChecked = false;
                    activity.autoLoginButton.setSelected(false);
                    return;
                } else {
                    activity.autoLoginChecked = true;
                    activity.autoLoginButton.setSelected(true);
                    activity.saveIdChecked = true;
                    activity.saveIdButton.setSelected(true);
                    return;
                }
            case 4:
                if (activity.autoLoginChecked) {
                    activity.autoLoginChecked = false;
                    activity.autoLoginButton.setSelected(false);
                    return;
                } else {
                    activity.autoLoginChecked = true;
                    activity.autoLoginButton.setSelected(true);
                    activity.saveIdChecked = true;
                    activity.saveIdButton.setSelected(true);
                    return;
                }
            case 5:
                // Cases 5 and 6 are alike: clearing save-id while auto-login is on clears both, so
                // auto-login is not left on without save-id; otherwise save-id simply flips.
                if (activity.autoLoginChecked) {
                    activity.saveIdChecked = false;
                    activity.saveIdButton.setSelected(false);
                    activity.autoLoginChecked = false;
                    activity.autoLoginButton.setSelected(false);
                    return;
                } else if (activity.saveIdChecked) {
                    activity.saveIdChecked = false;
                    activity.saveIdButton.setSelected(false);
                    return;
                } else {
                    activity.saveIdChecked = true;
                    activity.saveIdButton.setSelected(true);
                    return;
                }
            case 6:
                if (activity.autoLoginChecked) {
                    activity.saveIdChecked = false;
                    activity.saveIdButton.setSelected(false);
                    activity.autoLoginChecked = false;
                    activity.autoLoginButton.setSelected(false);
                    return;
                } else if (activity.saveIdChecked) {
                    activity.saveIdChecked = false;
                    activity.saveIdButton.setSelected(false);
                    return;
                } else {
                    activity.saveIdChecked = true;
                    activity.saveIdButton.setSelected(true);
                    return;
                }
            case 7:
                // Two taps within 1000 ms show the version: a tap more than a second after the
                // last one only records its time, so taps at t and t+600 ms show the toast.
                if (System.currentTimeMillis() > 1000 + activity.lastTime) {
                    activity.lastTime = System.currentTimeMillis();
                    return;
                }
                if (System.currentTimeMillis() <= activity.lastTime + 1000) {
                    try {
                        version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        // On a failed lookup the version stays empty, so no toast appears and the
                        // stored time is kept.
                        version = "";
                    }
                    if (!version.equals("")) {
                        Toast.makeText(activity.getApplicationContext(), version, Toast.LENGTH_SHORT).show();
                        // Resetting to zero makes the next tap count as a first tap again.
                        activity.lastTime = 0;
                        return;
                    }
                    return;
                }
                return;
            case 8:
                // Cases 8 to 12 dismiss any open dialog and drop both the dialog and its builder;
                // case 9 differs only in clearing the field unconditionally.
                if (activity.currentDialog != null) {
                    activity.currentDialog.dismiss();
                    activity.currentDialog = null;
                }
                activity.dialogBuilder = null;
                return;
            case 9:
                if (activity.currentDialog != null) {
                    activity.currentDialog.dismiss();
                }
                activity.currentDialog = null;
                activity.dialogBuilder = null;
                return;
            case 10:
                if (activity.currentDialog != null) {
                    activity.currentDialog.dismiss();
                    activity.currentDialog = null;
                }
                activity.dialogBuilder = null;
                return;
            case 11:
                if (activity.currentDialog != null) {
                    activity.currentDialog.dismiss();
                    activity.currentDialog = null;
                }
                activity.dialogBuilder = null;
                return;
            case 12:
                if (activity.currentDialog != null) {
                    activity.currentDialog.dismiss();
                    activity.currentDialog = null;
                }
                activity.dialogBuilder = null;
                return;
            case 13:
                // Cases 13 and 14 dismiss the dialog but leave the dialog field and the builder as
                // they are.
                if (activity.currentDialog != null) {
                    activity.currentDialog.dismiss();
                }
                return;
            case 14:
                if (activity.currentDialog != null) {
                    activity.currentDialog.dismiss();
                }
                return;
            case 15:
                activity.startActivity(new Intent(activity, FindMyAccountActivity.class));
                return;
            case 16:
                activity.startActivity(new Intent(activity, SignupActivity.class));
                return;
            case 17:
                activity.domainInput.setText((CharSequence) null);
                // Focus returns to the emptied domain field so it can be retyped at once.
                activity.domainInput.requestFocus();
                return;
            case 18:
                // The layout's selected state tracks whether the password is shown; if it was
                // shown it is masked again with 129, text plus the password variation, otherwise
                // 145 shows it as visible-password text.
                isShowing = activity.showPasswordLayout.isSelected();
                activity.showPasswordLayout.setSelected(!isShowing);
                if (isShowing) {
                    activity.passwordInput.setInputType(129);
                } else {
                    activity.passwordInput.setInputType(145);
                }
                TextSizeUtil.apply(activity.passwordInput);
                return;
            case 19:
                // Same toggle as case 18, except that revealing uses plain text class 1 with no
                // password variation.
                isShowing = activity.showPasswordLayout.isSelected();
                activity.showPasswordLayout.setSelected(!isShowing);
                if (isShowing) {
                    activity.passwordInput.setInputType(129);
                } else {
                    activity.passwordInput.setInputType(1);
                }
                TextSizeUtil.apply(activity.passwordInput);
                return;
            case 20:
                // The captcha is checked only while its layout is visible and a helper exists; the
                // typed text must equal the helper's text exactly, case included, or the captcha
                // dialog is shown instead of logging in.
                if (activity.captchaLayout.getVisibility() == View.VISIBLE && activity.captchaHelper != null) {
                    if (activity.captchaText.getText().toString().equals(activity.captchaHelper.text)) {
                        RootActivity.buddyStore.isSendingLogin = false;
                        activity.login();
                        return;
                    } else {
                        activity.showCaptchaDialog();
                        return;
                    }
                }
                // Without a visible captcha the login goes ahead directly, again clearing the
                // sending flag first.
                RootActivity.buddyStore.isSendingLogin = false;
                activity.login();
                return;
            case 21:
                activity.startUpgrade();
                return;
            default:
                // The running flag is cleared before the service stops, and only then is finishAll
                // called on the activity stack.
                RootActivity.appConfig2.setServiceRunning(false);
                activity.stopService(new Intent(activity.getApplicationContext(), PTTService.class));
                ActivityStack.getInstance().finishAll();
                return;
        }
    }
}
