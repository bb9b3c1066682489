/*
 * Drives the email-verification screen for the account held by PttRepository. onCreate fills both
 * email labels, shows a back button or a close button depending on the "fromAccount" extra, sets
 * the status line from the "CheckedEmail" flag in the server config, and switches to the waiting
 * layout when a stored preference says a verification is pending. showMessage parses a JSON reply
 * for the same flag and passes it to ActivityCallbackTask on the UI thread. Button clicks go to
 * EmailVerificationClickListener, told apart by selectors 1 to 5, and the result is set to
 * RESULT_OK during creation.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityCallbackTask;
import unnamed.EmailVerificationClickListener;
import unnamed.LocaleSettings;
import unnamed.PasswordVisibilityToggle2;
import unnamed.PttRepository;
import unnamed.TextWatcherDispatcher;
import androidx.appcompat.app.AlertDialog;

public class EmailVerificationActivity extends RootActivity {

    public View actionBar;

    public TextView statusText;
    public TextView emailText, emailText2;
    public TextView checkEmailText;
    public EditText confirmPassword;
    public TextView enterPasswordText;
    public Button verifyButton;
    public Button refreshButton;
    public Button cancelButton;
    public View backButton, closeButton;
    public View tryVerificationLayout;
    public View waitingLayout;

    public LocaleSettings user;
    public View belowLayout;
    public String email;

    public AlertDialog dialog;





    /**
     * Parses the JSON text and reads its "CheckedEmail" flag; text that is not JSON or lacks the
     * key leaves the flag false. For example {"CheckedEmail":true} posts true, and "abc" posts
     * false. The flag is handed to ActivityCallbackTask with selector 0 through runOnUiThread, so
     * it runs on the main thread.
     */
    @Override
    public final void showMessage(String text){
        JSONObject json = null;
        boolean checkedEmail = false;
        try {
            json = new JSONObject(text);
            checkedEmail = json.getBoolean("CheckedEmail");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        runOnUiThread(new ActivityCallbackTask(this, checkedEmail, 0));
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);
        setEdgeToEdge(this, false);

        Intent intent = new Intent();
        user = PttRepository.getInstance(this).userAccount;
        email = user.displayName;

        tryVerificationLayout = findViewById(R.id.layout_try_verification);
        waitingLayout = findViewById(R.id.layout_wating_for_verification);

        emailText = findViewById(R.id.txt_current_email);
        emailText2 = findViewById(R.id.txt_current_email2);
        checkEmailText = findViewById(R.id.txt_check_your_email);
        statusText = findViewById(R.id.txt_verification_status);
        verifyButton = findViewById(R.id.btn_verification);
        cancelButton = findViewById(R.id.btn_verification_cancel);
        refreshButton = findViewById(R.id.btn_refresh);
        confirmPassword = findViewById(R.id.confirm_pass_word);
        enterPasswordText = findViewById(R.id.txt_enter_your_pw);

        // Both labels show the account's email address.
        emailText.setText(user.email);
        emailText2.setText(user.email);

        actionBar = findViewById(R.id.email_verification_action_bar);
        backButton = actionBar.findViewById(R.id.back_button2);
        closeButton = actionBar.findViewById(R.id.close_button2);
        belowLayout = findViewById(R.id.layout_below);

        // For passwordless accounts verification needs no password. The button starts enabled, and
        // both the password field and its prompt are hidden.
        if (user.passwordless){
            verifyButton.setEnabled(true);
            confirmPassword.setVisibility(View.GONE);
            enterPasswordText.setVisibility(View.GONE);
        }


        TextView title = actionBar.findViewById(R.id.action_bar_title);
        title.setText(getResources().getString(R.string.EmailVerification));

        // 회원정보 수정 창에서 넘어왔는지 처리
        boolean fromAccount = getIntent().getBooleanExtra("fromAccount", false);
        // Only one exit is visible: from the account screen the back button is wired (selector 1)
        // and close is hidden; otherwise close is wired (selector 2) and back is hidden.
        if (fromAccount) {
            backButton.setOnClickListener(new EmailVerificationClickListener(this, 1));
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setOnClickListener(new EmailVerificationClickListener(this, 2));
            backButton.setVisibility(View.GONE);
        }

        JSONObject serverConfig = PttRepository.getInstance(this).serverConfig;
        try{
            boolean checkedEmail = serverConfig.getBoolean("CheckedEmail");
            // A missing key or wrong type throws JSONException, which is only logged, so the
            // status line keeps its layout text.
            if (checkedEmail){
                statusText.setText(getString(R.string.AlertEmailVerify));
            }else {
                statusText.setText(getString(R.string.WaitingForVerification));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        //리스너 추가
        confirmPassword.addTextChangedListener(new TextWatcherDispatcher(this, 9));

        // The preference defaults to false, so the waiting layout replaces the try layout only
        // when the flag was stored as true.
        if (RootActivity.appConfig2.getBooleanPreference("KEY_WAITING_FOR_EMAIL_VERIFICATION", false) == true){
            tryVerificationLayout.setVisibility(View.GONE);
            waitingLayout.setVisibility(View.VISIBLE);
        }
        // Verify, cancel and refresh use selectors 3, 4 and 5.
        verifyButton.setOnClickListener(new EmailVerificationClickListener(this, 3));
        cancelButton.setOnClickListener(new EmailVerificationClickListener(this, 4));
        refreshButton.setOnClickListener(new EmailVerificationClickListener(this, 5));

        View passwordToggle = findViewById(R.id.layout_show_password);
        Button saveShowPassword = findViewById(R.id.save_show_password);

        // There is no password field to reveal for passwordless accounts, so the toggle is hidden.
        if (user.passwordless) passwordToggle.setVisibility(View.GONE);
        saveShowPassword.setOnClickListener(new PasswordVisibilityToggle2(this, passwordToggle, 0));
        passwordToggle.setOnClickListener(new PasswordVisibilityToggle2(this, passwordToggle, 1));

        // The result is OK as soon as the screen is created, so the caller gets RESULT_OK however
        // the screen is left unless a later setResult changes it.
        setResult(RESULT_OK);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog left showing so it does not outlive the window, then drops the
        // reference.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
