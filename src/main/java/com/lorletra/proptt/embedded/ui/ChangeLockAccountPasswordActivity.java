/*
 * Sets up the screen for entering a new lock password. onCreate inflates the layout, finds the two
 * password fields and two labels, and resizes their text by the app-wide font type. It then hands
 * the back button, the confirm button and both fields to listener objects, each given this
 * activity. Those listeners therefore reach the activity's public view and flag fields through
 * that reference. The loading dialog is the one resource the activity releases, in onDestroy.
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

import unnamed.ChangePasswordClickListener2;
import unnamed.EmBaseActivity;
import unnamed.FocusChangeListener2;
import unnamed.LocaleSettings;
import unnamed.LockAccountTextWatcher;
import unnamed.PttRepository;
import androidx.appcompat.app.AlertDialog;

public class ChangeLockAccountPasswordActivity extends EmBaseActivity {

    public View actionBar;

    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public TextView newLockPasswordText;
    public TextView newLockPasswordDescription;
    public Button confirmButton;

    public AlertDialog loadingDialog;

    /**
     * Declared final and set to true, so this flag cannot change after construction.
     */
    public final Boolean pwCheck = true;

    /**
     * Starts false, and neither onCreate nor onDestroy changes it.
     */
    public Boolean pwMatched = false;

    public Boolean pwChangeResult = false;

    // 기본 값: 0
    public static final int defaultMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_change_lock_password);
        RootActivity.setEdgeToEdge(this, false);

        // userAccount must already be set in the shared repository when this screen opens, since
        // displayName is read from it on the next line and a null account would throw.
        LocaleSettings account = PttRepository.getInstance(this).userAccount;

        String userName = account.displayName;

        confirmButton = findViewById(R.id.btn_pw_change);
        newPasswordField = findViewById(R.id.new_pw);
        confirmPasswordField = findViewById(R.id.confirm_pw);

        newLockPasswordText = findViewById(R.id.new_lock_password_txt);
        newLockPasswordDescription = findViewById(R.id.new_lock_password_description);

        // Font size
        float fontSize1 = newPasswordField.getTextSize();
        float fontSize2 = confirmPasswordField.getTextSize();
        float fontSize3 = newLockPasswordText.getTextSize();
        float fontSize7 = newLockPasswordDescription.getTextSize();
        // Each size is read in pixels before any is changed. Each interval starts at 10 px and
        // drops to 5 px when its size is under 20 px, so small text moves by less.
        float interval1 = 10;
        float interval2 = 10;
        float interval3 = 10;
        float interval7 = 10;

        if(fontSize1 < 20) {
            interval1 = 5;
        }

        if(fontSize2 < 20) {
            interval2 = 5;
        }

        if(fontSize3 < 20) {
            interval3 = 5;
        }

        if(fontSize7 < 20) {
            interval7 = 5;
        }

        // Font type 2 shrinks each size by its interval, type 0 grows it, and any other type
        // writes the size back unchanged. For example, a 30 px field becomes 20 px or 40 px, and
        // an 18 px one becomes 13 px or 23 px.
        if(RootActivity.appConfig2.listFontType == 2) {
            // 적용하기 전 크기에서 -
            if(fontSize1 <= 5) {
                // In shrink mode a size of 5 px or less gets an interval of 0, so it stays as it
                // is rather than falling to zero or below. A 4 px label stays 4 px, while a 6 px
                // one still loses 5 px and ends at 1 px.
                interval1 = 0;
            }

            if(fontSize2 <= 5) {
                interval2 = 0;
            }

            if(fontSize3 <= 5) {
                interval3 = 0;
            }

            if(fontSize7 <= 5) {
                interval7 = 0;
            }

            // COMPLEX_UNIT_PX matches the pixel value returned by getTextSize, so the new size is
            // set in the same unit it was read in.
            newPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1-interval1);
            confirmPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize2-interval2);
            newLockPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize3-interval3);
            newLockPasswordDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize7-interval7);
        } else if(RootActivity.appConfig2.listFontType == 0) {
            newPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1+interval1);
            confirmPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize2+interval2);
            newLockPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize3+interval3);
            newLockPasswordDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize7+interval7);
        } else {
            newPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1);
            confirmPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize2);
            newLockPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize3);
            newLockPasswordDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize7);
        }

        actionBar = findViewById(R.id.change_password_action_bar);
        TextView tvActionBarTitle = actionBar.findViewById(R.id.action_bar_title);
        tvActionBarTitle.setText(getResources().getString(R.string.ChangeLockPassword));
        View backBtn = actionBar.findViewById(R.id.back_button);


        // Both buttons use one listener class, told apart by the second argument: 0 for back and 1
        // for confirm.
        backBtn.setOnClickListener(new ChangePasswordClickListener2(ChangeLockAccountPasswordActivity.this, 0));
        confirmButton.setOnClickListener(new ChangePasswordClickListener2(ChangeLockAccountPasswordActivity.this, 1));

        // Only the new-password field gets a focus listener, in mode 1. Each field then gets its
        // own text watcher: mode 0 for the new password and 1 for the confirmation.
        newPasswordField.setOnFocusChangeListener(new FocusChangeListener2(ChangeLockAccountPasswordActivity.this, 1));

        newPasswordField.addTextChangedListener(new LockAccountTextWatcher(ChangeLockAccountPasswordActivity.this, 0));
        confirmPasswordField.addTextChangedListener(new LockAccountTextWatcher(ChangeLockAccountPasswordActivity.this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The dialog belongs to this activity's window, so it is dismissed while the activity goes
        // away. Setting the field to null afterwards makes any later pass skip the dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }



}
