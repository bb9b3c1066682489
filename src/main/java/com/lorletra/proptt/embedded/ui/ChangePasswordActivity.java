/*
 * Shows the form for changing the account password, with current, new and confirm fields and a
 * list of the password policy rules. onCreate first resizes text by the global font type. It then
 * cuts a policy token from AudioRouter at fixed character positions into minimum and maximum
 * counts, showing a rule's label only when its count is a positive number. Input, focus, touch and
 * clicks go to listener objects, each given this activity. The public flags currentPasswordOk,
 * combinationOk and matchOk decide the text of showPasswordWrongDialog. loadingDialog holds
 * whichever dialog is on screen, that error dialog included, and onDestroy dismisses it.
 */
package com.lorletra.proptt.embedded.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import unnamed.BundleUtils;
import unnamed.ChangePasswordClickListener;
import unnamed.EmBaseActivity;
import unnamed.LocaleSettings;
import unnamed.PasswordFocusListener2;
import unnamed.PasswordTextWatcher2;
import unnamed.AudioRouter;
import unnamed.PttRepository;
import unnamed.ShowPasswordClickHandler;
import unnamed.TaskRunner;
import unnamed.TouchDispatcher;
import androidx.appcompat.app.AlertDialog;

public class ChangePasswordActivity extends EmBaseActivity {

    public View actionBar;
    public LinearLayout rootLayout;

    public Button saveButton;

    public EditText currentPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;

    public LocaleSettings userAccount;
    public AlertDialog loadingDialog;

    /**
     * onCreate fills sessionToken with the account's displayName. It does not set
     * tempSessionToken.
     */
    public String sessionToken;
    public String tempSessionToken;
    /**
     * The flags start as current false, combination true (final) and match false.
     * showPasswordWrongDialog checks them in that order and reports the first one that is false.
     */
    public Boolean currentPasswordOk = false;
    public final Boolean combinationOk = true;
    public Boolean matchOk = false;

    /**
     * Starts false; onCreate does not change it.
     */
    public Boolean changePasswordResult = false;

    /**
     * There is one label per policy rule plus the show-password caption. All but maximumLengthText
     * go through the font resizing below, so the maximum-length label keeps its layout size.
     */
    public TextView minimumLengthText, minimumUpperText, minimumLowerText, minimumEnglishText, minimumNumberText, minimumSymbolText, showPasswordText, maximumLengthText;

    @Override
    public final void showMessage(String message) {
        // The message is wrapped in a TaskRunner with mode 14 and posted via runOnUiThread. So the
        // view work runs on the main thread even when showMessage is called from another thread.
        Runnable run = new TaskRunner(this, message, 14, false);
        runOnUiThread(run);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_change_password);
        RootActivity.setEdgeToEdge(this, false);

        PttRepository repository = PttRepository.getInstance(this);
        userAccount = repository.userAccount;
        sessionToken = userAccount.displayName;

        saveButton = findViewById(R.id.btn_pw_change);
        currentPasswordField = findViewById(R.id.current_pw);
        newPasswordField = findViewById(R.id.new_pw);
        confirmPasswordField = findViewById(R.id.confirm_pw);

        actionBar = findViewById(R.id.change_password_action_bar);
        rootLayout = findViewById(R.id.activity_change_layout);
        TextView tvActionBarTitle = actionBar.findViewById(R.id.action_bar_title);
        tvActionBarTitle.setText(getResources().getString(R.string.ChangePassword));

        minimumLengthText = findViewById(R.id.minimum_length_txt);
        minimumUpperText = findViewById(R.id.minimum_upper_txt);
        minimumLowerText = findViewById(R.id.minimum_lower_txt);
        minimumEnglishText = findViewById(R.id.minimum_english_txt);
        minimumNumberText = findViewById(R.id.minimum_number_txt);
        minimumSymbolText = findViewById(R.id.minimum_symbol_txt);
        showPasswordText = findViewById(R.id.show_password_txt);
        maximumLengthText = findViewById(R.id.maximum_length_txt);

        // Font size
        float fontSize1 = minimumLengthText.getTextSize();
        float fontSize2 = minimumUpperText.getTextSize();
        float fontSize3 = minimumLowerText.getTextSize();
        float fontSize4 = minimumEnglishText.getTextSize();
        float fontSize5 = minimumNumberText.getTextSize();
        float fontSize6 = minimumSymbolText.getTextSize();
        float fontSize7 = showPasswordText.getTextSize();
        float fontSize8 = currentPasswordField.getTextSize();
        float fontSize9 = newPasswordField.getTextSize();
        float fontSize10 = confirmPasswordField.getTextSize();
        // Ten sizes are read in pixels before any is applied. Each gets a 10 px interval, which
        // drops to 5 px when the size is under 20 px.
        float interval1 = 10;
        float interval2 = 10;
        float interval3 = 10;
        float interval4 = 10;
        float interval5 = 10;
        float interval6 = 10;
        float interval7 = 10;
        float interval8 = 10;
        float interval9 = 10;
        float interval10 = 10;

        if(fontSize1 < 20) {
            interval1 = 5;
        }

        if(fontSize2 < 20) {
            interval2 = 5;
        }

        if(fontSize3 < 20) {
            interval3 = 5;
        }

        if(fontSize4 < 20) {
            interval4 = 5;
        }

        if(fontSize5 < 20) {
            interval5 = 5;
        }

        if(fontSize6 < 20) {
            interval6 = 5;
        }


        if(fontSize7 < 20) {
            interval7 = 5;
        }

        if(fontSize8 < 20) {
            interval8 = 5;
        }

        if(fontSize9 < 20) {
            interval9 = 5;
        }

        if(fontSize10 < 20) {
            interval10 = 5;
        }

        // Type 2 shrinks by the interval, type 0 grows, and any other type writes the same size
        // back. A 24 px hint becomes 14 px or 34 px, and an 18 px one becomes 13 px or 23 px.
        if(RootActivity.appConfig2.listFontType == 2) {
            // 적용하기 전 크기에서 -
            if(fontSize1 <= 5) {
                // In shrink mode a size of 5 px or less keeps a zero interval, so it is left as is
                // instead of going to zero or below. At 6 px the interval stays 5, giving 1 px.
                interval1 = 0;
            }

            if(fontSize2 <= 5) {
                interval2 = 0;
            }

            if(fontSize3 <= 5) {
                interval3 = 0;
            }

            if(fontSize4 <= 5) {
                interval4 = 0;
            }

            if(fontSize5 <= 5) {
                interval5 = 0;
            }

            if(fontSize6 <= 5) {
                interval6 = 0;
            }

            minimumLengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1-interval1);
            minimumUpperText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize2-interval2);
            minimumLowerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize3-interval3);
            minimumEnglishText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize4-interval4);
            minimumNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize5-interval5);
            minimumSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize6-interval6);


            // The last four views get the same 5 px floor check. It runs after the first six sizes
            // are already set, which is harmless because each view's result depends only on its
            // own size.
            if(fontSize7 <= 5) {
                interval7 = 0;
            }

            if(fontSize8 <= 5) {
                interval8 = 0;
            }

            if(fontSize9 <= 5) {
                interval9 = 0;
            }

            if(fontSize10 <= 5) {
                interval10 = 0;
            }

            showPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize7-interval7);
            currentPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize8-interval8);
            newPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize9-interval9);
            confirmPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize10-interval10);
        } else if(RootActivity.appConfig2.listFontType == 0) {
            minimumLengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1+interval1);
            minimumUpperText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize2+interval2);
            minimumLowerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize3+interval3);
            minimumEnglishText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize4+interval4);
            minimumNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize5+interval5);
            minimumSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize6+interval6);
            showPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize7+interval7);
            currentPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize8+interval8);
            newPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize9+interval9);
            confirmPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize10+interval10);
        } else {
            minimumLengthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1);
            minimumUpperText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize2);
            minimumLowerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize3);
            minimumEnglishText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize4);
            minimumNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize5);
            minimumSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize6);
            showPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize7);
            currentPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize8);
            newPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize9);
            confirmPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize10);
        }

        // 비밀번호 정책 토큰의 고정 위치에서 각 조건 값을 꺼냄
        String result = AudioRouter.getInstance3(getApplicationContext()).getPasswordToken();

        // The token must be non-null and at least 24 characters long, since these substring calls
        // sit outside any try and would throw otherwise. Characters 1–2 hold the minimum length,
        // and a leading zero is dropped, so "08" becomes "8" while "12" stays "12".
        String temp1 = result.substring(1, 3);

        if(temp1.startsWith("0")) {
            temp1 = result.substring(2, 3);
        }

        // Characters 11 to 15 are one-character minimums, read in this order: uppercase,
        // lowercase, English letters, numbers and symbols.
        String temp2 = result.substring(11, 12);
        String temp3 = result.substring(12, 13);
        String temp4 = result.substring(13, 14);
        String temp5 = result.substring(14, 15);
        String temp6 = result.substring(15, 16);
        // Characters 22–23 hold the maximum length and get the same leading-zero strip. "09"
        // becomes "9", and "00" becomes "0", so that rule is hidden below.
        String temp7 = result.substring(22, 24);

        if(temp7.startsWith("0")) {
            temp7 = result.substring(23, 24);
        }

        // 최소 문자 개수
        if(!temp1.equals("")) {
            // Every rule follows one pattern: a count above zero shows the label as the localized
            // caption plus " : " plus the substring, and zero hides it. A value Integer.parseInt
            // rejects is caught and leaves the view with its layout visibility and text.
            try {
                int tempNumber1 = Integer.parseInt(temp1);
                if(tempNumber1 > 0) {
                    minimumLengthText.setVisibility(View.VISIBLE);
                    // The label shows the substring itself, not the parsed number, so the zero
                    // strip above is what turns "05" into "5" here.
                    String temp = getString(R.string.MinimumPasswordLetters) + " : " + temp1;
                    minimumLengthText.setText(temp);
                } else {
                    minimumLengthText.setVisibility(View.GONE);
                }
            } catch(Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumLengthText.setVisibility(View.GONE);
        }

        // 최대 문자 개수
        if(!temp7.equals("")) {
            // The maximum-length label follows the same show-or-hide rule as the minimum.
            try {
                int tempNumber7 = Integer.parseInt(temp7);
                if(tempNumber7 > 0) {
                    maximumLengthText.setVisibility(View.VISIBLE);
                    String temp = getString(R.string.MaximumPasswordLetters) + " : " + temp7;
                    maximumLengthText.setText(temp);
                } else {
                    maximumLengthText.setVisibility(View.GONE);
                }
            } catch(Exception e) {
                e.getStackTrace();
            }
        } else {
            maximumLengthText.setVisibility(View.GONE);
        }

        // 최소 대문자 개수
        if(!temp2.equals("")) {
            try {
                // A single character parses only if it is a digit, so these minimums range from 0
                // to 9. Any other character, such as a letter, ends in the catch.
                int tempNumber2 = Integer.parseInt(temp2);
                if(tempNumber2 > 0) {
                    minimumUpperText.setVisibility(View.VISIBLE);
                    String temp = getString(R.string.MinimumUppercaseLetters) + " : " + temp2;
                    minimumUpperText.setText(temp);
                } else {
                    minimumUpperText.setVisibility(View.GONE);
                }
            } catch(Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumUpperText.setVisibility(View.GONE);
        }

        // 최소 소문자 개수
        if(!temp3.equals("")) {
            try {
                int tempNumber3 = Integer.parseInt(temp3);
                if(tempNumber3 > 0) {
                    minimumLowerText.setVisibility(View.VISIBLE);
                    String temp = getString(R.string.MinimumLowercaseLetters) + " : " + temp3;
                    minimumLowerText.setText(temp);
                } else {
                    minimumLowerText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumLowerText.setVisibility(View.GONE);
        }

        // 최소 영문 개수
        if(!temp4.equals("")) {
            try {
                int tempNumber4 = Integer.parseInt(temp4);
                if(tempNumber4 > 0) {
                    minimumEnglishText.setVisibility(View.VISIBLE);
                    String temp = getString(R.string.MinimumEnglishLetters) + " : " + temp4;
                    minimumEnglishText.setText(temp);
                } else {
                    minimumEnglishText.setVisibility(View.GONE);
                }
            } catch(Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumEnglishText.setVisibility(View.GONE);
        }

        // 최소 숫자 개수
        if(!temp5.equals("")) {
            try {
                int tempNumber5 = Integer.parseInt(temp5);
                if(tempNumber5 > 0) {
                    minimumNumberText.setVisibility(View.VISIBLE);
                    String temp = getString(R.string.MinimumNumericCharacters) + " : " + temp5;
                    minimumNumberText.setText(temp);
                } else {
                    minimumNumberText.setVisibility(View.GONE);
                }
            } catch(Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumNumberText.setVisibility(View.GONE);
        }


        // 최소 특수문자 개수
        if(!temp6.equals("")) {
            try {
                int tempNumber6 = Integer.parseInt(temp6);
                if(tempNumber6 > 0) {
                    minimumSymbolText.setVisibility(View.VISIBLE);
                    String temp = getString(R.string.MinimumSpecialCharacters) + " : " + temp6;
                    minimumSymbolText.setText(temp);
                } else {
                    minimumSymbolText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else {
            minimumSymbolText.setVisibility(View.GONE);
        }

        // The back button uses the same click listener class as the save button and the dialog's
        // OK text, here in mode 3.
        View backBtn = actionBar.findViewById(R.id.back_button);

        // 뒤로가기 버튼
        backBtn.setOnClickListener(new ChangePasswordClickListener(ChangePasswordActivity.this, 3));

        // Touches on the root layout go to a TouchDispatcher in mode 6.
        rootLayout.setOnTouchListener(new TouchDispatcher(ChangePasswordActivity.this, 6));

        // The new and confirm fields each get an input filter array from BundleUtils. The
        // current-password field gets none.
        newPasswordField.setFilters(BundleUtils.getPasswordFilters(ChangePasswordActivity.this));
        confirmPasswordField.setFilters(BundleUtils.getPasswordFilters(ChangePasswordActivity.this));

        // 비밀번호 변경 - 저장 버튼
        saveButton.setOnClickListener(new ChangePasswordClickListener(ChangePasswordActivity.this, 4));

        // 비밀번호 변경 - 현재 비밀번호
        currentPasswordField.addTextChangedListener(new PasswordTextWatcher2(ChangePasswordActivity.this, 0));

        // 비밀번호 변경 - 현재 비밀번호, 새 비밀번호
        currentPasswordField.setOnFocusChangeListener(new PasswordFocusListener2(ChangePasswordActivity.this, 0));
        // Each field's watcher and focus listener share a mode number: 0 for current, 1 for new,
        // and 2 for confirm. The confirm field has a watcher but no focus listener.
        newPasswordField.setOnFocusChangeListener(new PasswordFocusListener2(ChangePasswordActivity.this, 1));

        // 비밀번호 변경 - 새 비밀번호
        newPasswordField.addTextChangedListener(new PasswordTextWatcher2(ChangePasswordActivity.this, 1));

        // 비밀번호 변경 - 비밀번호 다시 입력
        confirmPasswordField.addTextChangedListener(new PasswordTextWatcher2(ChangePasswordActivity.this, 2));

        // The show-password layout is passed to both handlers: mode 0 for its OK button and mode 1
        // for taps on the layout itself.
        View showPasswordLayout = findViewById(R.id.layout_show_password);

        Button okBtn = findViewById(R.id.save_show_password);

        // 비밀번호 보여주기 팝업
        okBtn.setOnClickListener(new ShowPasswordClickHandler(ChangePasswordActivity.this, showPasswordLayout, 0));

        showPasswordLayout.setOnClickListener(new ShowPasswordClickHandler(ChangePasswordActivity.this, showPasswordLayout, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // loadingDialog also holds the error dialog from showPasswordWrongDialog, so this
        // dismisses whichever dialog is still showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Builds the OK dialog for a failed change. The first message line comes from the first false
     * flag, in the order current password, combination, then match. If every flag is true, that
     * line keeps whatever text the layout gives it.
     */
    public final void showPasswordWrongDialog() {
        View view = getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
        View okText = view.findViewById(R.id.txt_ok);
        okText.setOnClickListener(new ChangePasswordClickListener(ChangePasswordActivity.this, 0));
        TextView title = view.findViewById(R.id.dialog_title);

        title.setText(getString(R.string.PasswordWrong));

        TextView failToCheckIdText2 = view.findViewById(R.id.fail_to_check_id2);
        // Passing null to setText shows empty text, so the second line stays blank and only the
        // first line carries a message.
        failToCheckIdText2.setText(null);

        if(!currentPasswordOk) {
            TextView failToCheckIdText = view.findViewById(R.id.fail_to_check_id);
            failToCheckIdText.setText(getString(R.string.CurrentPasswordWrong));
        } else if(!combinationOk) {
            TextView failToCheckIdText = view.findViewById(R.id.fail_to_check_id);
            failToCheckIdText.setText(getString(R.string.PasswordWrongComibnation));
        } else if(!matchOk) {
            TextView failToCheckIdText = view.findViewById(R.id.fail_to_check_id);
            failToCheckIdText.setText(getString(R.string.PasswordNotMatched));
        }

        // Any dialog already in loadingDialog is dismissed before the field is overwritten.
        // Otherwise it would stay on screen with no reference left to close it.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // The font is applied to the inflated view before it goes into the builder, so the dialog
        // shows the adjusted text from its first frame.
        applyFontForLocale(getApplicationContext(), view);
        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordActivity.this);
        builder.setView(view);
        // builder.show() creates, displays and returns the dialog in one step. loadingDialog then
        // refers to this error dialog, so the next call or onDestroy can dismiss it.
        loadingDialog = builder.show();
    }
}
