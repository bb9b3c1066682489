/*
 * Asks for a password to confirm the option lock, labelling which password type, account or
 * user-setting, is configured. Typing is watched by a TextWatcherDispatcher, and the back, verify
 * and dialog OK buttons each get a LockConfirmClickListener with a different int argument. The
 * result starts as OK, and the system back press alone switches it to CANCELED.
 * showWrongPasswordDialog replaces any open error dialog, and onDestroy dismisses whatever dialog
 * is still held.
 */
package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.PttRepository;
import unnamed.TextWatcherDispatcher;
import unnamed.LockPasswordType;
import unnamed.LocaleSettings;
import unnamed.LockConfirmClickListener;
import androidx.appcompat.app.AlertDialog;

public class PTTOptionLockConfirmationActivity extends RootActivity {

    public String lockPassword;
    public Button verifyButton;
    public EditText confirmPasswordInput;
    public TextView lockTypeText;
    public View actionBarView;
    public AlertDialog wrongPasswordDialog;
    public View verificationLayout;
    public LocaleSettings accountInfo;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_lock_confirmation);


        RootActivity.setEdgeToEdge(this, false);


        accountInfo = PttRepository.getInstance(this).userAccount;
        lockPassword = accountInfo.displayName;
        verificationLayout = findViewById(R.id.layout_try_verification);
        verifyButton = (Button) findViewById(R.id.btn_verification);
        confirmPasswordInput = (EditText) findViewById(R.id.confirm_pass_word);
        actionBarView = findViewById(R.id.email_verification_action_bar);
        lockTypeText = (TextView) findViewById(R.id.option_lock_password);

        // The label follows the app-wide appConfig2 setting.
        if (appConfig2.lockPasswordType.equals(LockPasswordType.ACCOUNT_PASSWORD)) {
            lockTypeText.setText(getString(R.string.AccountPassword));
        } else {
            lockTypeText.setText(getString(R.string.UserSettingPassword));
        }

        // With passwordless set, the input is hidden and verify is enabled at once, so nothing has
        // to be typed.
        if (accountInfo.passwordless) {
            verifyButton.setEnabled(true);
            confirmPasswordInput.setVisibility(View.GONE);
        }

        ((TextView)actionBarView.findViewById(R.id.action_bar_title)).setText(getResources().getString(R.string.PTTOptionLock));
        actionBarView.findViewById(R.id.back_button).setOnClickListener(new LockConfirmClickListener(this,0));
        confirmPasswordInput.addTextChangedListener(new TextWatcherDispatcher(this,12));
        verifyButton.setOnClickListener(new LockConfirmClickListener(this,1));
        // Set once here; onBackPressed is the only place that changes it.
        setResult(RESULT_OK);
    }

    /**
     * Dismissing here keeps the error dialog from outliving the activity's window.
     */
    public void onDestroy() {
        super.onDestroy();

        if (wrongPasswordDialog != null) {
            wrongPasswordDialog.dismiss();
            wrongPasswordDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Builds the error dialog from custom_ok_dialog with the wrong-password title and message, and
     * clears the second detail line. Any earlier dialog is dismissed first, so only one shows at a
     * time. show() returns the dialog, which is kept so it can be dismissed later.
     */
    public void showWrongPasswordDialog() {
        View customView = getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
        customView.findViewById(R.id.txt_ok).setOnClickListener(new LockConfirmClickListener(this,2));
        ((TextView)customView.findViewById(R.id.dialog_title)).setText(getString(R.string.PasswordWrong));
        ((TextView)customView.findViewById(R.id.fail_to_check_id2)).setText(null);
        ((TextView)customView.findViewById(R.id.fail_to_check_id)).setText(getString(R.string.CurrentPasswordWrong));

        if (wrongPasswordDialog != null) {
            wrongPasswordDialog.dismiss();
        }

        // The locale font is applied to the view before it is placed in the dialog.
        applyFontForLocale(getApplicationContext(), customView);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(customView);
        this.wrongPasswordDialog = dialogBuilder.show();
    }

    /**
     * Overridden with an empty body, so showMessage calls on this screen display nothing.
     */
    @Override
    public void showMessage(String value) {
    }

}
