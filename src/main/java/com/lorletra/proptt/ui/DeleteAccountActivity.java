/*
 * Builds the account-deletion screen: it reads the current account from the PttRepository
 * singleton, binds the action bar, password field and delete button, and hands their events to
 * listener objects built with this activity and a selector number. The passwordless flag of that
 * account decides whether the password field and the show-password toggle are shown at all.
 * progressDialog is never assigned here, but onDestroy dismisses and clears it if it was set.
 */
package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.DeleteAccountClickListener;
import unnamed.LocaleSettings;
import unnamed.PasswordVisibilityToggleListener2;
import unnamed.PttRepository;
import unnamed.TextWatcherDispatcher;
import androidx.appcompat.app.AlertDialog;

public class DeleteAccountActivity extends RootActivity {
    public static final int DEFAULT_VALUE = 0;

    public AlertDialog progressDialog;

    public LocaleSettings user;

    public View actionBar;

    public String password;
    public EditText passwordInput;
    public Button deleteButton;
    public AlertDialog.Builder requestHandler;
    /**
     * Starts as an empty string so the field is non-null before onCreate replaces it.
     */
    public String accessToken = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        setEdgeToEdge(this, false);

        // Holds the account object as it is at creation; the passwordless checks below read this
        // reference.
        user = PttRepository.getInstance(this).userAccount;

        actionBar = findViewById(R.id.delete_account_action_bar);
        passwordInput = findViewById(R.id.edit_pw_input);
        deleteButton = findViewById(R.id.account_delete_button);

        TextView title = actionBar.findViewById(R.id.action_bar_title);
        title.setText(getResources().getString(R.string.DeleteAccount));

        View backButton = actionBar.findViewById(R.id.back_button);
        // The back button and the delete button share one listener class, told apart by the
        // selector, 0 here and 1 for delete.
        backButton.setOnClickListener(new DeleteAccountClickListener(this, 0));

        // When passwordless is set no password is asked for: the delete button starts enabled and
        // the password field is hidden. Otherwise the button keeps the enabled state the layout
        // gives it.
        if (user.passwordless) {
            deleteButton.setEnabled(true);
            passwordInput.setVisibility(View.GONE);
        }

        // The watcher is attached even when the field has just been hidden for a passwordless
        // account.
        passwordInput.addTextChangedListener(new TextWatcherDispatcher(this, 8));

        deleteButton.setOnClickListener(new DeleteAccountClickListener(this, 1));

        View passwordToggle = findViewById(R.id.layout_show_password);
        Button saveShowPassword = findViewById(R.id.save_show_password);

        // The show-password toggle is hidden in the same passwordless case, since there is no
        // password field to reveal.
        if (user.passwordless) passwordToggle.setVisibility(View.GONE);
        // Both the save_show_password button and the toggle layout get a listener bound to the
        // toggle view, with selectors 0 and 1.
        saveShowPassword.setOnClickListener(new PasswordVisibilityToggleListener2(this, passwordToggle, 0));
        passwordToggle.setOnClickListener(new PasswordVisibilityToggleListener2(this, passwordToggle, 1));

        // Overwrites the empty default with the title of the account held by appState, which is
        // read from RootActivity, not from the repository above.
        accessToken = appState.userAccount.title;
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no dialog was ever created; dismissing here keeps a
        // dialog from outliving its activity window, and clearing the field drops the reference.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
