/*
 * An email-change screen that shows the account's current address and connects the new-email and
 * password fields to listener objects given this activity. onCreate reads the account from
 * PttRepository and hides the password input when the account is passwordless. showMessage
 * forwards text to a TaskRunner on the UI thread. A matching activity result closes the screen.
 */
package com.lorletra.proptt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.ChangeEmailClickListener;
import unnamed.EmailTextWatcher;
import unnamed.LocaleSettings;
import unnamed.PttRepository;
import unnamed.ShowPasswordEmailClickListener;
import unnamed.TaskRunner;
import androidx.appcompat.app.AlertDialog;

/**
 * Email-change screen. It shows the current address from account.email and asks for a new one.
 */
public class ChangeEmailActivity extends RootActivity {

    public TextView emailText;
    public TextView passwordPrompt;
    public Button changeButton;

    public EditText confirmPassword;
    public EditText newEmail;

    public View actionBar;
    public AlertDialog dialog;
    public String password;
    /**
     * These fields are public so the listener objects built with this activity can read and set
     * them.
     */
    public String pendingPassword;

    public int[] pairBuffer;

    public LocaleSettings account;


    @Override
    public final void showMessage(final String msg) {
        // Posting through runOnUiThread lets callers on any thread show a message; TaskRunner gets
        // code 11 and false along with the text.
        runOnUiThread(new TaskRunner(this, msg, 11, false));
    }

    @Override
    public final void onActivityResult(int rc, int rs, Intent data) {
        super.onActivityResult(rc, rs, data);
        // The screen closes only when request 4002 returns RESULT_OK. Any other result, including
        // a cancel of 4002, leaves it open.
        if (rs == Activity.RESULT_OK && rc == 4002) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        RootActivity.setEdgeToEdge(this, false);

        account = PttRepository.getInstance(this).userAccount;
        pairBuffer = new int[2];
        // password takes the account's displayName, not a stored password.
        password = account.displayName;

        emailText = (TextView) findViewById(R.id.txt_email);
        emailText.setText(account.email);

        newEmail = (EditText) findViewById(R.id.edit_new_email);
        confirmPassword = (EditText) findViewById(R.id.edit_confirm_pass_word);
        changeButton = (Button) findViewById(R.id.btn_email_change);
        passwordPrompt = (TextView) findViewById(R.id.txt_enter_your_pw);

        actionBar = findViewById(R.id.change_email_action_bar);
        TextView title = actionBar.findViewById(R.id.action_bar_title);
        title.setText(getResources().getString(R.string.ChangeEmail));
        View backButton = actionBar.findViewById(R.id.back_button);
        backButton.setOnClickListener(new ChangeEmailClickListener(this, 0));

        // With passwordless set, no password is asked for: the confirm field and its prompt are
        // hidden. The text watchers are still attached.
        if (account.passwordless) {
            confirmPassword.setVisibility(View.GONE);
            passwordPrompt.setVisibility(View.GONE);
        }

        // The new-email field and the password field share the EmailTextWatcher class, told apart
        // by codes 0 and 1.
        newEmail.addTextChangedListener(new EmailTextWatcher(this, 0));
        confirmPassword.addTextChangedListener(new EmailTextWatcher(this, 1));

        changeButton.setOnClickListener(new ChangeEmailClickListener(this, 1));

        View showPasswordLayout = findViewById(R.id.layout_show_password);
        Button showPasswordButton = (Button) findViewById(R.id.save_show_password);
        // The show-password button is hidden under the same passwordless rule, but its click
        // listener is still set.
        if (account.passwordless) {
            showPasswordButton.setVisibility(View.GONE);
        }

        showPasswordButton.setOnClickListener(new ShowPasswordEmailClickListener(this, showPasswordLayout, 0));
        showPasswordLayout.setOnClickListener(new ShowPasswordEmailClickListener(this, showPasswordLayout, 1));
    }

    @Override
    public final void onDestroy() {
        // Any dialog still showing is dismissed and cleared so its window does not outlive the
        // activity.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
