/*
 * A screen for entering and confirming a new lock password. onCreate binds the two fields and the
 * change button, and passes this activity to listener objects that are told apart by integer
 * codes. The public passwordValid and passwordMatched flags start false and can be reached by
 * those listeners. onDestroy dismisses the dialog field.
 */
package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import unnamed.LocaleSettings;
import unnamed.FocusChangeListener2;
import unnamed.PasswordTextWatcher3;
import unnamed.PasswordDialogClickListener;
import unnamed.PttRepository;
import androidx.appcompat.app.AlertDialog;

public class ChangeLockAccountPasswordActivity extends RootActivity {

    public EditText newPassword;
    public EditText confirmPassword;
    public Button changeButton;

    public AlertDialog dialog;
    public View actionBar;
    public final Boolean alwaysValid = true;
    public Boolean passwordValid = false;
    public Boolean passwordMatched = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_lock_password);
        RootActivity.setEdgeToEdge(this, false);

        PttRepository repository = PttRepository.getInstance(this);
        LocaleSettings account = repository.userAccount;
        String password = account.displayName;

        changeButton = (Button) findViewById(R.id.btn_pw_change);
        newPassword = (EditText) findViewById(R.id.new_pw);
        confirmPassword = (EditText) findViewById(R.id.confirm_pw);

        actionBar = findViewById(R.id.change_password_action_bar);
        TextView title = actionBar.findViewById(R.id.action_bar_title);
        title.setText(getResources().getString(R.string.ChangeLockPassword));
        View backButton = actionBar.findViewById(R.id.back_button);
        // The back button and the change button use the same listener class, with codes 0 and 1.
        backButton.setOnClickListener(new PasswordDialogClickListener(this, 0));

        changeButton.setOnClickListener(new PasswordDialogClickListener(this, 1));
        // Only the new-password field gets a focus listener; both fields get text watchers, with
        // codes 0 and 1.
        newPassword.setOnFocusChangeListener(new FocusChangeListener2(this, 0));
        newPassword.addTextChangedListener(new PasswordTextWatcher3(this, 0));
        confirmPassword.addTextChangedListener(new PasswordTextWatcher3(this, 1));

    }

    @Override
    public final void onDestroy() {
        // Dismissing here keeps any dialog still showing from outliving the activity.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
