/*
 * Collects sign-up details and starts the PTT service to log in with the new account. onCreate
 * shows a progress dialog while a country lookup runs from the device language, network operator
 * and country. It then binds the input fields and attaches listeners and text watchers whose
 * integer codes select their behaviour. showErrorDialog reads the validation flags to pick its
 * message. login builds the full account name, hashes the password and writes both into the shared
 * account settings before starting the service.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.Util;

import java.util.Locale;

import unnamed.BundleUtils;
import unnamed.CompatUtils;
import unnamed.FocusChangeListener2;
import unnamed.LocaleSettings;
import unnamed.LogUtil;
import unnamed.PasswordVisibilityListener2;
import unnamed.ResponseHandler;
import unnamed.SignupClickListener;
import unnamed.SignupTextWatcher;
import unnamed.TaskRunnable;
import androidx.appcompat.app.AlertDialog;

public class SignupActivity extends RootActivity {

    public static final int DEFAULT_VALUE = 0;

    public View actionBar;

    public EditText idInput, passwordInput, confirmPasswordInput, nameInput, emailInput;

    public TextView countryText, domainText;

    public Button idCheckButton, signupButton;

    public String account;

    public String hashedPassword;

    public int[] validationResults;

    /**
     * countryCode3 is set from the country picker's result in onActivityResult.
     */
    public String password, countryCode3, countryName, displayName;

    public final boolean combinationValid = true;
    /**
     * These start false, so the error dialog reports a length problem until lengthValid is set to
     * true.
     */
    public boolean passwordsMatch = false;
    public boolean emailValid = false;
    public boolean lengthValid = false;

    public AlertDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);

        setEdgeToEdge(this, false);

        // Shown before the country lookup, whose result is delivered to ResponseHandler in mode
        // 18.
        showProgressDialog();

        appLogger.findNation(Locale.getDefault().getLanguage(), Util.getNetworkOperatorName(this), Util.getUserCountry(this),
                new ResponseHandler(this, 18));

        // Five slots, allocated before any of the watchers that follow are attached.
        validationResults = new int[5];

        countryText = (TextView) findViewById(R.id.country_button);

        actionBar = findViewById(R.id.signup_action_bar);

        idInput = (EditText) findViewById(R.id.signup_id_input);
        domainText = (TextView) findViewById(R.id.txt_domain);
        idCheckButton = (Button) findViewById(R.id.id_check_button);
        passwordInput = (EditText) findViewById(R.id.edit_input_pw);
        confirmPasswordInput = (EditText) findViewById(R.id.edit_confirm_pw);
        nameInput = (EditText) findViewById(R.id.edit_input_name);
        emailInput = (EditText) findViewById(R.id.edit_input_email);
        signupButton = (Button) findViewById(R.id.btn_sign_up);

        // Shows the fixed domain after the ID field; login appends the same suffix to the typed
        // ID.
        domainText.setText("@" + getString(R.string.domain));

        idCheckButton.setOnClickListener(new SignupClickListener(this, 5));

        idInput.addTextChangedListener(new SignupTextWatcher(this, 1));

        // Both password fields get the same input filters.
        passwordInput.setFilters(BundleUtils.getPasswordFilters(this));
        passwordInput.addTextChangedListener(new SignupTextWatcher(this, 2));
        passwordInput.setOnFocusChangeListener(new FocusChangeListener2(this, 2));

        confirmPasswordInput.setFilters(BundleUtils.getPasswordFilters(this));
        confirmPasswordInput.addTextChangedListener(new SignupTextWatcher(this, 3));

        nameInput.addTextChangedListener(new SignupTextWatcher(this, 4));

        View showPasswordButton = findViewById(R.id.layout_show_password);
        Button savePasswordButton = (Button) findViewById(R.id.save_show_password);
        // One listener class handles both the show-password area and the button, told apart by
        // modes 0 and 1.
        showPasswordButton.setOnClickListener(new PasswordVisibilityListener2(this, showPasswordButton, 0));
        savePasswordButton.setOnClickListener(new PasswordVisibilityListener2(this, showPasswordButton, 1));

        TextView actionBarTitle = (TextView) actionBar.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(getResources().getString(R.string.SignUpForProPTT));

        actionBar.findViewById(R.id.close_button).setOnClickListener(new SignupClickListener(this, 0));

        emailInput.addTextChangedListener(new SignupTextWatcher(this, 0));

        countryText.setOnClickListener(new SignupClickListener(this, 1));

        signupButton.setOnClickListener(new SignupClickListener(this, 2));

        if (appState.getServerType() != 3) {
            appState.getServerType();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 2001 is used: the name is displayed and the code is
        // kept in countryCode3.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            String mCountryName = data.getStringExtra("countryName");
            countryCode3 = data.getStringExtra("countryCode");

            countryText.setText(mCountryName);
        }
    }

    @Override
    public final void showMessage(String string) {
        // Posts to the UI thread, so this may be called from any thread.
        runOnUiThread(new TaskRunnable(26, SignupActivity.this, string));
    }

    public final void showErrorDialog() {
        View dialogLayout = getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);

        dialogLayout.findViewById(R.id.txt_ok).setOnClickListener(new SignupClickListener(this, 3));

        TextView title = (TextView) dialogLayout.findViewById(R.id.dialog_title);
        title.setText(getString(R.string.PasswordWrong));

        // Clears the second detail line so that only the first carries the reason.
        TextView detailText = (TextView) dialogLayout.findViewById(R.id.fail_to_check_id2);
        detailText.setText(null);

        // Set the error description based on validation results
        if (!lengthValid) {
            // Length is checked first, so a password that is both too short and mismatched reports
            // only the length error.
            TextView errorDetailText = (TextView) dialogLayout.findViewById(R.id.fail_to_check_id);
            errorDetailText.setText(getString(R.string.PasswordWrongLength));
        } else if (!combinationValid) {
            TextView errorDetailText = (TextView) dialogLayout.findViewById(R.id.fail_to_check_id);
            errorDetailText.setText(getString(R.string.PasswordWrongComibnation));
        } else if (!passwordsMatch) {
            TextView errorDetailText = (TextView) dialogLayout.findViewById(R.id.fail_to_check_id);
            errorDetailText.setText(getString(R.string.PasswordNotMatched));
        }

        // Replaces any dialog already shown before the new one is stored in the field.
        if (dialog != null) {
            dialog.dismiss();
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogLayout);

        dialog = dialogBuilder.show();
    }

    public final void login() {
        // For example, ID "Alice" becomes "alice@" followed by the domain string. Lowercasing
        // does not depend on the device's locale.
        account = idInput.getEditableText().toString().toLowerCase(Locale.ROOT) + "@" + getString(R.string.domain);

        password = passwordInput.getEditableText().toString();

        hashedPassword = Util.sha512(password);

        // Logs the account with a masked placeholder in place of the hash.
        LogUtil.logCredentials(new StringBuilder("login mAccount : ").append(account).append(" sha512Password : "), "******", logTag);

        // The shared account settings carry the new credentials: title holds the full account,
        // displayName the SHA-512 hash and plainPassword the raw text.
        LocaleSettings user = appState.userAccount;
        user.title = account;
        user.displayName = hashedPassword;
        user.plainPassword = password;

        // Points provisioning at the dev server base URL for this account before the service
        // starts.
        appConfig2.setProvisionServerUriForUser(account, appLogger.getDevServerBaseUrl());

        Intent serviceIntent = new Intent(this, PTTService.class);

        // From Android O the service is started in the foreground through CompatUtils and
        // serviceStarted is set; older versions use startService and leave the flag unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CompatUtils.startSignupForeground(this, serviceIntent);
            appState.serviceStarted = true;
        } else {
            startService(serviceIntent);
        }
    }
}
