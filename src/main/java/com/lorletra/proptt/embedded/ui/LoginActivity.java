/*
 * Runs the login screen for the embedded client. It pre-fills the saved id and password, shows a
 * dialog chosen by launch-intent extras, and starts PTTService to log in. onCreate binds the views
 * and picks a logo mode. It attaches listeners whose numeric codes select the action, stops any
 * retry and the service, and registers the activity in the Holder singleton if that slot is empty.
 * A login goes attemptLogin → startLogin, which fills RootActivity.appState.userAccount, starts
 * the service and shows a non-cancelable spinner with a 60-second timeout. Every dialog method
 * shares currentDialog and progressDialog: it replaces the previous dialog and calls
 * dismissProgress, which also cancels that timeout.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Util;

import unnamed.CaptchaImage;
import unnamed.EditorActionHandler2;
import unnamed.EmBaseActivity;
import unnamed.EventDispatchTask;
import unnamed.Holder;
import unnamed.LoginClickListener2;
import unnamed.LoginFieldWatcher;
import unnamed.LogUtil;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.PlaybackRunnable;
import unnamed.ServiceLauncher;
import unnamed.TaskRunnable;
import unnamed.TouchDispatcher;
import androidx.appcompat.app.AlertDialog;

public class LoginActivity extends EmBaseActivity {
    public static final int DEFAULT_STATE;
    public LinearLayout loginLayout;
    public RelativeLayout referenceLayout;
    public View showPasswordLayout;
    public TextView logoText;
    public EditText idInput;
    public EditText passwordInput;
    public Button loginButton;
    public ImageView serverSettingButton;
    public ImageView logoImage;
    public LinearLayout captchaLayout;
    public TextView captchaText;
    public ImageView captchaImage;
    public CaptchaImage serverHelper;
    public Button captchaRefreshButton;
    public AlertDialog.Builder dialogBuilder;
    public Dialog progressDialog;
    public AlertDialog currentDialog;
    public ImageButton showPasswordButton;
    public Intent launchIntent;
    public String accountId3;
    /**
     * Set by startLogin to the SHA-512 of the typed password. Both fields stay "" until a login is
     * attempted.
     */
    public String hashedPassword = "";
    public String plainPassword = "";
    /**
     * Index 0 marks the id field and index 1 the password field as filled (1) during pre-fill;
     * index 2 is reset to 0 in onResume.
     */
    public final int[] fieldFilledFlags = new int[3];
    /**
     * Created with the activity, so loginTimeoutTask is posted to the thread that built the
     * activity.
     */
    public final Handler timeoutHandler = new Handler();
    /**
     * Set true in attemptLogin before the server-type check, so it is already true when the id
     * error dialog appears.
     */
    public boolean loginInProgress = false;
    public long lastActionTime = 0L;
    /**
     * Posted 60 seconds after the login spinner appears; dismissProgress removes it, so any dialog
     * or dismissal cancels the timeout.
     */
    public final PlaybackRunnable loginTimeoutTask = new PlaybackRunnable(this, 5);

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final void showMessage(String msg) {
        // Posts to the UI thread so callers on any thread can show the message.
        runOnUiThread(new TaskRunnable(5, this, msg));
    }

    @Override
    public final void onDisconnected(int param1, boolean param2) {
        // Only param1 is forwarded, with dispatch code 12; param2 is not used here.
        runOnUiThread(new EventDispatchTask(param1, 12, this));
    }

    /**
     * Restores userAccount from the stored preferences rather than the typed fields, disconnects
     * buddyStore and closes the screen. onCreate blanks both password preferences, so unless they
     * were written since, displayName and plainPassword come back as "".
     */
    @Override
    public final void onBackPressed() {
        String account = RootActivity.appState.getStringPref("KEY_USERID", "");
        String encodedPw = RootActivity.appState.getStringPref("KEY_USER_PASSWORD", "");
        String plainPw = RootActivity.appState.getStringPref("KEY_USER_PLAIN_PASSWORD", "");
        // Only the account is logged, never the passwords.
        LogUtil.log("userID : ", account, logTag);
        RootActivity.appState.userAccount.title = account;
        RootActivity.appState.userAccount.displayName = encodedPw;
        RootActivity.appState.userAccount.plainPassword = plainPw;
        RootActivity.buddyStore.disconnect(true);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.em_activity_login);
        RootActivity.setEdgeToEdge(this, true);

        // Marks slots 0 to 3 as empty each time the screen is created.
        RootActivity.appConfig2.setEmptySlotStatus(0);
        RootActivity.appConfig2.setEmptySlotStatus(1);
        RootActivity.appConfig2.setEmptySlotStatus(2);
        RootActivity.appConfig2.setEmptySlotStatus(3);

        // Clears both stored passwords so no earlier password survives into this login session.
        RootActivity.appState.putStringPref("KEY_USER_PASSWORD", "");
        RootActivity.appState.putStringPref("KEY_USER_PLAIN_PASSWORD", "");
        launchIntent = this.getIntent();
        // The extras are checked in the order DuplicateLogin, LicenseFail, LoginFail,
        // isMustUpgrade, and only the first true one produces a dialog.
        if (launchIntent.getBooleanExtra("DuplicateLogin", false)) {
            dialogBuilder = new AlertDialog.Builder(this);
            View inflated = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.em_custom_next_version_dialog, null, false);
            if (launchIntent.getBooleanExtra("DuplicateLogin", false)) {
                ((TextView) inflated.findViewById(R.id.dialog_title)).setText(this.getString(R.string.AlertDuplicateLogin));
            } else {
                ((TextView) inflated.findViewById(R.id.dialog_title)).setText(this.getString(R.string.LicenseFail));
            }
            // Code 6 selects the OK action for the duplicate-login dialog.
            inflated.findViewById(R.id.txt_ok).setOnClickListener(new LoginClickListener2(this, 6));
            applyFontForLocale(this.getApplicationContext(), inflated);
            dialogBuilder.setView(inflated);
            // Only one dialog is tracked at a time, so the previous one is dismissed before the
            // new one replaces it.
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
            // Showing a dialog on a finishing activity can fail with a bad window token, so the
            // show is skipped in that case.
            if (!this.isFinishing()) {
                currentDialog = dialogBuilder.show();
            }
            this.dismissProgress();
        } else if (launchIntent.getBooleanExtra("LicenseFail", false)) {
            this.showLicenseFailDialog();
        } else if (launchIntent.getBooleanExtra("LoginFail", false)) {
            this.showLoginFailDialog();
        } else if (launchIntent.getBooleanExtra("isMustUpgrade", false)) {
            this.showUpgradeDialog();
        }

        idInput = ((EditText) findViewById(R.id.id_input));
        passwordInput = ((EditText) findViewById(R.id.pw_input));
        loginButton = ((Button) findViewById(R.id.login_button));
        serverSettingButton = ((ImageView) findViewById(R.id.server_setting_button));
        logoImage = ((ImageView) findViewById(R.id.logo_img));
        loginLayout = ((LinearLayout) findViewById(R.id.login_layout));
        referenceLayout = (RelativeLayout) findViewById(R.id.reference_layout);
        captchaLayout = (LinearLayout) findViewById(R.id.captcha_layout);
        showPasswordLayout = findViewById(R.id.layout_show_password);
        showPasswordButton = (ImageButton) findViewById(R.id.save_show_password);
        logoText = ((TextView) findViewById(R.id.logo_text));
        captchaText = ((TextView) findViewById(R.id.captcha_txt));
        captchaImage = ((ImageView) findViewById(R.id.captcha_img));
        captchaRefreshButton = ((Button) findViewById(R.id.captcha_refresh));

        // Must run before the prefill below, which reads userId and userPassword.
        this.loadIniSettings();

        // Clearing and then appending leaves the cursor after the pre-filled text.
        String savedId = userId;
        if (savedId != null && !savedId.trim().equals("")) {
            idInput.setText("");
            idInput.append(userId);
            fieldFilledFlags[0] = 1;
        }
        String savedPw = userPassword;
        if (savedPw != null && !savedPw.trim().equals("")) {
            passwordInput.setText("");
            // With the PasswordReset extra the password field stays empty, and the login button is
            // not enabled here.
            if (!launchIntent.getBooleanExtra("PasswordReset", false)) {
                passwordInput.append(userPassword);
                fieldFilledFlags[1] = 1;
                // The button is enabled here only when both the id and password were pre-filled.
                if (fieldFilledFlags[0] == 1) {
                    loginButton.setEnabled(true);
                }
            }
        }

        // A non-empty companyLogo is shown as text with referenceLayout visible. Otherwise a store
        // build shows the logo drawable and hides referenceLayout, and any other build shows
        // placeholder text.
        if (RootActivity.appConfig.companyLogo != null && !RootActivity.appConfig.companyLogo.equals("")) {
            logoImage.setVisibility(View.GONE);
            logoText.setVisibility(View.VISIBLE);
            logoText.setText(RootActivity.appConfig.companyLogo);
            referenceLayout.setVisibility(View.VISIBLE);
        } else if (RootActivity.appState.isStoreVersion()) {
            logoImage.setVisibility(View.VISIBLE);
            logoText.setVisibility(View.GONE);
            referenceLayout.setVisibility(View.GONE);
            logoImage.setImageResource(R.drawable.logo);
        } else {
            logoImage.setVisibility(View.GONE);
            logoText.setVisibility(View.VISIBLE);
            logoText.setText(R.string.NoLogoImage);
            referenceLayout.setVisibility(View.VISIBLE);
        }

        // These listeners are attached only when the layout provides the views.
        if (showPasswordLayout != null) {
            showPasswordLayout.setOnClickListener(new LoginClickListener2(this, 9));
        }
        if (showPasswordButton != null) {
            showPasswordButton.setOnClickListener(new LoginClickListener2(this, 10));
        }

        RootActivity.appConfig2.isAutoLogin();
        // When the ini settings gave no id, the id stored in preferences is used instead; ids
        // starting with "*" are ignored.
        if (userId == null) {
            if (RootActivity.appConfig2.isSaveId()) {
                accountId3 = RootActivity.appState.getStringPref("KEY_USERID", "");
                if (!accountId3.startsWith("*")) {
                    // Only ids with text before "@" qualify. For example, "alice@corp" splits into
                    // "alice" and "corp" and is appended as "alice@corp". "bob@faceid" is skipped
                    // because its domain starts with "face", and "@corp" is skipped because atIdx
                    // is 0.
                    int atIdx = accountId3.indexOf("@");
                    if (atIdx > 0) {
                        String part1 = accountId3.substring(0, atIdx);
                        String part2 = accountId3.substring(atIdx + 1);
                        if (!part2.startsWith("face")) {
                            idInput.append(part1 + "@" + part2);
                            fieldFilledFlags[0] = 1;
                            passwordInput.requestFocus();
                        }
                    }
                }
            } else {
                // With save-id off, nothing is typed into the field, but flag 0 is still set for a
                // non-"*" id.
                accountId3 = RootActivity.appState.getStringPref("KEY_USERID", "");
                if (!accountId3.startsWith("*")) {
                    fieldFilledFlags[0] = 1;
                }
            }
        }

        // Each listener receives this activity plus a code that picks the action it runs.
        passwordInput.setOnEditorActionListener(new EditorActionHandler2(this, 2));
        loginButton.setOnClickListener(new LoginClickListener2(this, 11));
        captchaRefreshButton.setOnClickListener(new LoginClickListener2(this, 12));
        serverSettingButton.setOnClickListener(new LoginClickListener2(this, 13));
        idInput.addTextChangedListener(new LoginFieldWatcher(this, 1));
        passwordInput.addTextChangedListener(new LoginFieldWatcher(this, 0));
        loginLayout.setOnTouchListener(new TouchDispatcher(this, 20));
        logoText.setOnClickListener(new LoginClickListener2(this, 0));

        // In device-login mode the credentials cannot be edited and the button is enabled without
        // any text. Otherwise the button starts disabled. onResume repeats this block.
        if (RootActivity.appState.isUseDeviceLogin()) {
            idInput.setEnabled(false);
            passwordInput.setEnabled(false);
            showPasswordButton.setEnabled(false);
            showPasswordLayout.setEnabled(false);
            loginButton.setEnabled(true);
            loginButton.setText("Device " + this.getString(R.string.Login));
        } else {
            idInput.setEnabled(true);
            passwordInput.setEnabled(true);
            showPasswordButton.setEnabled(true);
            showPasswordLayout.setEnabled(true);
            loginButton.setEnabled(false);
            loginButton.setText(this.getString(R.string.Login));
        }

        // Stops any reconnect attempts and the running service, so the next login starts
        // PTTService fresh.
        stopRetryConnect();
        stopPttService();

        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE")
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 5007 identifies this permission request when its result comes back.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 5007);
        }

        RootActivity.appState.loggedOut = false;

        // The activity registers itself only if no activity is held yet; onDestroy clears the slot
        // only if it still holds this one.
        Holder holder = Holder.getInstance();
        RootActivity existing = (RootActivity) holder.value;
        if (existing == null) {
            holder.value = this;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        dismissProgress();
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        Holder holder = Holder.getInstance();
        RootActivity existing = (RootActivity) holder.value;
        if (existing == this) {
            holder.value = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Moving right from the show-password button makes
        // the server setting button focusable so focus can reach it. The key always falls through
        // to super.
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (showPasswordButton.isFocused()) {
                    serverSettingButton.setFocusable(true);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs after onCreate as well, so a password pre-filled there is cleared here, and in
     * non-device mode the button is disabled again.
     */
    @Override
    public final void onResume() {
        super.onResume();
        RootActivity.appState.loggedOut = false;
        passwordInput.setText("");
        fieldFilledFlags[2] = 0;
        if (RootActivity.appState.isUseDeviceLogin()) {
            idInput.setEnabled(false);
            passwordInput.setEnabled(false);
            showPasswordButton.setEnabled(false);
            showPasswordLayout.setEnabled(false);
            loginButton.setEnabled(true);
            loginButton.setText("Device " + this.getString(R.string.Login));
        } else {
            idInput.setEnabled(true);
            passwordInput.setEnabled(true);
            showPasswordButton.setEnabled(true);
            showPasswordLayout.setEnabled(true);
            loginButton.setEnabled(false);
            loginButton.setText(this.getString(R.string.Login));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Resets the inherited audioSession and pendingTask counters to -1 whenever the screen
        // becomes visible, skipping whichever is null.
        if (audioSession != null) {
            audioSession.lastId = -1;
        }
        if (pendingTask != null) {
            pendingTask.mUnreadCount = -1;
        }
    }

    @Override
    public final void onStop() {
        // Dismissing here keeps no spinner or dialog window alive while the screen is hidden.
        super.onStop();
        dismissProgress();
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * Works when no spinner exists and still removes the timeout, so a pending login timeout is
     * cancelled even if the spinner was never shown.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        timeoutHandler.removeCallbacks(loginTimeoutTask);
    }

    /**
     * Shows the check-id-or-password message; code 1 selects its OK action.
     */
    public final void showLoginFailDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        View inflated = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.em_custom_next_version_dialog, null, false);
        ((TextView) inflated.findViewById(R.id.dialog_title)).setText(this.getString(R.string.CheckIDorPassword));
        inflated.findViewById(R.id.txt_ok).setOnClickListener(new LoginClickListener2(this, 1));
        applyFontForLocale(this.getApplicationContext(), inflated);
        dialogBuilder.setView(inflated);
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (!this.isFinishing()) {
            currentDialog = dialogBuilder.show();
        }
        this.dismissProgress();
    }

    /**
     * Code 5 selects the OK action. Unlike the other dialogs, no locale font is applied.
     */
    public final void showOnlineLoginDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        View inflated = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.em_custom_next_version_dialog, null, false);
        ((TextView) inflated.findViewById(R.id.dialog_title)).setText(this.getString(R.string.OnlineLoginRequired));
        inflated.findViewById(R.id.txt_ok).setOnClickListener(new LoginClickListener2(this, 5));
        dialogBuilder.setView(inflated);
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (!this.isFinishing()) {
            currentDialog = dialogBuilder.show();
        }
        this.dismissProgress();
    }

    /**
     * Code 7 selects the OK action for the license failure dialog.
     */
    public final void showLicenseFailDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        View inflated = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.em_custom_next_version_dialog, null, false);
        ((TextView) inflated.findViewById(R.id.dialog_title)).setText(this.getString(R.string.LicenseFail));
        inflated.findViewById(R.id.txt_ok).setOnClickListener(new LoginClickListener2(this, 7));
        applyFontForLocale(this.getApplicationContext(), inflated);
        dialogBuilder.setView(inflated);
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (!this.isFinishing()) {
            currentDialog = dialogBuilder.show();
        }
        this.dismissProgress();
    }

    /**
     * Code 2 selects the OK action. attemptLogin shows this dialog when mobile-only mode lacks a
     * SIM or mobile data.
     */
    public final void showNetworkErrorDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        View inflated = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.em_custom_next_version_dialog, null, false);
        ((TextView) inflated.findViewById(R.id.dialog_title)).setText(this.getString(R.string.NetworkConnectError));
        inflated.findViewById(R.id.txt_ok).setOnClickListener(new LoginClickListener2(this, 2));
        applyFontForLocale(this.getApplicationContext(), inflated);
        dialogBuilder.setView(inflated);
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (!this.isFinishing()) {
            currentDialog = dialogBuilder.show();
        }
        this.dismissProgress();
    }

    /**
     * Code 8 selects the OK action. attemptLogin shows this dialog when the server type is neither
     * 3 nor 4.
     */
    public final void showIdErrorDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        View inflated = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.em_custom_next_version_dialog, null, false);
        ((TextView) inflated.findViewById(R.id.dialog_title)).setText(this.getString(R.string.IDErrorMessage));
        inflated.findViewById(R.id.txt_ok).setOnClickListener(new LoginClickListener2(this, 8));
        applyFontForLocale(this.getApplicationContext(), inflated);
        dialogBuilder.setView(inflated);
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (!this.isFinishing()) {
            currentDialog = dialogBuilder.show();
        }
        this.dismissProgress();
    }

    public final void showCaptchaDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        View inflated = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.em_custom_next_version_dialog, null, false);
        // An empty captcha text gets the first description; otherwise the second description is
        // shown.
        if (captchaText.getText().toString().equals("")) {
            ((TextView) inflated.findViewById(R.id.dialog_title)).setText(this.getString(R.string.CaptchaDescription));
        } else {
            ((TextView) inflated.findViewById(R.id.dialog_title)).setText(this.getString(R.string.CaptchaDescription2));
        }
        inflated.findViewById(R.id.txt_ok).setOnClickListener(new LoginClickListener2(this, 4));
        dialogBuilder.setView(inflated);
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (!this.isFinishing()) {
            currentDialog = dialogBuilder.show();
        }
        this.dismissProgress();
    }

    /**
     * Both branches do the same work; the mobile-only branch first requires a SIM card and enabled
     * mobile data.
     */
    public final void attemptLogin() {
        // The server type is that of the typed id (an empty one gets the id error).
        RootActivity.appState.userAccount.title = idInput.getEditableText().toString().toLowerCase();
        if (RootActivity.appState.isUseOnlyMobileNetwork()) {
            if (!hasSimCard() || !isMobileDataEnabled()) {
                showNetworkErrorDialog();
                return;
            }
            loginInProgress = true;
            // Clears the app state before reading the server type, so the type reflects the id
            // just stored in userAccount.title.
            RootActivity.appState.clearAll();
            RootActivity.appState.reset();
            RootActivity.buddyStore.isSendingLogin = false;
            DLog.log(logTag, "login : " + RootActivity.appState.getServerType());
            // Only server types 3 and 4 proceed to startLogin; any other type shows the id error
            // dialog.
            if (RootActivity.appState.getServerType() != 3) {
                if (RootActivity.appState.getServerType() != 4) {
                    showIdErrorDialog();
                    return;
                }
            }
            startLogin();
            return;
        }

        loginInProgress = true;
        RootActivity.appState.clearAll();
        RootActivity.appState.reset();
        RootActivity.buddyStore.isSendingLogin = false;
        DLog.log(logTag, "login : " + RootActivity.appState.getServerType());
        if (RootActivity.appState.getServerType() != 3) {
            if (RootActivity.appState.getServerType() != 4) {
                showIdErrorDialog();
                return;
            }
        }
        startLogin();
    }

    public final void startLogin() {
        // The id is lower-cased to match the title set in attemptLogin, while the password keeps
        // its case before hashing.
        String accountId = idInput.getEditableText().toString().toLowerCase();
        String password = passwordInput.getEditableText().toString();

        accountId3 = accountId;
        // Both the hashed and the plain password are kept. userAccount gets them as displayName
        // and plainPassword below.
        hashedPassword = Util.sha512(password);
        plainPassword = password;

        // The password is masked in the log.
        LogUtil.appendAndLog(new StringBuilder("login mAccount : ").append(accountId3).append(" sha512Password : "), "***", logTag);

        RootActivity.appState.userAccount.title = accountId3;
        RootActivity.appState.userAccount.displayName = hashedPassword;
        RootActivity.appState.userAccount.plainPassword = plainPassword;

        // Sets an empty provision server URI for this account before the service starts.
        RootActivity.appConfig2.setProvisionServerUriForUser(accountId, "");

        Intent serviceIntent = new Intent(this, PTTService.class);
        // Android O and later require a foreground service start here; the talking flag is set
        // only on that path.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ServiceLauncher.startForegroundLogin(this, serviceIntent);
            RootActivity.appState.talking = true;
        } else {
            this.startService(serviceIntent);
        }

        // The spinner and timeout are created only when none is showing, so repeated calls neither
        // stack spinners nor re-arm the 60000 ms timeout.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.MyDialog);
            progressDialog.setCancelable(false);
            ProgressBar bar = new ProgressBar(this);
            // -2 is WRAP_CONTENT for both width and height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            progressDialog.addContentView(bar, params);
            progressDialog.show();
            timeoutHandler.removeCallbacks(loginTimeoutTask);
            timeoutHandler.postDelayed(loginTimeoutTask, 60000L);
        }
    }
}
