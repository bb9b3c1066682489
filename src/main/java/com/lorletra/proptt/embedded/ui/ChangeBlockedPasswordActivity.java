/*
 * Runs a password-change screen with fields for the current, new and confirmed password. It scales
 * their text to the app's font setting and shows requirement labels whose counts are cut from
 * fixed positions of a password token read through AudioRouter. onCreate must run first: it looks
 * up every view, then hands this activity to the listener objects that react to clicks, typing,
 * focus and touches. Those listeners can call showOkDialog or showPasswordErrorDialog, which share
 * the single dialog field so at most one of these dialogs is open, and onDestroy dismisses
 * whatever it holds. Back opens LoginActivity instead of closing this screen.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import unnamed.EmBaseActivity;
import unnamed.PttRepository;
import unnamed.PasswordTextWatcher;
import unnamed.TouchDispatcher;
import unnamed.PasswordFocusListener;
import unnamed.PasswordVisibilityToggle;
import unnamed.BundleUtils;
import unnamed.LocaleSettings;
import unnamed.AudioRouter;
import unnamed.BlockedPasswordClickListener;
import androidx.appcompat.app.AlertDialog;

public class ChangeBlockedPasswordActivity extends EmBaseActivity {
    public EditText currentPasswordInput, newPasswordInput, confirmPasswordInput;
    public Button saveButton;
    public LocaleSettings session;
    public View actionBar;
    public LinearLayout rootLayout;
    public AlertDialog dialog;
    public static final int INITIAL_STATE = 0;
    public String accountName;
    public TextView minLengthText;
    public TextView minUpperText;
    public TextView minLowerText;
    public TextView minEnglishText;
    public TextView minNumberText;
    public TextView minSymbolText;
    public TextView showPasswordText;
    /**
     * Read by showPasswordErrorDialog as its first check; while false, that dialog always reports
     * the current password as wrong, whatever the other flags hold.
     */
    public Boolean currentPasswordCorrect = false;
    /**
     * Declared final with the value true, and checked second in showPasswordErrorDialog, after the
     * current-password flag.
     */
    public final Boolean passwordComboValid = true;
    /**
     * Third check in showPasswordErrorDialog; its mismatch message appears only when the current
     * password is marked correct and this is false.
     */
    public Boolean passwordsMatch = false;
    public Boolean isSubmitting = false;
    public TextView maxLengthText;
    public String pendingValue;

    public ChangeBlockedPasswordActivity() {
        new Handler();
    }

    @Override
    public final void onBackPressed() {
        // The default back handler is not called, so this activity is not finished here; instead
        // LoginActivity is started with FLAG_ACTIVITY_NEW_TASK added to the intent.
        Intent backPressed = new Intent(ChangeBlockedPasswordActivity.this, LoginActivity.class);
        backPressed.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backPressed);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String minLenTxt, minUpperTxt, minLowerTxt, minEngTxt, minNumTxt, minSymTxt, maxLenTxt;
        // Each parsed requirement count starts at 0 and keeps that value when its parse fails.
        int minLengthValue = 0, maxValue = 0, minUpperValue = 0, minLowerValue = 0, minEngValue = 0, minNumValue = 0, minSymValue = 0;
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below; without it every lookup returns
        // null and the first dereference throws.
        setContentView(R.layout.em_activity_change_blocked_password);
        RootActivity.setEdgeToEdge(this, false);
        actionBar = findViewById(R.id.login_action_bar);
        ((TextView) actionBar.findViewById(R.id.action_bar_title)).setText(getText(R.string.ChangePassword));
        // The close button here and the save button further down each get their own
        // BlockedPasswordClickListener, built with this activity and a different number.
        actionBar.findViewById(R.id.close_button).setOnClickListener(new BlockedPasswordClickListener(this,3));

        // The account is read from the PttRepository singleton once per creation, and its
        // displayName is kept in accountName.
        session = PttRepository.getInstance(this).userAccount;
        accountName = session.displayName;

        saveButton = (Button) findViewById(R.id.btn_pw_change);
        currentPasswordInput = (EditText) findViewById(R.id.current_pw);
        newPasswordInput = (EditText) findViewById(R.id.new_pw);
        confirmPasswordInput = (EditText) findViewById(R.id.confirm_pw);
        rootLayout = (LinearLayout) findViewById(R.id.activity_change_blocked_password_layout);

        minLengthText = findViewById(R.id.minimum_length_txt);
        minUpperText = findViewById(R.id.minimum_upper_txt);
        minLowerText = findViewById(R.id.minimum_lower_txt);
        minEnglishText = findViewById(R.id.minimum_english_txt);
        minNumberText = findViewById(R.id.minimum_number_txt);
        minSymbolText = findViewById(R.id.minimum_symbol_txt);
        showPasswordText = findViewById(R.id.show_password_txt);
        maxLengthText = findViewById(R.id.maximum_length_txt);

        //Resizing text according to the text size setting
        float f_orgTextSize1 = minLengthText.getTextSize();
        // All ten original sizes are captured before any setTextSize call, so each adjustment
        // starts from the layout's value; getTextSize reports pixels, which is why every
        // setTextSize below passes COMPLEX_UNIT_PX.
        float f_orgTextSize2 = minUpperText.getTextSize();
        float f_orgTextSize3 = minLowerText.getTextSize();
        float f_orgTextSize4 = minEnglishText.getTextSize();
        float f_orgTextSize5 = minNumberText.getTextSize();
        float f_orgTextSize6 = minSymbolText.getTextSize();
        float f_orgTextSize7 = showPasswordText.getTextSize();
        float f_orgTextSize8 = currentPasswordInput.getTextSize();
        float f_orgTextSize9 = newPasswordInput.getTextSize();
        float f_orgTextSize10 = confirmPasswordInput.getTextSize();

        // The step size depends on the original pixel size: below 20 px the step is 5, otherwise
        // 10, so 18 px gives 5 and 36 px gives 10.
        int size1 = f_orgTextSize1 < 20 ? 5 : 10;
        int size2 = f_orgTextSize2 < 20 ? 5 : 10;
        int size3 = f_orgTextSize3 < 20 ? 5 : 10;
        int size4 = f_orgTextSize4 < 20 ? 5 : 10;
        int size5 = f_orgTextSize5 < 20 ? 5 : 10;
        int size6 = f_orgTextSize6 < 20 ? 5 : 10;
        int size7 = f_orgTextSize7 < 20 ? 5 : 10;
        int size8 = f_orgTextSize8 < 20 ? 5 : 10;
        int size9 = f_orgTextSize9 < 20 ? 5 : 10;
        int size10 = f_orgTextSize10 < 20 ? 5 : 10;

        // listFontType picks the direction: 2 shrinks every view by its step, 0 enlarges it, and
        // any other value writes the original size back unchanged.
        int textSizeMode = RootActivity.appConfig2.listFontType;
        if (textSizeMode == 2) {
            // In shrink mode a view whose original size is 5 px or less gets a step of 0, so text
            // never drops to zero or below; for example 4 px stays 4 px while 12 px becomes 7 px.
            if (f_orgTextSize1 > 5){ size1 = size1; }else{ size1 = 0;}
            if (f_orgTextSize2 > 5){ size2 = size2; }else{ size2 = 0;}
            if (f_orgTextSize3 > 5){ size3 = size3; }else{ size3 = 0;}
            if (f_orgTextSize4 > 5){ size4 = size4; }else{ size4 = 0;}
            if (f_orgTextSize5 > 5){ size5 = size5; }else{ size5 = 0;}
            if (f_orgTextSize6 > 5){ size6 = size6; }else{ size6 = 0;}
            // The last four views apply the same 5 px floor but keep the result in separate
            // variables instead of overwriting the step.
            int size7_1 = f_orgTextSize7 > 5 ? size7 : 0;
            int size8_1 = f_orgTextSize8 > 5 ? size8 : 0;
            int size9_1 = f_orgTextSize9 > 5 ? size9 : 0;
            int size10_1 = f_orgTextSize10 > 5 ? size10 : 0;

            minLengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize1 - size1);
            minUpperText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize2 - size2);
            minLowerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize3 - size3);
            minEnglishText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize4 - size4);
            minNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize5 - size5);
            minSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize6 - size6);
            showPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize7 - size7_1);

            currentPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize8 - size8_1);
            newPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize9 - size9_1);
            confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize10 - size10_1);
        } else if (textSizeMode == 0) {
            // Enlarge mode has no floor or cap: 18 px becomes 23 px and 24 px becomes 34 px.
            minLengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize1 + size1);
            minUpperText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize2 + size2);
            minLowerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize3 + size3);
            minEnglishText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize4 + size4);
            minNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize5 + size5);
            minSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize6 + size6);
            showPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize7 + size7);
            currentPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize8 + size8);
            newPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize9 + size9);
            confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize10 + size10);
        } else {
            // For any other mode the sizes are set back to the values just read, leaving the text
            // as the layout defined it.
            minLengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize1);
            minUpperText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize2);
            minLowerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize3);
            minEnglishText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize4);
            minNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize5);
            minSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize6);
            showPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize7);
            currentPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize8);
            newPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize9);
            confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, f_orgTextSize10);
        }

        // Requirement counts are taken by character position from this token, so it must be at
        // least 24 characters long; a shorter token makes substring throw below, outside any try
        // block, and onCreate fails.
        String passToken = AudioRouter.getInstance3(getApplicationContext()).getPasswordToken();

        // Characters 1 and 2 hold the minimum length as two digits; a leading zero is dropped by
        // re-reading only character 2, so "08" becomes "8" and "12" stays "12".
        minLenTxt = passToken.substring(1, 3);
        if (minLenTxt.startsWith("0")) {
            minLenTxt = passToken.substring(2, 3);
        }
        // Characters 11 through 15 each give one count as a single character: uppercase,
        // lowercase, English letters, digits and symbols, in that order.
        minUpperTxt = passToken.substring(11, 12);
        minLowerTxt = passToken.substring(12, 13);
        minEngTxt = passToken.substring(13, 14);
        minNumTxt = passToken.substring(14, 15);
        minSymTxt = passToken.substring(15, 16);
        // Characters 22 and 23 hold the maximum length, with a leading zero dropped the same way
        // as for the minimum.
        maxLenTxt = passToken.substring(22, 24);
        if (maxLenTxt.startsWith("0")){
            maxLenTxt = passToken.substring(23, 24);
        }
//Dynamically adjusting Minimum Letters Count
        if (!minLenTxt.equals("")) {
            try {
                // A count above 0 shows its label with the count text appended after " : "; a
                // count of 0, including "00" reduced to "0", hides the label with GONE so it takes
                // no space.
                minLengthValue = Integer.parseInt(minLenTxt);
                if (minLengthValue > 0) {
                    minLengthText.setVisibility(View.VISIBLE);
                    minLengthText.setText(getString(R.string.MinimumPasswordLetters)+" : " + minLenTxt);
                } else {
                    minLengthText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A non-numeric character makes parseInt throw, and the catch leaves this label's
                // visibility and text as the layout set them.
                e.getStackTrace();
            }
        } else {
            minLengthText.setVisibility(View.GONE);
        }

        if (!maxLenTxt.equals("")) {
            try {
                // The maximum follows the same rule as the minimum: a parsed value above 0 shows
                // its label, 0 hides it, and a parse failure leaves it untouched.
                maxValue = Integer.parseInt(maxLenTxt);
                if (maxValue > 0) {
                    maxLengthText.setVisibility(View.VISIBLE);
                    maxLengthText.setText(getString(R.string.MaximumPasswordLetters)+" : " + maxLenTxt);
                } else {
                    maxLengthText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            maxLengthText.setVisibility(View.GONE);
        }

        //Dynamically adjusting Minimum Uppercase Letters Count
        if (!minUpperTxt.equals("")) {
            try {
                // Each single-character count from here on follows the same pattern, so a digit
                // from 1 to 9 shows its label and 0 hides it.
                minUpperValue = Integer.parseInt(minUpperTxt);
                if (minUpperValue > 0) {
                    minUpperText.setVisibility(View.VISIBLE);
                    minUpperText.setText((getString(R.string.MinimumUppercaseLetters))+" : " + minUpperTxt);
                } else {
                    minUpperText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            minUpperText.setVisibility(View.GONE);
        }

//Dynamically adjusting Minimum Lowercase Letters Count
        if (!minLowerTxt.equals("")) {
            try {
                minLowerValue = Integer.parseInt(minLowerTxt);
                if (minLowerValue > 0) {
                    minLowerText.setVisibility(View.VISIBLE);
                    minLowerText.setText((getString(R.string.MinimumLowercaseLetters))+" : " + minLowerTxt);
                } else {
                    minLowerText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            minLowerText.setVisibility(View.GONE);
        }

//Dynamically adjusting Minimum English Letters Count
        if (!minEngTxt.equals("")) {
            try {
                minEngValue = Integer.parseInt(minEngTxt);
                if (minEngValue > 0) {
                    minEnglishText.setVisibility(View.VISIBLE);
                    minEnglishText.setText((getString(R.string.MinimumEnglishLetters))+" : " + minEngTxt);
                } else {
                    minEnglishText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            minEnglishText.setVisibility(View.GONE);
        }

        //Dynamically adjusting Minimum Numeric Characters Count
        if (!minNumTxt.equals("")) {
            try {
                minNumValue = Integer.parseInt(minNumTxt);
                if (minNumValue > 0) {
                    minNumberText.setVisibility(View.VISIBLE);
                    minNumberText.setText((getString(R.string.MinimumNumericCharacters))+" : " + minNumTxt);
                } else {
                    minNumberText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else
            minNumberText.setVisibility(View.GONE);

        //Dynamically adjusting Minimum Special Characters Count
        if (!minSymTxt.equals("")) {
            try {
                minSymValue = Integer.parseInt(minSymTxt);
                if (minSymValue > 0) {
                    minSymbolText.setVisibility(View.VISIBLE);
                    minSymbolText.setText((getString(R.string.MinimumSpecialCharacters))+" : " + minSymTxt);
                } else {
                    minSymbolText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else
            minSymbolText.setVisibility(View.GONE);

//Input filters for the new password fields
        newPasswordInput.setFilters(BundleUtils.getPasswordFilters(this));
        // Only the new and confirm fields get BundleUtils' password filters; the current-password
        // field has none set here.
        confirmPasswordInput.setFilters(BundleUtils.getPasswordFilters(this));
        saveButton.setOnClickListener(new BlockedPasswordClickListener(this,4));
        // Each of the three password fields gets its own PasswordTextWatcher, built with 0 for the
        // current field, 1 for the new field and 2 for the confirm field.
        currentPasswordInput.addTextChangedListener(new PasswordTextWatcher(this,0));
        currentPasswordInput.setOnFocusChangeListener(new PasswordFocusListener(this,0));
        //Check for displaying current Entering Password in plain text
        View showpwdview = findViewById(R.id.layout_show_password);
        ((Button) findViewById(R.id.save_show_password)).setOnClickListener(new PasswordVisibilityToggle(this,showpwdview,0));
        // The show-password button and its surrounding layout each get a PasswordVisibilityToggle
        // holding the same layout view, built with 0 for the button and 1 for the layout.
        showpwdview.setOnClickListener(new PasswordVisibilityToggle(this,showpwdview,1));
        newPasswordInput.setOnFocusChangeListener(new PasswordFocusListener(this,1));
        newPasswordInput.addTextChangedListener(new PasswordTextWatcher(this,1));
        confirmPasswordInput.addTextChangedListener(new PasswordTextWatcher(this,2));
        // Touches on the root layout that no child consumes go to a TouchDispatcher built with
        // this activity and 4.
        rootLayout.setOnTouchListener(new TouchDispatcher(this,4));
    }

    @Override
    public final void onDestroy() {
        // After the base teardown, dismissAllDialogs runs and then the dialog kept by the two show
        // methods is dismissed and cleared, since a dialog still showing after its activity is
        // destroyed leaks its window.
        super.onDestroy();
        dismissAllDialogs();
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every time the screen returns to the foreground, the shared appState.loggedOut flag is
        // reset to false.
        RootActivity.appState.loggedOut = false;
    }

    /**
     * Builds a fresh dialog from em_custom_ok_dialog on each call, with the given title and
     * content and the secondary text line cleared; its OK view gets a BlockedPasswordClickListener
     * built with 2.
     */
    public final void showOkDialog(String strTitle, String strContent) {
        View dialog_content = getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);

        dialog_content.findViewById(R.id.txt_ok).setOnClickListener(new BlockedPasswordClickListener(this,2));
        ((TextView) dialog_content.findViewById(R.id.dialog_title)).setText(strTitle);
        ((TextView) dialog_content.findViewById(R.id.fail_to_check_id2)).setText(null);
        ((TextView) dialog_content.findViewById(R.id.fail_to_check_id)).setText(strContent);

        // Any dialog still open from either show method is dismissed first, and the field then
        // keeps the new one so onDestroy can close it.
        if (null != dialog) dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialog_content);
        dialog = builder.show();
    }

    /**
     * Uses the same layout as showOkDialog, but with a fixed wrong-password title, an OK listener
     * built with 0, and a message picked from the three flags.
     */
    public final void showPasswordErrorDialog() {
        View dialog_content = getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
        dialog_content.findViewById(R.id.txt_ok).setOnClickListener(new BlockedPasswordClickListener(this,0));

        ((TextView) dialog_content.findViewById(R.id.dialog_title)).setText(getString(R.string.PasswordWrong));
        ((TextView) dialog_content.findViewById(R.id.fail_to_check_id2)).setText(null);
        // The checks run in order and the first failing one sets the message; if all three pass,
        // the content line keeps whatever text the layout defines.
        if(!currentPasswordCorrect){
            ((TextView) dialog_content.findViewById(R.id.fail_to_check_id)).setText(getString(R.string.CurrentPasswordWrong));
        }
        else if(!passwordComboValid){
            ((TextView) dialog_content.findViewById(R.id.fail_to_check_id)).setText(getString(R.string.PasswordWrongComibnation));
        } else if (!passwordsMatch) {
            ((TextView) dialog_content.findViewById(R.id.fail_to_check_id)).setText(getString(R.string.PasswordNotMatched));

        }

        if (null != dialog) dialog.dismiss();
        // The locale font is applied to the inflated view, using the application context, before
        // the dialog is built, so it is in place when the dialog appears.
        Context c = getApplicationContext();
        applyFontForLocale(c, dialog_content);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialog_content);
        dialog = builder.show();
    }

}
