/*
 * Runs an email-change screen that shows the stored address and takes a new address plus, unless
 * the account is passwordless, the password. It scales all their text to the app's font setting
 * with the same step rules as the password screen. onCreate looks up the views and attaches
 * EmailTextWatcher, EmailClickListener and PasswordVisibilityToggle3 instances, each built with
 * this activity and a number. showMessage passes a uid to a TaskRunner on the UI thread, a
 * successful result for request 4002 closes the screen, and onDestroy dismisses the dialog field.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import unnamed.EmBaseActivity;
import unnamed.PttRepository;
import unnamed.EmailClickListener;
import unnamed.EmailTextWatcher;
import unnamed.PasswordVisibilityToggle3;
import unnamed.TaskRunner;
import unnamed.LocaleSettings;
import androidx.appcompat.app.AlertDialog;

/**
 * Screen for changing the account email. It shows session.email as the current value and asks
 * for the password unless session.passwordless is set.
 */
public class ChangeEmailActivity extends EmBaseActivity {
    public View actionBar;
    public TextView emailText, enterPasswordText, currentEmailText, showPasswordText;
    public EditText newEmailInput, confirmPasswordInput;
    public Button changeButton;
    public LocaleSettings session;
    public AlertDialog dialog;
    public String accountName;
    public int sizes[];
    public String emailExistence;

    @Override
    public final void showMessage(String uid) {
        // runOnUiThread runs the TaskRunner at once when called on the main thread and posts it
        // otherwise, so background callers can use this method too.
        runOnUiThread(new TaskRunner(this,uid,12,false));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request code 4002 finishes this screen; a cancel or any other
        // request leaves it open.
        if (resultCode == RESULT_OK && requestCode == 4002)
            finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_change_email);
        RootActivity.setEdgeToEdge(this, false);
        // The account comes from the PttRepository singleton and is read once per creation.
        session = PttRepository.getInstance(this).userAccount;
        sizes = new int[2];
        accountName = session.displayName;

        emailText = (TextView) findViewById(R.id.txt_email);
        emailText.setText(session.email);
        newEmailInput = (EditText) findViewById(R.id.edit_new_email);
        confirmPasswordInput = (EditText) findViewById(R.id.edit_confirm_pass_word);
        changeButton = (Button) findViewById(R.id.btn_email_change);
        enterPasswordText = (TextView) findViewById(R.id.txt_enter_your_pw);
        currentEmailText = (TextView) findViewById(R.id.current_email_txt);
        showPasswordText = (TextView) findViewById(R.id.show_password_txt);
        actionBar = findViewById(R.id.change_email_action_bar);
        ((TextView) this.actionBar.findViewById(R.id.action_bar_title)).setText(getResources().getString(R.string.ChangeEmail));

        //Resizing text according to the text size setting
        float f_orgTextSize1 = emailText.getTextSize();
        // The original pixel sizes of all six views are read before any change and written back in
        // pixel units, so each adjustment starts from the layout value.
        float f_orgTextSize2 = enterPasswordText.getTextSize();
        float f_orgTextSize3 = currentEmailText.getTextSize();
        float f_orgTextSize4 = showPasswordText.getTextSize();
        float f_orgTextSize5 = newEmailInput.getTextSize();
        float f_orgTextSize6 = confirmPasswordInput.getTextSize();

        // The step is 5 px below 20 px and 10 px otherwise; for example 16 px gives 5 and 28 px
        // gives 10.
        int size1 = f_orgTextSize1 < 20 ? 5 : 10;
        int size2 = f_orgTextSize2 < 20 ? 5 : 10;
        int size3 = f_orgTextSize3 < 20 ? 5 : 10;
        int size4 = f_orgTextSize4 < 20 ? 5 : 10;
        int size5 = f_orgTextSize5 < 20 ? 5 : 10;
        int size6 = f_orgTextSize6 < 20 ? 5 : 10;

        int textSizeMode = RootActivity.appConfig2.listFontType;
        if (textSizeMode == 2) {
            // Shrink mode (listFontType 2) keeps a step only for sizes above 5 px, so 16 px
            // becomes 11 px while 4 px is left at 4 px.
            if (f_orgTextSize1 > 5) {
                size1 = size1;
            } else {
                size1 = 0;
            }
            if (f_orgTextSize2 > 5) {
                size2 = size2;
            } else {
                size2 = 0;
            }
            if (f_orgTextSize3 > 5) {
                size3 = size3;
            } else {
                size3 = 0;
            }
            if (f_orgTextSize4 > 5) {
                size4 = size4;
            } else {
                size4 = 0;
            }
            if (f_orgTextSize5 > 5) {
                size5 = size5;
            } else {
                size5 = 0;
            }
            if (f_orgTextSize6 > 5) {
                size6 = size6;
            } else {
                size6 = 0;
            }

            emailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize1 - size1);
            enterPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize2 - size2);
            currentEmailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize3 - size3);
            showPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize4 - size4);
            newEmailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize5 - size5);
            confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize6 - size6);
        } else if (textSizeMode == 0) {
            // Enlarge mode (0) adds the full step with no cap, so 16 px becomes 21 px; any other
            // mode writes the original size back.
            emailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize1 + size1);
            enterPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize2 + size2);
            currentEmailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize3 + size3);
            showPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize4 + size4);
            newEmailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize5 + size5);
            confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize6 + size6);
        } else {
            emailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize1);
            enterPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize2);
            currentEmailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize3);
            showPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize4);
            newEmailInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize5);
            confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize6);
        }

        // The back button and, below, the change button each get an EmailClickListener, built with
        // 0 and 1 respectively.
        actionBar.findViewById(R.id.back_button).setOnClickListener(new EmailClickListener(this,0));
        // With passwordless set, the password field and its label are hidden, so no password is
        // asked for on this screen.
        if (session.passwordless) {
            confirmPasswordInput.setVisibility(View.GONE);
            enterPasswordText.setVisibility(View.GONE);
        }
        // Both inputs get an EmailTextWatcher, 0 for the new email and 1 for the password; the
        // password watcher is attached even when that field is hidden.
        newEmailInput.addTextChangedListener(new EmailTextWatcher(this,0));
        confirmPasswordInput.addTextChangedListener(new EmailTextWatcher(this,1));
        changeButton.setOnClickListener(new EmailClickListener(this,1));
        //Check for displaying current Entering Password in plain text
        View showpwdview = findViewById(R.id.layout_show_password);
        ((Button) findViewById(R.id.save_show_password)).setOnClickListener(new PasswordVisibilityToggle3(this,showpwdview,0));
        // The show-password button and its surrounding layout each get a PasswordVisibilityToggle3
        // holding the same layout view, built with 0 for the button and 1 for the layout.
        showpwdview.setOnClickListener(new PasswordVisibilityToggle3(this,showpwdview,1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After the base teardown, any dialog still held is dismissed and the field cleared, so no
        // dialog window outlives the activity.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
