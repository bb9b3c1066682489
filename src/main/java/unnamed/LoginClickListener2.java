package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorletra.proptt.embedded.ui.LoginActivity;
import com.lorletra.proptt.embedded.ui.ServerSettingActivity;

/**
 * The embedded login screen's controls (LoginClickListener serves the phone one): 0 the logo
 * (a double tap shows the version), 1, 2, 4, 5, 6, 7 and 8 close the dialog they sit in, 9 and 10
 * show or hide the password, 11 logs in (after the captcha, when one is shown), 12 draws a new
 * captcha, 13 opens the server setting screen.
 */
public final class LoginClickListener2 implements View.OnClickListener {
    public final int action;
    public final LoginActivity activity;

    public LoginClickListener2(LoginActivity loginActivity, int code) {
        action = code;
        activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // A second tap within 1000 ms shows the version name.
                if (System.currentTimeMillis() > 1000 + activity.lastActionTime) {
                    activity.lastActionTime = System.currentTimeMillis();
                    return;
                }
                String version;
                try {
                    version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    version = "";
                }
                if (version != null && !version.equals("")) {
                    Toast.makeText(activity.getApplicationContext(), version, Toast.LENGTH_SHORT).show();
                    activity.lastActionTime = 0;
                }
                return;
            case 9:
            case 10:
                boolean isShowing = activity.showPasswordLayout.isSelected();
                activity.showPasswordLayout.setSelected(!isShowing);
                activity.showPasswordButton.setSelected(!isShowing);
                // 129 masks the text; 145 shows it (TYPE_TEXT_VARIATION_VISIBLE_PASSWORD).
                activity.passwordInput.setInputType(isShowing ? 129 : 145);
                activity.passwordInput.setSelection(activity.passwordInput.length());
                return;
            case 11:
                // The captcha must match exactly while its layout is shown.
                if (activity.captchaLayout.getVisibility() == View.VISIBLE && activity.serverHelper != null
                        && !activity.captchaText.getText().toString().equals(activity.serverHelper.text)) {
                    activity.showCaptchaDialog();
                    return;
                }
                activity.attemptLogin();
                return;
            case 12:
                // A new captcha sized from the screen width in dp, shown at twice its size.
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                activity.captchaText.setText("");
                activity.serverHelper = new CaptchaImage((int) (metrics.widthPixels / metrics.density));
                activity.captchaImage.setImageBitmap(activity.serverHelper.image);
                activity.captchaImage.setLayoutParams(new LinearLayout.LayoutParams(activity.serverHelper.width * 2, activity.serverHelper.height * 2));
                return;
            case 13:
                activity.startActivity(new Intent(activity, ServerSettingActivity.class));
                return;
            default:
                if (activity.currentDialog != null) {
                    activity.currentDialog.dismiss();
                    activity.currentDialog = null;
                }
                activity.dialogBuilder = null;
        }
    }
}
