/*
 * A password-change screen that lists the password rules and connects its input fields to shared
 * listener classes. onCreate inflates the layout and reads the user account from PttRepository. It
 * then reads a fixed-position policy token from AudioRouter to decide which rule lines are visible
 * and what counts they show. Each listener object is given this activity, so it can reach the
 * public fields, including the validity flags that showPasswordErrorDialog turns into a message.
 * Both dialog methods keep at most one dialog open through the dialog field, and onDestroy
 * dismisses it.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import unnamed.BundleUtils;
import unnamed.ChangeBlockedPasswordClickListener;
import unnamed.ChangeBlockedPasswordFocusListener;
import unnamed.ChangeBlockedPasswordTextWatcher;
import unnamed.LocaleSettings;
import unnamed.MiscUtils;
import unnamed.AudioRouter;
import unnamed.PttRepository;
import unnamed.ShowPasswordClickListener;
import unnamed.TouchDispatcher;
import androidx.appcompat.app.AlertDialog;

public class ChangeBlockedPasswordActivity extends RootActivity {
    public LocaleSettings account;

    public AlertDialog dialog;
    public EditText currentPassword;
    public EditText newPassword;
    public EditText confirmPassword;
    public Button changeButton;
    public View actionBar;
    public TextView minimumLengthText;
    public TextView minimumUpperText;
    public TextView minimumLowerText;
    public TextView minimumEnglishText;
    public TextView minimumNumberText;
    public TextView minimumSymbolText;
    public TextView maximumLengthText;
    public LinearLayout layout;


    /**
     * Validity flags start false. They are public so the listener objects built with this activity
     * can reach them, and showPasswordErrorDialog reads them to pick its message.
     */
    public Boolean currentPasswordValid = false;
    public final Boolean combinationValid = true;
    public Boolean passwordMatched = false;
    public Boolean passwordChecked = false;

    /**
     * Code passed to the click listener of the OK button in the password error dialog.
     */
    public static final int defaultCode = 0;
    public String password;

    public String pendingPassword2;

    public ChangeBlockedPasswordActivity() {
        // A handler is created here but not kept.
        new Handler();
    }

    @Override
    public final void onError(int what, String state) {

    }

    /**
     * Shows a one-button dialog with the given title and message. Its OK button gets listener code
     * 2.
     */
    public final void showOkDialog(String title, String message) {

        View dialogView = getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);

        dialogView.findViewById(R.id.txt_ok).setOnClickListener(new ChangeBlockedPasswordClickListener(this, 2));

        TextView id = dialogView.findViewById(R.id.dialog_title);
        id.setText(title);

        TextView idInternal = dialogView.findViewById(R.id.fail_to_check_id2);
        // Setting null empties the second message line, so only the message passed in is shown.
        idInternal.setText(null);

        TextView idProxy = dialogView.findViewById(R.id.fail_to_check_id);
        idProxy.setText(message);

        // Any earlier dialog is dismissed before the new one is shown, so the dialog field always
        // refers to the dialog on screen and none is left open behind it.
        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        dialog = builder.show();
    }

    /**
     * The message comes from the first flag that fails, checked in this order: current password,
     * then combination, then match. For example, with currentPasswordValid true and
     * passwordMatched false, the dialog says PasswordNotMatched. When every check passes, the
     * message view keeps its text from the layout.
     */
    public final void showPasswordErrorDialog() {
        TextView idInternal;
        TextView idProxy;
        View dialogView = getLayoutInflater().inflate(
                R.layout.custom_ok_dialog, null);

        dialogView.findViewById(R.id.txt_ok).setOnClickListener(
                new ChangeBlockedPasswordClickListener(this, defaultCode));

        TextView id = dialogView.findViewById(R.id.dialog_title);
        id.setText(getString(R.string.PasswordWrong));

        idInternal = dialogView.findViewById(R.id.fail_to_check_id2);
        idInternal.setText(null);


        if (!currentPasswordValid) {
            idProxy = dialogView.findViewById(R.id.fail_to_check_id);
            idProxy.setText(getString(R.string.CurrentPasswordWrong));
        } else if (!combinationValid) {
            idProxy = dialogView.findViewById(R.id.fail_to_check_id);
            idProxy.setText(getString(R.string.PasswordWrongComibnation));
        } else if (!passwordMatched) {
            idProxy = dialogView.findViewById(R.id.fail_to_check_id);
            idProxy.setText(getString(R.string.PasswordNotMatched));
        }

        if (dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        dialog = builder.show();
    }



    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        DLog.log(logTag,
                MiscUtils.buildWithInts(requestCode, resultCode, "Activity Result : requestCode =>",
                        ", resultCode =>", ", data => ").append(data).toString());

    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.log(logTag, "onCreate");
        RootActivity.logger.writeDebugLog("APP", "ChangeBlockedPasswordActivity,onCreate,,");
        setContentView(R.layout.activity_change_blocked_password);
        RootActivity.setEdgeToEdge(this, false);

        actionBar = findViewById(R.id.login_action_bar);
        TextView title = actionBar.findViewById(R.id.action_bar_title);
        title.setText(getText(R.string.ChangePassword));
        View closeButton = actionBar.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new ChangeBlockedPasswordClickListener(this, 3));

        account = PttRepository.getInstance(this).userAccount;
        // password takes the account's displayName.
        password = account.displayName;

        changeButton = findViewById(R.id.btn_pw_change);
        currentPassword = findViewById(R.id.current_pw);
        newPassword = findViewById(R.id.new_pw);
        confirmPassword = findViewById(R.id.confirm_pw);
        layout = findViewById(R.id.activity_change_blocked_password_layout);

        minimumLengthText = findViewById(R.id.minimum_length_txt);
        minimumUpperText = findViewById(R.id.minimum_upper_txt);
        minimumLowerText = findViewById(R.id.minimum_lower_txt);
        minimumEnglishText = findViewById(R.id.minimum_english_txt);
        minimumNumberText = findViewById(R.id.minimum_number_txt);
        minimumSymbolText = findViewById(R.id.minimum_symbol_txt);
        maximumLengthText = findViewById(R.id.maximum_length_txt);

        // The token must be at least 24 characters long, because these substring calls sit outside
        // any try block and a shorter token throws here. Characters 1–2 hold the minimum length,
        // 11–15 each hold a single-digit count, and 22–23 hold the maximum length.
        String passwordToken = AudioRouter.getInstance3(getApplicationContext()).getPasswordToken();
        String minLength = passwordToken.substring(1, 3);
        // One leading zero is dropped, so "08" becomes "8" in the displayed text. parseInt reads
        // either form the same way, so this affects only what the user sees. "00" becomes "0",
        // which later hides the line.
        if (minLength.startsWith("0")) {
            minLength = passwordToken.substring(2, 3);
        }
        String upper = passwordToken.substring(11, 12);
        String lower = passwordToken.substring(12, 13);
        String english = passwordToken.substring(13, 14);
        String number = passwordToken.substring(14, 15);
        String symbol = passwordToken.substring(15, 16);
        String maxLength = passwordToken.substring(22, 24);
        if (maxLength.startsWith("0")) {
            maxLength = passwordToken.substring(23, 24);
        }


        // Every rule line follows the same pattern: a value above zero makes the line visible as
        // "label : value", and zero or less hides it. A non-numeric character makes parseInt
        // throw; the exception is caught and the view keeps its visibility from the layout.
        if (!minLength.equals("")) {
            try {
                if (Integer.parseInt(minLength) > 0) {
                    minimumLengthText.setVisibility(View.VISIBLE);
                    minimumLengthText.setText(getString(R.string.MinimumPasswordLetters) + " : " + minLength);
                } else {
                    minimumLengthText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumLengthText.setVisibility(View.GONE);
        }

        if (!maxLength.equals("")) {
            try {
                if (Integer.parseInt(maxLength) > 0) {
                    maximumLengthText.setVisibility(View.VISIBLE);
                    maximumLengthText.setText(getString(R.string.MaximumPasswordLetters) + " : " + maxLength);
                } else {
                    maximumLengthText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            maximumLengthText.setVisibility(View.GONE);
        }

        if (!upper.equals("")) {
            try {
                if (Integer.parseInt(upper) > 0) {
                    minimumUpperText.setVisibility(View.VISIBLE);
                    minimumUpperText.setText(getString(R.string.MinimumUppercaseLetters) + " : " + upper);
                } else {
                    minimumUpperText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumUpperText.setVisibility(View.GONE);
        }

        if (!lower.equals("")) {
            try {
                if (Integer.parseInt(lower) > 0) {
                    minimumLowerText.setVisibility(View.VISIBLE);
                    minimumLowerText.setText(getString(R.string.MinimumLowercaseLetters) + " : " + lower);
                } else {
                    minimumLowerText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumLowerText.setVisibility(View.GONE);
        }

        if (!english.equals("")) {
            try {
                if (Integer.parseInt(english) > 0) {
                    minimumEnglishText.setVisibility(View.VISIBLE);
                    minimumEnglishText.setText(getString(R.string.MinimumEnglishLetters) + " : " + english);
                } else {
                    minimumEnglishText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumEnglishText.setVisibility(View.GONE);
        }

        if (!number.equals("")) {
            try {
                if (Integer.parseInt(number) > 0) {
                    minimumNumberText.setVisibility(View.VISIBLE);
                    minimumNumberText.setText(getString(R.string.MinimumNumericCharacters) + " : " + number);
                } else {
                    minimumNumberText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumNumberText.setVisibility(View.GONE);
        }

        if (!symbol.equals("")) {
            try {
                if (Integer.parseInt(symbol) > 0) {
                    minimumSymbolText.setVisibility(View.VISIBLE);
                    minimumSymbolText.setText(getString(R.string.MinimumSpecialCharacters) + " : " + symbol);
                } else {
                    minimumSymbolText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumSymbolText.setVisibility(View.GONE);
        }

        // Only the new and confirm fields get the password input filters; the current-password
        // field is left unfiltered.
        newPassword.setFilters(BundleUtils.getPasswordFilters(this));
        confirmPassword.setFilters(BundleUtils.getPasswordFilters(this));

        // Each listener gets this activity plus an integer code, so one class serves several
        // views. The current and new fields get both a text watcher and a focus listener, while
        // the confirm field gets only a text watcher.
        changeButton.setOnClickListener(new ChangeBlockedPasswordClickListener(this, 4));
        currentPassword.addTextChangedListener(new ChangeBlockedPasswordTextWatcher(this, 0));
        currentPassword.setOnFocusChangeListener(new ChangeBlockedPasswordFocusListener(this, 0));
        newPassword.setOnFocusChangeListener(new ChangeBlockedPasswordFocusListener(this, 1));
        newPassword.addTextChangedListener(new ChangeBlockedPasswordTextWatcher(this, 1));
        confirmPassword.addTextChangedListener(new ChangeBlockedPasswordTextWatcher(this, 2));
        View showPasswordLayout = findViewById(R.id.layout_show_password);
        Button saveShowPassword = findViewById(R.id.save_show_password);

        // The show-password button and its layout share one listener class. Both receive the
        // layout view and differ only by code 0 or 1.
        saveShowPassword.setOnClickListener(new ShowPasswordClickListener(this, showPasswordLayout, 0));

        showPasswordLayout.setOnClickListener(new ShowPasswordClickListener(this, showPasswordLayout, 1));

        // Touches on the root layout go to a TouchDispatcher built with code 3.
        layout.setOnTouchListener(new TouchDispatcher(this, 3));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
