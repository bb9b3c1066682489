/*
 * Shows the step before a lock password change, where an account marked passwordless gets only the
 * verification button. onCreate reads the account from PttRepository into the public userAccount
 * field and resizes the option label by the global font type. It then hands the back button, the
 * verification button and the password field to listeners, each given this activity. onDestroy
 * dismisses any loading dialog still held.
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
import unnamed.LockPasswordClickListener;
import unnamed.PttRepository;
import unnamed.TextWatcherDispatcher;
import androidx.appcompat.app.AlertDialog;

/**
 * 잠금 비밀번호 변경을 위해 이메일 인증 또는 기존 비밀번호를 입력받는 화면
 */
public class ChangeLockUserPasswordActivity extends EmBaseActivity {

    public View actionBar;

    public EditText confirmPasswordField;

    public TextView optionLockPasswordText;
    public Button verificationButton;

    public LocaleSettings userAccount;

    public View tryVerificationLayout;


    public AlertDialog loadingDialog;

    /**
     * The body is empty, so any message routed to showMessage on this screen is dropped instead of
     * shown.
     */
    @Override
    public final void showMessage(String message) {
    }

    // 기본 값: 0
    public static final int defaultMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_option_lock_confirmation);
        RootActivity.setEdgeToEdge(this, false);

        PttRepository repository = PttRepository.getInstance(this);
        // The account is kept in a field rather than a local, so it stays reachable through the
        // activity after onCreate returns. A null account would throw on the displayName read
        // below.
        userAccount = repository.userAccount;
        String userName = userAccount.displayName;

        tryVerificationLayout = findViewById(R.id.layout_try_verification);
        verificationButton = findViewById(R.id.btn_verification);
        confirmPasswordField = findViewById(R.id.confirm_pass_word);


        actionBar = findViewById(R.id.email_verification_action_bar);



        optionLockPasswordText = findViewById(R.id.option_lock_password);

        // Font size
        float fontSize1 = optionLockPasswordText.getTextSize();
        // Same rule as the other screens: the interval is 10 px, or 5 px when the size is under 20
        // px. Type 2 subtracts it unless the size is 5 px or less, type 0 adds it, and other types
        // keep the size. A 16 px label thus becomes 11 px or 21 px.
        float interval1 = 10;

        if(fontSize1 < 20) {
            interval1 = 5;
        }

        if(RootActivity.appConfig2.listFontType == 2) {
            // 적용하기 전 크기에서 -
            if(fontSize1 <= 5) {
                interval1 = 0;
            }

            optionLockPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1-interval1);
        } else if(RootActivity.appConfig2.listFontType == 0) {
            optionLockPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1+interval1);
        } else {
            optionLockPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1);
        }

        // setText does not change the text size, so replacing the label after resizing keeps the
        // adjusted size.
        optionLockPasswordText.setText(getString(R.string.UserSettingPassword));

        // When passwordless is set, the password field is hidden and the button is enabled, so only
        // the verification path is offered. Otherwise both keep their layout state.
        if(userAccount.passwordless) {
            verificationButton.setEnabled(true);
            confirmPasswordField.setVisibility(View.GONE);
        }

        TextView tvActionBarTitle = actionBar.findViewById(R.id.action_bar_title);
        tvActionBarTitle.setText(getResources().getString(R.string.ChangeLockPassword));
        View backBtn = actionBar.findViewById(R.id.back_button);

        // One listener class serves both buttons, mode 0 for back and 1 for verification. The
        // password field's text watcher is created with mode 3. The field gets its watcher even
        // when it is hidden for a passwordless account.
        backBtn.setOnClickListener(new LockPasswordClickListener(ChangeLockUserPasswordActivity.this, 0));
        confirmPasswordField.addTextChangedListener(new TextWatcherDispatcher(ChangeLockUserPasswordActivity.this, 3));

        verificationButton.setOnClickListener(new LockPasswordClickListener(ChangeLockUserPasswordActivity.this, 1));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the dialog tied to this window before the activity goes away. Clearing the
        // field makes any repeated call a no-op.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
