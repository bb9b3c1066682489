/*
 * Asks the user to confirm the lock password before the option lock changes. onCreate scales the
 * password field and its label by the configured list font type. It also names the field after the
 * configured lock password type, hides the field for passwordless accounts, and attaches back,
 * verify and text-change listeners. The result is preset to RESULT_OK when the screen is created,
 * and onBackPressed switches it to RESULT_CANCELED. showWrongPasswordDialog replaces any open
 * error dialog with a new one, and onDestroy dismisses whatever dialog is still held.
 */
package com.lorletra.proptt.embedded.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import unnamed.EmBaseActivity;
import unnamed.LocaleSettings;
import unnamed.LockConfirmationClickListener;
import unnamed.LockPasswordType;
import unnamed.PttRepository;
import unnamed.TextWatcherDispatcher;
import androidx.appcompat.app.AlertDialog;

public class PTTOptionLockConfirmationActivity extends EmBaseActivity
{

    public static final int DEFAULT_STATE = 0;

    public LocaleSettings userInfo;
    public String email;

    public Button verifyButton;
    public EditText confirmPasswordInput;
    public TextView passwordLabel;

    public View tryVerificationLayout;
    public View actionBarView;
    public AlertDialog wrongPasswordDialog;
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_option_lock_confirmation);
        RootActivity.setEdgeToEdge(this, false);
        userInfo = PttRepository.getInstance(this).userAccount;
        email = userInfo.displayName;

        tryVerificationLayout = findViewById(R.id.layout_try_verification);

        verifyButton = findViewById(R.id.btn_verification);
        confirmPasswordInput = findViewById(R.id.confirm_pass_word);
        actionBarView = findViewById(R.id.email_verification_action_bar);

        passwordLabel = findViewById(R.id.option_lock_password);

        float etOriginalSizePx = confirmPasswordInput.getTextSize();
        float txtOriginalSizePx = passwordLabel.getTextSize();

        // Each view gets an offset of 5 px if its text is under 20 px and 10 px otherwise; for
        // example, a 42 px field becomes 32 px for type 2 and 52 px for type 0.
        float etOffset = etOriginalSizePx < 20 ? 5 : 10;
        float txtOffset = txtOriginalSizePx < 20 ? 5 : 10;

        int fontSizeType = RootActivity.appConfig2.listFontType;
        if (fontSizeType == 2) // S
        {
            // A size of 5 px or less can only have the 5 px offset, and subtracting it would give
            // zero or a negative size (4 px would become -1 px), so such text keeps its size.
            if (etOriginalSizePx <= 5)
            {
                etOffset = 0;
            }

            if (txtOriginalSizePx <= 5)
            {
                txtOffset = 0;
            }
            confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, etOriginalSizePx-etOffset);
            passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtOriginalSizePx-txtOffset);


        } else if (fontSizeType == 0) // L
        {
            confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, etOriginalSizePx+etOffset);
            passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtOriginalSizePx+txtOffset);

        } else
        {
            // For any other font type, each view gets its own size back, set in pixels.
            confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, etOriginalSizePx);
            passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtOriginalSizePx);
        }
        // The label only names the expected password; which password is checked is decided by the
        // verify listener.
        boolean useAccountPassword = RootActivity.appConfig2.lockPasswordType.equals(LockPasswordType.ACCOUNT_PASSWORD);
        if (useAccountPassword)
            passwordLabel.setText(getString(R.string.AccountPassword));
        else
            passwordLabel.setText(getString(R.string.UserSettingPassword));
        // With passwordless the password field is hidden and verify can be pressed without typing
        // anything.
        if (userInfo.passwordless)
        {
            verifyButton.setEnabled(true);
            confirmPasswordInput.setVisibility(View.GONE);
        }

        TextView title = actionBarView.findViewById(R.id.action_bar_title);
        title.setText(getResources().getString(R.string.PTTOptionLock));

        View back = actionBarView.findViewById(R.id.back_button);
        back.setOnClickListener(new LockConfirmationClickListener(this,0));
        confirmPasswordInput.addTextChangedListener(new TextWatcherDispatcher(this,13));
        verifyButton.setOnClickListener(new LockConfirmationClickListener(this,1));
        // Any route out of the screen other than onBackPressed reports RESULT_OK to the caller,
        // unless a listener changes the result.
        setResult(RESULT_OK);
    }
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        // The dialog only exists after a wrong password, so it may be null. Dismissing it here
        // keeps it from outliving its window.
        if (wrongPasswordDialog != null)
        {
            wrongPasswordDialog.dismiss();
            wrongPasswordDialog = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public final void showMessage(String s)
    {
    }

    public final void showWrongPasswordDialog(){
        View dialog = getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
        dialog.findViewById(R.id.txt_ok).setOnClickListener(new LockConfirmationClickListener(this,2));
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(getString(R.string.PasswordWrong));
        ((TextView) dialog.findViewById(R.id.fail_to_check_id2)).setText(null);
        ((TextView) dialog.findViewById(R.id.fail_to_check_id)).setText(getString(R.string.CurrentPasswordWrong));

        // An open dialog is closed first, so repeated wrong attempts replace the dialog rather
        // than stacking copies.
        if(wrongPasswordDialog!=null){
            wrongPasswordDialog.dismiss();
        }

        applyFontForLocale(getApplicationContext(), dialog);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialog);
        // show() builds and displays the dialog; its reference is kept so a later call or
        // onDestroy can dismiss it.
        wrongPasswordDialog = builder.show();
    }
}
