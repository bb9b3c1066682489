/*
 * Checks password fields when they lose focus, and tracks focus for a list adapter. The id decides
 * what the closure object must be: 0 is the ChangeLockAccountPasswordActivity, 1 is the embedded
 * variant of it, 2 is SignupActivity, and any other id is a RootAdapter. In cases 0 and 1, a
 * non-empty field whose flags fail inflates an OK dialog and picks one error message by priority.
 * Any dialog the activity already holds is closed, and the new one is shown and stored in the same
 * field.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChangeLockAccountPasswordActivity;
import com.lorletra.proptt.ui.SignupActivity;
import androidx.appcompat.app.AlertDialog;

public final class FocusChangeListener2 implements View.OnFocusChangeListener
{
    /**
     * The closure is cast to the type that matches the id on each focus change, so a mismatched
     * pair throws ClassCastException at that point.
     */
    public FocusChangeListener2(Object closure, int id)
    {
        _id      = id;
        _closure = closure;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        final int      id      = _id;
        final Object closure = _closure;

        switch (id)
        {
            case 0:
            {
                ChangeLockAccountPasswordActivity activity        = (ChangeLockAccountPasswordActivity) closure;
                Boolean breakCondition = activity.alwaysValid;

                // The check runs only when focus leaves the field. Gaining focus does nothing.
                if (!hasFocus)
                {
                    // The dialog appears only if the field has text and at least one flag is
                    // false. For example, the text "ab" with passwordMatched false shows the
                    // PasswordWrongFourLength message.
                    if (activity.newPassword.getText().toString().length() > 0 && (!activity.passwordMatched || !breakCondition))
                    {
                        View                      rootView = activity.getLayoutInflater().inflate(R.layout.custom_ok_dialog, null);
                        View                      textView     = rootView.findViewById(R.id.txt_ok);
                        // The OK button gets PasswordDialogClickListener with id 3, which is bound
                        // to this activity.
                        PasswordDialogClickListener        clickListener   = new PasswordDialogClickListener(activity, 3);
                        textView.setOnClickListener(clickListener);
                        TextView titleView = (TextView) rootView.findViewById(R.id.dialog_title);
                        titleView.setText(activity.getString(R.string.PasswordWrong));
                        TextView errorTextView = (TextView) rootView.findViewById(R.id.fail_to_check_id2);
                        // The secondary error line is cleared so that only fail_to_check_id
                        // carries text.
                        errorTextView.setText(null);

                        // The checks run in priority order, passwordMatched first and then
                        // alwaysValid. Only the first failing check writes its message.
                        if (!activity.passwordMatched)
                        {
                            errorTextView = (TextView) rootView.findViewById(R.id.fail_to_check_id);
                            errorTextView.setText(activity.getString(R.string.PasswordWrongFourLength));
                        }
                        else if (!breakCondition)
                        {
                            errorTextView = (TextView) rootView.findViewById(R.id.fail_to_check_id);
                            errorTextView.setText(activity.getString(R.string.PasswordWrongComibnation));
                        }
                        else if (!activity.passwordValid)
                        {
                            errorTextView = (TextView) rootView.findViewById(R.id.fail_to_check_id);
                            errorTextView.setText(activity.getString(R.string.PasswordNotMatched));
                        }

                        // The earlier dialog is closed before its field is overwritten, so only
                        // one error dialog stays open.
                        if (activity.dialog != null)
                        {
                            activity.dialog.dismiss();
                        }

                        activity.applyFontForLocale(activity.getApplicationContext(), rootView);

                        AlertDialog.Builder             builder      = new AlertDialog.Builder(activity);
                        builder.setView(rootView);
                        // show() builds and displays the dialog in one call. The returned dialog
                        // is stored so the next blur can close it.
                        activity.dialog = builder.show();
                    }
                }
            }
            break;

            case 1:
            {
                // Works the same as case 0, but uses the embedded activity's pwMatched, pwCheck
                // and pwChangeResult flags. It also uses the em_custom_ok_dialog layout and
                // ChangePasswordClickListener2, and keeps the dialog in loadingDialog.
                com.lorletra.proptt.embedded.ui.ChangeLockAccountPasswordActivity activity        = (com.lorletra.proptt.embedded.ui.ChangeLockAccountPasswordActivity) closure;
                Boolean breakCondition = activity.pwCheck;

                if (!hasFocus)
                {
                    if (activity.newPasswordField.getText().toString().length() > 0 && (!activity.pwMatched || !breakCondition))
                    {
                        final View                      rootView = activity.getLayoutInflater().inflate(R.layout.em_custom_ok_dialog, null);
                        final View                      textView     = rootView.findViewById(R.id.txt_ok);
                        final ChangePasswordClickListener2        clickListener   = new ChangePasswordClickListener2(activity, 3);
                        textView.setOnClickListener(clickListener);
                        TextView titleView = (TextView) rootView.findViewById(R.id.dialog_title);
                        titleView.setText(activity.getString(R.string.PasswordWrong));
                        TextView errorTextView = (TextView) rootView.findViewById(R.id.fail_to_check_id2);
                        errorTextView.setText(null);

                        if (!activity.pwMatched)
                        {
                            errorTextView = (TextView) rootView.findViewById(R.id.fail_to_check_id);
                            errorTextView.setText(activity.getString(R.string.PasswordWrongFourLength));
                        }
                        else if (!breakCondition)
                        {
                            errorTextView = (TextView) rootView.findViewById(R.id.fail_to_check_id);
                            errorTextView.setText(activity.getString(R.string.PasswordWrongComibnation));
                        }
                        else if (!activity.pwChangeResult)
                        {
                            errorTextView = (TextView) rootView.findViewById(R.id.fail_to_check_id);
                            errorTextView.setText(activity.getString(R.string.PasswordNotMatched));
                        }

                        if (activity.loadingDialog != null)
                        {
                            activity.loadingDialog.dismiss();
                        }

                        activity.applyFontForLocale(activity.getApplicationContext(), rootView);

                        final AlertDialog.Builder             builder      = new AlertDialog.Builder(activity);
                        builder.setView(rootView);
                        activity.loadingDialog = builder.show();
                    }
                }
            }
            break;

            case 2:
            {
                SignupActivity activity = (SignupActivity) closure;
                if (!hasFocus)
                {
                    // The signup screen builds its own dialog through showErrorDialog, and only
                    // when the field has text and lengthValid is false.
                    if (activity.passwordInput.getText().toString().length() > 0 && !activity.lengthValid)
                    {
                        activity.showErrorDialog();
                    }
                }
            }
            break;

            default:
            {
                // Copies the current focus state into the adapter's focused flag on every change,
                // whether focus is gained or lost.
                final RootAdapter adapter = (RootAdapter) closure;
                if (hasFocus)
                {
                    adapter.focused = true;
                }
                else
                {
                    adapter.focused = false;
                }
            }
            break;
        }
    }

    public final Object _closure;
    public final int  _id;
}
