package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.ChangeLockPasswordClickListener;
import unnamed.LocaleSettings;
import unnamed.PttRepository;
import unnamed.TextWatcherDispatcher;
import androidx.appcompat.app.AlertDialog;

/**
 * Confirmation step shown before the lock password is changed. It asks for the password in
 * confirm_pass_word unless passwordless is set.
 */
public class ChangeLockUserPasswordActivity extends RootActivity {

    public EditText confirmPassword;
    public Button verifyButton;
    public AlertDialog dialog;

    public LocaleSettings account;

    public View verificationLayout;
    public View actionBar;


    /**
     * Status changes are ignored on this screen.
     */
    @Override
    public final void showMessage(String statusName) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_lock_confirmation);
        RootActivity.setEdgeToEdge(this, false);

        account = PttRepository.getInstance(this).userAccount;
        String password = account.displayName;

        verificationLayout = findViewById(R.id.layout_try_verification);
        verifyButton = (Button) findViewById(R.id.btn_verification);
        confirmPassword = (EditText) findViewById(R.id.confirm_pass_word);
        actionBar = findViewById(R.id.email_verification_action_bar);

        TextView title = findViewById(R.id.option_lock_password);
        title.setText(getString(R.string.UserSettingPassword));
        // With passwordless, no typed password is needed, so the verify button is enabled at once
        // and the field is hidden. Otherwise the button keeps the enabled state from the layout.
        if (account.passwordless) {
            verifyButton.setEnabled(true);
            confirmPassword.setVisibility(View.GONE);
        }

        TextView actionBarTitle = actionBar.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(getResources().getString(R.string.ChangeLockPassword));
        View backButton = actionBar.findViewById(R.id.back_button);
        backButton.setOnClickListener(new ChangeLockPasswordClickListener(this, 0));

        // The watcher is attached even when the field is hidden.
        confirmPassword.addTextChangedListener(new TextWatcherDispatcher(this, 2));
        verifyButton.setOnClickListener(new ChangeLockPasswordClickListener(this, 1));

    }

    /**
     * Dismissing here keeps a dialog that is still open from outliving the destroyed activity's
     * window.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
