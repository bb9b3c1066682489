/*
 * A click listener for the change-password screen whose behaviour is chosen by the action code. It
 * reads validation flags from the activity. Success shows an OK dialog; failure builds an error
 * dialog from a layout, picks one reason message, and stores the shown dialog in the activity's
 * loadingDialog so that a later action-2 listener can dismiss it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ChangeLockAccountPasswordActivity;
import androidx.appcompat.app.AlertDialog;

/**
 * ChangeLockAccountPasswordActivity 클릭 메소드들
 */
public final class ChangePasswordClickListener2 implements View.OnClickListener {

    public final ChangeLockAccountPasswordActivity activity;

    /**
     * 0 closes the activity, 1 reports the password result, and 2 or any other value dismisses the
     * stored dialog.
     */
    public final int action;

    public ChangePasswordClickListener2(ChangeLockAccountPasswordActivity mActivity, int action) {
        this.action = action;
        this.activity = mActivity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            case 1:
                // Success needs both pwMatched and pwChangeResult. The OK button's handling is
                // passed on as action 11.
                if (activity.pwMatched && activity.pwChangeResult) {
                    activity.showOkDialog(activity.getString(R.string.ChangeLockPasswordDescription), activity.getString(R.string.OK), new ActivityActionListener(this, 11));
                } else {
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View v = inflater.inflate(R.layout.em_custom_ok_dialog, null);
                    // The dialog's OK button gets an action-2 listener, which dismisses the dialog
                    // saved into loadingDialog below.
                    v.findViewById(R.id.txt_ok).setOnClickListener(new ChangePasswordClickListener2(activity, 2));
                    ((TextView) v.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.PasswordWrong));
                    ((TextView) v.findViewById(R.id.fail_to_check_id2)).setText(null);
                    // Exactly one reason is shown, checked in the order pwMatched, pwCheck,
                    // pwChangeResult. Since this branch means pwMatched and pwChangeResult are not
                    // both true, one of the three tests always matches.
                    if (!activity.pwMatched) {
                        ((TextView) v.findViewById(R.id.fail_to_check_id)).setText(activity.getString(R.string.PasswordWrongFourLength));
                    } else if (!activity.pwCheck) {
                        ((TextView) v.findViewById(R.id.fail_to_check_id)).setText(activity.getString(R.string.PasswordWrongComibnation));
                    } else if (!activity.pwChangeResult) {
                        ((TextView) v.findViewById(R.id.fail_to_check_id)).setText(activity.getString(R.string.PasswordNotMatched));
                    }
                    // Any dialog already stored is dismissed before the field is overwritten, so
                    // it is not left on screen without a reference.
                    AlertDialog popupDialog = activity.loadingDialog;
                    if (popupDialog != null) {
                        popupDialog.dismiss();
                    }
                    activity.applyFontForLocale(activity.getApplicationContext(), v);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                    dialogBuilder.setView(v);
                    activity.loadingDialog = dialogBuilder.show();
                }
                return;
            case 2: {
                AlertDialog popupDialog = activity.loadingDialog;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
                return;
            }
            default: {
                AlertDialog popupDialog = activity.loadingDialog;
                if (popupDialog != null) {
                    popupDialog.dismiss();
                }
            }
        }
    }
}
