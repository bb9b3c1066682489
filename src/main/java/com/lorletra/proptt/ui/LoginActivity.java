/*
 * Login screen. onCreate picks one of two layouts and fills the id, domain and password fields
 * from appConfig or the stored KEY_USERID preference. It wires the controls to LoginClickListener,
 * LoginTextWatcher and LoginTouchListener instances, each told apart by an integer code, and shows
 * a startup dialog chosen by launch-intent extras. filledFlags records which of the three fields
 * hold text and is used to enable the login button; device login mode skips the fields entirely.
 * login() resets app state and calls startLoginService(), which writes the account into
 * appState.userAccount, starts PTTService and shows a spinner that dismissDialog() closes, with
 * dismissRunnable scheduled 60 seconds later. Lifecycle callbacks close both dialogs and register
 * or unregister the activity in the Holder singleton.
 */
package com.lorletra.proptt.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.CaptchaImage;
import unnamed.EditorActionHandler2;
import unnamed.EventDispatchTask;
import unnamed.Holder;
import unnamed.LogHelper;
import unnamed.LoginActivityTask;
import unnamed.LoginClickListener;
import unnamed.LoginTextWatcher;
import unnamed.LoginTouchListener;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import unnamed.ServiceLauncher;
import unnamed.TaskRunnable;
import androidx.appcompat.app.AlertDialog;

public class LoginActivity extends RootActivity {
    public EditText idInput;
    public EditText domainInput;
    public EditText passwordInput;
    public Button loginButton;
    public Button serverSettingButton;
    public Button domainDeleteButton;
    public Button captchaRefreshButton;
    public Button       signUpButton;
    public Button       showPasswordButton;
    public LinearLayout loginLayout;
    public LinearLayout captchaLayout;

    public View autoLoginButton;
    public View autoLoginLayout;

    public View saveIdButton;
    public View saveIdLayout;

    public View showPasswordLayout;

    public TextView findAccountText;

    public View actionBarView;

    /**
     * SHA-512 of plainPassword, set by startLoginService and copied into
     * appState.userAccount.displayName.
     */
    public String passwordHash = "";

    /**
     * The password exactly as typed, captured at the moment of login.
     */
    public String plainPassword = "";

    /**
     * The one AlertDialog currently shown by this screen. Each show*Dialog method dismisses it
     * before replacing it, and onStop/onDestroy dismiss it and set it to null.
     */
    public AlertDialog currentDialog;

    /**
     * Spinner shown while the login service starts. It is non-null only between startLoginService
     * and dismissDialog.
     */
    public Dialog progressDialog;

    public ImageView logoImage;

    /**
     * One slot each for id, domain and password, in that order: 1 when the field holds text, 0
     * otherwise. onCreate and onResume write them directly, and the text watchers are handed this
     * activity.
     */
    public final int[] filledFlags = new int[3];

    /**
     * Created with the no-argument constructor during activity construction, so it posts to the
     * main thread's looper.
     */
    public final Handler handler = new Handler();

    public TextView   logoText;
    public TextView   captchaText;
    public ImageView  captchaImage;
    public CaptchaImage captchaHelper;
    public AlertDialog.Builder dialogBuilder;
    public Intent launchIntent;
    public String userAccount;
    public Bitmap logoBitmap = null;
    public String logoPath = null;
    public static final int DEFAULT_STATE = 0;

    public boolean autoLoginChecked;
    public boolean saveIdChecked; //ID 저장 여부

    public long lastTime = 0;

    /**
     * Posted 60 s after the progress dialog appears, and removed again by dismissDialog so it
     * cannot run after the spinner is already gone.
     */
    public final LoginActivityTask dismissRunnable = new LoginActivityTask(this, 0);

    @Override
    public final void onDisconnected(int thumbSize, boolean mainStreamChanged) {
        super.onDisconnected(thumbSize, mainStreamChanged);
        // Callbacks may arrive off the UI thread, so the event is handed to EventDispatchTask on
        // the UI thread with code 11 and the thumb size.
        runOnUiThread(new EventDispatchTask(thumbSize, 11, this));
    }

    @Override
    public final void onError(int thumbSize, String message) { }

    @Override
    public final void showMessage(String logMsg) {
        // Marshals the message to the UI thread through TaskRunnable with code 4.
        runOnUiThread(new TaskRunnable(4, this, logMsg));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String logTag = this.logTag;
        // Only logs the result; nothing on this screen reacts to returned data.
        String message = LogHelper.buildMessage(requestCode, resultCode, "Activity Result : requestCode =>", ", resultCode =>", ", data => ").append(data).toString();
        DLog.log(logTag, message);
    }

    @Override
    public final void onBackPressed() {
        // Resets accountInfo from the stored preferences, so unsubmitted input from this screen is
        // dropped. displayName and plainPassword take the stored password values, the same slots
        // startLoginService fills.
        String userID = appState.getStringPref("KEY_USERID", "");
        String storedPw = appState.getStringPref("KEY_USER_PASSWORD", "");
        String storedPlain = appState.getStringPref("KEY_USER_PLAIN_PASSWORD", "");
        LogHelper.logValue("userID : ", userID, this.logTag);
        appState.userAccount.title = userID;
        appState.userAccount.displayName = storedPw;
        appState.userAccount.plainPassword = storedPlain;
        // Closes the screen without starting a login.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.log(this.logTag, "onCreate");
        String logMsg = "LoginActivity,onCreate,,";
        logger.writeDebugLog("APP", logMsg);
        PackageInfo packageInfo1;
        PackageInfo packageInfo2;
        Signature[] signatures;
        try {
            packageInfo1 = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // The second lookup passes flag 64 so that packageInfo2.signatures is filled for the
            // hash loop below.
            packageInfo2 = this.getPackageManager().getPackageInfo(packageInfo1.packageName, 64);
            signatures = packageInfo2.signatures;
            int i = 0;

            for(int count = signatures.length; i < count; ++i) {
                Signature signature = signatures[i];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Logs the Base64 SHA digest of each signing certificate; nothing else uses the
                // result.
                DLog.log("KeyHash:", Base64.encodeToString(md.digest(), 0));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
        }
        StringBuilder logParts = new StringBuilder("disableService : ");
        logParts.append(disableService).append(" repository.isStoreVersion() : ");
        logParts.append(appState.isStoreVersion());
        logger.writeDebugLog("APP", logParts.toString());
        // Standard layout when disableService is "false", or "auto" on a store build; every other
        // value gets the custom layout. Later view lookups depend on which layout was inflated.
        if ((disableService.equals("auto") && appState.isStoreVersion()) || disableService.equals("false")) {
            this.setContentView(R.layout.activity_login);
        } else {
            this.setContentView(R.layout.activity_custom_login);
        }

        setEdgeToEdge(this, true);
        this.launchIntent = this.getIntent();

        View popupView;
        LayoutInflater inflater;
        // Startup dialogs are exclusive and checked in order: DuplicateLogin, then LicenseFail,
        // LoginFail and isMustUpgrade. Only the first extra that is true shows.
        if (this.launchIntent.getBooleanExtra("DuplicateLogin", false)) {
            this.dialogBuilder = new AlertDialog.Builder(this);
            inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
            popupView = inflater.inflate(R.layout.custom_next_version_dialog, null, false);
            if (this.launchIntent.getBooleanExtra("DuplicateLogin", false)) {
                ((TextView)popupView.findViewById(R.id.dialog_title)).setText(this.getString(R.string.AlertDuplicateLogin));
            } else {
                ((TextView)popupView.findViewById(R.id.dialog_title)).setText(this.getString(R.string.LicenseFail));
            }

            View.OnClickListener clListener = new LoginClickListener(this, 13);

            popupView.findViewById(R.id.txt_ok).setOnClickListener(clListener);
            this.dialogBuilder.setView(popupView);
            if (this.currentDialog != null) {
                this.currentDialog.dismiss();
            }

            if (!this.isFinishing()) {
                this.currentDialog = this.dialogBuilder.show();
            }

            // Also clears any pending spinner and its 60 s task, although none exists yet during
            // onCreate.
            this.dismissDialog();
        } else if (this.launchIntent.getBooleanExtra("LicenseFail", false)) {
            this.showLicenseFailDialog();
        } else if (this.launchIntent.getBooleanExtra("LoginFail", false)) {
            this.showLoginFailDialog();
        } else if (this.launchIntent.getBooleanExtra("isMustUpgrade", false)) {
            this.showUpgradeDialog();
        }

        this.logoImage = (ImageView)this.findViewById(R.id.login_logo_img);
        this.logoText = (TextView)this.findViewById(R.id.login_logo_text);
        this.captchaText = (TextView)this.findViewById(R.id.captcha_txt);
        this.captchaImage = (ImageView)this.findViewById(R.id.captcha_img);
        this.captchaRefreshButton = (Button)this.findViewById(R.id.captcha_refresh);
        // Same test as the layout choice, so the sign-up and find-account views are only looked up
        // and wired when activity_login was inflated.
        if ((disableService.equals("auto") && appState.isStoreVersion()) || disableService.equals("false")) {
            this.signUpButton = (Button)this.findViewById(R.id.signup_button);
            this.findAccountText = (TextView)this.findViewById(R.id.find_account);
            SpannableString findAccountLabel = new SpannableString(this.getText(R.string.FindAccount));
            UnderlineSpan uls = new UnderlineSpan();
            // Underlines the whole label, from index 0 to its length, to show it as a link.
            findAccountLabel.setSpan(uls, 0, findAccountLabel.length(), 0);
            this.findAccountText.setText(findAccountLabel);
            this.findAccountText.setOnClickListener(new LoginClickListener(this, 15));
            this.signUpButton.setOnClickListener(new LoginClickListener(this, 16));
        }

        inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        this.idInput = (EditText)this.findViewById(R.id.id_input);
        this.domainInput = (EditText)this.findViewById(R.id.domain_input);
        this.passwordInput = (EditText)this.findViewById(R.id.pw_input);
        this.loginButton = (Button)this.findViewById(R.id.login_button);
        this.serverSettingButton = (Button)this.findViewById(R.id.server_setting_button);
        this.actionBarView = this.findViewById(R.id.login_action_bar);
        this.autoLoginButton = this.findViewById(R.id.auto_login_btn);
        this.autoLoginLayout = this.findViewById(R.id.layout_auto_login_btn);
        this.saveIdButton = this.findViewById(R.id.save_id_btn);
        this.saveIdLayout = this.findViewById(R.id.layout_save_id_btn);
        this.domainDeleteButton = (Button)this.findViewById(R.id.domain_delete_button);
        this.loginLayout = (LinearLayout)this.findViewById(R.id.login_layout);
        this.captchaLayout = (LinearLayout)this.findViewById(R.id.captcha_layout);
        // Config values win over stored preferences. Each non-blank value is written into its
        // field and marks its filledFlags slot.
        if (appConfig.userId != null && !appConfig.userId.trim().equals("")) {
            this.idInput.setText("");
            this.idInput.append(appConfig.userId);
            this.filledFlags[0] = 1;
        }

        if (domain != null && !domain.trim().equals("")) {
            this.domainInput.setText("");
            this.domainInput.append(domain);
            this.filledFlags[1] = 1;
        }

        if (appConfig.userPassword != null && !appConfig.userPassword.trim().equals("")) {
            this.passwordInput.setText("");
            // With the PasswordReset extra, the field stays empty and slot 2 stays 0, so the
            // config password is not offered.
            if (!this.launchIntent.getBooleanExtra("PasswordReset", false)) {
                this.passwordInput.append(appConfig.userPassword);
                this.filledFlags[2] = 1;
                // Password is already filled here, so the button is enabled only if id and domain
                // are filled too: 1 & 1 = 1 enables it, while 1 & 0 = 0 leaves it disabled.
                if ((this.filledFlags[0] & this.filledFlags[1]) != 0) {
                    this.loginButton.setEnabled(true);
                }
            }
        }

        this.domainDeleteButton.setOnClickListener(new LoginClickListener(this, 17));
        this.showPasswordLayout = this.findViewById(R.id.layout_show_password);
        this.showPasswordButton = (Button)this.findViewById(R.id.save_show_password);
        this.showPasswordLayout.setOnClickListener(new LoginClickListener(this, 18));
        this.showPasswordButton.setOnClickListener(new LoginClickListener(this, 19));
        // Read before the logout check on purpose. After a logout the stored setting is switched
        // off, but the checkbox still shows the value it had going in.
        this.autoLoginChecked = appConfig2.isAutoLogin();
        if (appState.getLogoutReason() != 0) {
            appConfig2.setAutoLogin(false);
        }

        LogHelper.logFlag(new StringBuilder("autoLoginCheck : "), this.autoLoginChecked, this.logTag);
        this.autoLoginButton.setSelected(this.autoLoginChecked);
        this.saveIdChecked = appConfig2.isSaveId();
        LogHelper.logFlag(new StringBuilder("saveIDCheck : "), this.saveIdChecked, this.logTag);
        this.saveIdButton.setSelected(this.saveIdChecked);
        // Only without a configured id is the stored KEY_USERID, in id@domain form, used. Values
        // starting with "*" and domains starting with "face" are not put into the fields.
        if (appConfig.userId == null) {
            String idAndDomain;
            int separatorIndex;
            String id;
            if (appConfig2.isSaveId()) {

                idAndDomain = this.userAccount = appState.getStringPref("KEY_USERID", "");
                if (!idAndDomain.startsWith("*") && !idAndDomain.trim().equals("")) {
                    // Splits at the first "@": "user1@team" gives id "user1" and domain "team".
                    separatorIndex = idAndDomain.indexOf("@");
                    id = idAndDomain.substring(0, separatorIndex);
                    String dom = idAndDomain.substring(separatorIndex + 1);
                    if (!dom.startsWith("face")) {
                        this.idInput.append(id);
                        this.domainInput.setText(dom);
                        this.filledFlags[0] = 1;
                        // Id and domain are in place, so the cursor moves straight to the
                        // password.
                        this.passwordInput.requestFocus();
                    }
                }
            } else {
                idAndDomain = this.userAccount = appState.getStringPref("KEY_USERID", "");
                if (!idAndDomain.startsWith("*")) {
                    separatorIndex = idAndDomain.indexOf("@");
                    // Only the domain is restored here. Without an "@", indexOf gives -1 and
                    // substring(0) puts the whole stored value into the domain field.
                    String dom = idAndDomain.substring(separatorIndex + 1);
                    if (!dom.startsWith("face")) {
                        this.domainInput.setText(dom);
                    }

                    // The id field is not filled in this branch, so the flag only reflects text
                    // already there.
                    this.filledFlags[0] = this.idInput.getText().length() > 0 ? 1 : 0;
                }
            }

            // Recomputed from the field itself, since either branch above may or may not have set
            // a domain.
            this.filledFlags[1] = this.domainInput.getText().length() > 0 ? 1 : 0;
        }

        this.passwordInput.setOnEditorActionListener(new EditorActionHandler2(this, 3));
        this.loginButton.setOnClickListener(new LoginClickListener(this, 20));
        this.captchaRefreshButton.setOnClickListener(new LoginClickListener(this, 0));
        ((TextView)this.actionBarView.findViewById(R.id.action_bar_title)).setText(this.getResources().getString(R.string.Login));
        this.actionBarView.findViewById(R.id.close_button).setOnClickListener(new LoginClickListener(this, 1));
        this.serverSettingButton.setOnClickListener(new LoginClickListener(this, 2));
        this.autoLoginLayout.setOnClickListener(new LoginClickListener(this, 3));
        this.autoLoginButton.setOnClickListener(new LoginClickListener(this, 4));
        this.saveIdLayout.setOnClickListener(new LoginClickListener(this, 5));
        this.saveIdButton.setOnClickListener(new LoginClickListener(this, 6));
        this.loginLayout.setOnTouchListener(new LoginTouchListener(this, 0));
        this.actionBarView.setOnTouchListener(new LoginTouchListener(this, 1));
        this.idInput.addTextChangedListener(new LoginTextWatcher(this, 0));
        this.domainInput.addTextChangedListener(new LoginTextWatcher(this, 1));
        this.passwordInput.addTextChangedListener(new LoginTextWatcher(this, 2));
        this.logoText.setOnClickListener(new LoginClickListener(this, 7));
        // Device login needs no typed credentials. The fields are locked, and the button is
        // enabled regardless of filledFlags and relabelled "Device " plus the Login string.
        // onResume repeats this block.
        if (appState.isUseDeviceLogin()) {
            this.idInput.setEnabled(false);
            this.passwordInput.setEnabled(false);
            this.domainInput.setEnabled(false);
            this.domainDeleteButton.setEnabled(false);
            this.showPasswordLayout.setEnabled(false);
            this.showPasswordButton.setEnabled(false);
            this.loginButton.setEnabled(true);
            StringBuilder btnText = new StringBuilder("Device ");
            btnText.append(this.getString(R.string.Login));
            this.loginButton.setText(btnText.toString());
        } else {
            this.idInput.setEnabled(true);
            this.passwordInput.setEnabled(true);
            this.domainInput.setEnabled(true);
            this.domainDeleteButton.setEnabled(true);
            this.showPasswordLayout.setEnabled(true);
            this.showPasswordButton.setEnabled(true);
            // Normal mode starts with the button off; it is turned on elsewhere once the fields
            // are filled.
            this.loginButton.setEnabled(false);
            this.loginButton.setText(this.getString(R.string.Login));
        }
        if(this.logoImage != null) {
            if (!appState.isStoreVersion()) {
                // A companyLogo containing "/" is loaded on a background thread by
                // LoginActivityTask code 1. Otherwise it is treated as a file name under ProPTT2
                // on external storage and decoded here.
                if (companyLogo != null && companyLogo.contains("/")) {
                    (new Thread(new LoginActivityTask(this, 1))).start();
                } else {
                    try {
                        this.logoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ProPTT2/" + companyLogo;
                        File file = new File(this.logoPath);
                        String imagePath = file.getAbsolutePath();
                        this.logoBitmap = BitmapFactory.decodeFile(imagePath);
                        // A decode that fails returns null and falls through to a built-in
                        // drawable. Inside this branch isStoreVersion() is false, so only
                        // disableService "false" picks login_logo and hides the text.
                        if (this.logoBitmap != null) {
                            this.logoImage.setImageBitmap(this.logoBitmap);
                            this.logoText.setVisibility(View.GONE);
                        } else if ((disableService.equals("auto") && appState.isStoreVersion()) || disableService.equals("false")) {
                            this.logoImage.setImageResource(R.drawable.login_logo);

                            this.logoText.setVisibility(View.GONE);
                        } else {
                            this.logoImage.setImageResource(R.drawable.login_logo_noimage);
                            this.logoText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                this.logoImage.setImageResource(R.drawable.login_logo);
                this.logoText.setVisibility(View.GONE);
            }
        }

        // After a logout, the saved password is wiped and PTTService is told to stop retrying its
        // connection. On API 26 and above this goes through
        // ServiceLauncher.startForegroundLegacyLogin and marks appState.talking.
        if (appState.getLogoutReason() != 0) {
            appState.putStringPref("KEY_USER_PASSWORD", "");
            Intent intent = new Intent(this, PTTService.class);
            intent.setAction("action.stop.retry.connect");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ServiceLauncher.startForegroundLegacyLogin(this, intent);
                appState.talking = true;
            }  else {
                this.startService(intent);
            }

            this.startAudioSession();
            if (isServiceRunning(this, "com.lorletra.proptt.service.PTTService")) {
                // The same intent object is reused with a new action, so the stop-service request
                // goes out only after the retry-stop request, and only if the service is still
                // running.
                intent.setAction("action.stop.service");
                this.startService(intent);
            }
        }

        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            // Request code 5007 identifies this request in the permission callback. It is skipped
            // once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 5007);
        }
        RootActivity.appState.loggedOut = false;
        if (this.audioSession != null) {
            // Resets lastId and the unread count to -1. onStart repeats this each time the screen
            // becomes visible.
            this.audioSession.lastId = -1;
        }

        if (this.pendingTask != null) {
            this.pendingTask.mUnreadCount = -1;
        }

        Holder holder = Holder.getInstance();
        // Only the first live LoginActivity is registered; a later instance leaves the existing
        // one in place.
        if (holder.value == null) {
            holder.value = this;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closes the spinner and cancels its delayed task before the activity goes, so nothing
        // fires against a destroyed screen.
        this.dismissDialog();
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
            this.currentDialog = null;
        }

        Holder holder = Holder.getInstance();
        // Clears the holder only if it points at this instance, so destroying an unregistered
        // instance does not remove the registered one.
        if (holder.value == this) {
            holder.value = null;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        appState.loggedOut = false;
        // Runs after onCreate as well as after every return to the screen. The password field is
        // therefore empty whenever the screen shows, and slot 2 is reset to match.
        this.passwordInput.setText("");
        this.filledFlags[2] = 0;
        if (appState.isUseDeviceLogin()) {
            this.idInput.setEnabled(false);
            this.passwordInput.setEnabled(false);
            this.domainInput.setEnabled(false);
            this.domainDeleteButton.setEnabled(false);
            this.showPasswordLayout.setEnabled(false);
            this.showPasswordButton.setEnabled(false);
            this.loginButton.setEnabled(true);
            StringBuilder sb = new StringBuilder();
            sb.append("Device ");
            sb.append(this.getString(R.string.Login));
            this.loginButton.setText(sb.toString());
        } else {
            this.idInput.setEnabled(true);
            this.passwordInput.setEnabled(true);
            this.domainInput.setEnabled(true);
            this.domainDeleteButton.setEnabled(true);
            this.showPasswordLayout.setEnabled(true);
            this.showPasswordButton.setEnabled(true);
            this.loginButton.setEnabled(false);
            this.loginButton.setText(this.getString(R.string.Login));
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        appState.loggedOut = false;
        if (this.audioSession != null) {
            this.audioSession.lastId = -1;
        }

        if (this.pendingTask != null) {
            this.pendingTask.mUnreadCount = -1;
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Both dialogs are closed whenever the screen stops being visible, so none stays attached
        // to a window that is going away.
        this.dismissDialog();
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
            this.currentDialog = null;
        }

    }

    /**
     * Can be called any number of times: it tolerates a missing dialog, always leaves
     * progressDialog null and cancels the pending dismissRunnable.
     */
    public final void dismissDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        this.progressDialog = null;
        this.handler.removeCallbacks(this.dismissRunnable);
    }

    public final void login() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoginActivity,login,,");
        logger.writeDebugLog("APP", sb.toString());
        // In mobile-only mode, login needs a SIM and enabled mobile data. Without either, the
        // error dialog shows and the method returns before any app state is reset.
        if (appState.isUseOnlyMobileNetwork()) {
            if (!hasSimCard() || !isMobileDataEnabled()) {
                this.showNetworkErrorDialog();
                return;
            }
            // State is cleared and the login-in-progress flag dropped before a new login starts,
            // so nothing from an earlier session carries over.
            appState.clearAll();
            appState.reset();
            buddyStore.isSendingLogin = false;
            this.startLoginService();
        } else {
            appState.clearAll();
            appState.reset();
            buddyStore.isSendingLogin = false;
            this.startLoginService();
        }
    }

    /**
     * Shown dialogs follow one pattern: inflate custom_next_version_dialog, set its title, attach
     * an OK handler with this dialog's own LoginClickListener code, close the previous dialog and
     * show the new one. The captcha title depends on whether captchaText is still empty.
     */
    public final void showCaptchaDialog() {
        this.dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.custom_next_version_dialog, null, false);
        if (this.captchaText.getText().toString().equals("")) {
            ((TextView)popupView.findViewById(R.id.dialog_title)).setText(this.getString(R.string.CaptchaDescription));
        } else {
            ((TextView)popupView.findViewById(R.id.dialog_title)).setText(this.getString(R.string.CaptchaDescription2));
        }

        View.OnClickListener clListener = new LoginClickListener(this, 11);

        popupView.findViewById(R.id.txt_ok).setOnClickListener(clListener);
        this.dialogBuilder.setView(popupView);
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }

        // Skips showing while the activity is finishing, because a dialog needs a live window.
        // currentDialog then keeps the dismissed old dialog.
        if (!this.isFinishing()) {
            this.currentDialog = this.dialogBuilder.show();
        }

        // Any login spinner is closed, so the message dialog is not hidden behind it.
        this.dismissDialog();
    }

    /**
     * Same pattern with the LicenseFail title and OK code 14.
     */
    public final void showLicenseFailDialog() {
        this.dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.custom_next_version_dialog, null, false);
        ((TextView)popupView.findViewById(R.id.dialog_title)).setText(this.getString(R.string.LicenseFail));
        View.OnClickListener clListener = new LoginClickListener(this, 14);

        popupView.findViewById(R.id.txt_ok).setOnClickListener(clListener);
        this.dialogBuilder.setView(popupView);
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }

        if (!this.isFinishing()) {
            this.currentDialog = this.dialogBuilder.show();
        }

        this.dismissDialog();
    }

    /**
     * Same pattern with the CheckIDorPassword title and OK code 8.
     */
    public final void showLoginFailDialog() {
        this.dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.custom_next_version_dialog, null, false);
        ((TextView)popupView.findViewById(R.id.dialog_title)).setText(this.getString(R.string.CheckIDorPassword));
        View.OnClickListener clListener = new LoginClickListener(this, 8);

        popupView.findViewById(R.id.txt_ok).setOnClickListener(clListener);
        this.dialogBuilder.setView(popupView);
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }

        if (!this.isFinishing()) {
            this.currentDialog = this.dialogBuilder.show();
        }

        this.dismissDialog();
    }

    /**
     * Same pattern with the NetworkConnectError title and OK code 9; login() calls it when the
     * mobile-only check fails.
     */
    public final void showNetworkErrorDialog() {
        this.dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.custom_next_version_dialog, null, false);
        ((TextView)popupView.findViewById(R.id.dialog_title)).setText(this.getString(R.string.NetworkConnectError));
        View.OnClickListener clListener = new LoginClickListener(this, 9);

        popupView.findViewById(R.id.txt_ok).setOnClickListener(clListener);
        this.dialogBuilder.setView(popupView);
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }

        if (!this.isFinishing()) {
            this.currentDialog = this.dialogBuilder.show();
        }

        this.dismissDialog();
    }

    /**
     * Same pattern with the OnlineLoginRequired title and OK code 12.
     */
    public final void showLoginRequiredDialog() {
        this.dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.custom_next_version_dialog, null, false);
        ((TextView)popupView.findViewById(R.id.dialog_title)).setText(this.getString(R.string.OnlineLoginRequired));
        View.OnClickListener clListener = new LoginClickListener(this, 12);

        popupView.findViewById(R.id.txt_ok).setOnClickListener(clListener);
        this.dialogBuilder.setView(popupView);
        if (this.currentDialog != null) {
            this.currentDialog.dismiss();
        }

        if (!this.isFinishing()) {
            this.currentDialog = this.dialogBuilder.show();
        }

        this.dismissDialog();
    }

    public final void startLoginService() {
        // The id part is lowercased but the domain keeps its case: "User1" and "Team" give
        // "User1".toLowerCase() + "@Team" = "user1@Team".
        this.userAccount = this.idInput.getEditableText().toString().toLowerCase() + "@" + this.domainInput.getEditableText().toString();
        this.plainPassword = this.passwordInput.getEditableText().toString();
        // The hash goes in displayName and the typed password in plainPassword, matching what
        // onBackPressed restores.
        this.passwordHash = com.lorletra.propttsdk.utils.Util.sha512(this.plainPassword);

        DLog.log(this.logTag, "login mAccount : " + this.userAccount);
        appState.userAccount.title = this.userAccount;
        appState.userAccount.displayName = this.passwordHash;
        appState.userAccount.plainPassword = this.plainPassword;
        appState.userAccount.passwordless = Boolean.valueOf(false);

        // Resets the provision server URI for this account to an empty string before the service
        // starts.
        appConfig2.setProvisionServerUriForUser(appState.userAccount.title, "");
        Intent intent = new Intent(this, PTTService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceLauncher.startForegroundLegacyLogin(this, intent);
            appState.talking = true;
        } else {
            startService(intent);
        }

        // A second login while the spinner is up starts the service again but does not stack
        // another spinner or reschedule the timer.
        if (this.progressDialog == null) {
            this.progressDialog = new Dialog(this, R.style.MyDialog);
            this.progressDialog.setCancelable(false);
            // -2 is WRAP_CONTENT for both width and height, so the dialog sizes to the
            // ProgressBar.
            this.progressDialog.addContentView(new ProgressBar(this), new LinearLayout.LayoutParams(-2, -2));
            this.progressDialog.show();

            this.handler.removeCallbacks(this.dismissRunnable);
            // Any earlier schedule is removed first, so only one 60000 ms (60 s) timer is pending
            // at a time.
            this.handler.postDelayed(this.dismissRunnable, 60000L);
        }

    }

}
