/*
 * Text watchers for the signup form, one per field, with mode choosing the field. Each field
 * records whether it is non-empty in a slot of activity.validationResults: ID 0, password 1,
 * confirmation 2, the remaining field 3, e-mail 4; the ID slot is only ever cleared here. A field
 * re-enables signupButton only when its change leaves all five slots at 1, while emptying a field
 * disables the button. The ID field also filters characters and resets its check button on every
 * edit.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.SignupActivity;

import java.util.regex.Pattern;

public final class SignupTextWatcher implements TextWatcher
{
    // Input this watcher belongs to: 0 e-mail, 1 ID, 2 password, 3 password confirmation, other values the remaining field.
    public final int mode;
    public final SignupActivity activity;


    public SignupTextWatcher(SignupActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case (0): {
                return;
            }
            case (1): {
                // Rejects a non-empty ID holding any character other than ASCII letters, digits,
                // '.' or '-' by restoring the text saved in beforeTextChanged and moving the
                // cursor to the end. Example: "ab" plus "_" becomes "ab_", fails the test, and is
                // reset to "ab". That setText runs this watcher again with "ab", which passes.
                if (editable.toString().length() > 0 && !Pattern.compile("^[a-zA-Z0-9.-]+$").matcher(editable).matches()) {
                    activity.idInput.setText(activity.displayName);
                    activity.idInput.setSelection(activity.idInput.length());
                    break;
                }
            }
        }
    }

    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        switch (mode) {
            case (0): {
                return;
            }
            case (1): {
                // Saves the text as it was before the edit, so afterTextChanged can roll back an
                // invalid character.
                activity.displayName = charSequence.toString();
                break;
            }
        }
    }

    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        switch (mode) {
            case (0): {
                String string = charSequence.toString();
                if (Pattern.compile("^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$").matcher(string).matches()) {
                    activity.emailValid = true;
                } else {
                    activity.emailValid = false;
                }
                if (charSequence.length() > 0) {
                    activity.validationResults[4] = 1;
                    if (activity.validationResults[0] == 1 & activity.validationResults[1] == 1 & activity.validationResults[2] == 1 & activity.validationResults[3] == 1) {
                        activity.signupButton.setEnabled(true);
                        return;
                    }
                } else {
                    activity.validationResults[4] = 0;
                    activity.signupButton.setEnabled(false);
                    return;
                }
                break;
            }
            case (1): {
                // Any edit clears slot 0 and disables signup; nothing in this watcher sets slot 0
                // back to 1.
                activity.validationResults[0] = 0;
                activity.signupButton.setEnabled(false);
                ColorStateList idCheckColors = null;
                XmlResourceParser xmlParser = activity.getResources().getXml(R.drawable.selector_id_check_text);
                // The check button's text colors are rebuilt from the selector XML on every edit,
                // and the parser is closed in finally whether or not parsing fails.
                try {
                    idCheckColors = ColorStateList.createFromXml(activity.getResources(), xmlParser, activity.getTheme());
                } catch (Exception e4) {
                    e4.printStackTrace();
                } finally {
                    xmlParser.close();
                }
                activity.idCheckButton.setTextColor(idCheckColors);
                activity.idCheckButton.setBackgroundResource(R.drawable.selector_id_check);
                activity.idCheckButton.setText(activity.getResources().getString(R.string.CheckID));
                // The check button needs five characters: a 4-character ID leaves it disabled, and
                // a 5-character ID enables it.
                if (charSequence.length() >= 5) {
                    activity.idCheckButton.setEnabled(true);
                    break;
                }
                if (charSequence.length() <= 4) {
                    activity.idCheckButton.setEnabled(false);
                    break;
                }
                break;
            }
            case (2): {
                if (charSequence.length() > 0) {
                    activity.validationResults[1] = 1;
                    if (activity.validationResults[0] == 1 & activity.validationResults[2] == 1 & activity.validationResults[3] == 1 & activity.validationResults[4] == 1) {
                        activity.signupButton.setEnabled(true);
                    }
                    // lengthValid needs at least 8 characters and is separate from slot 1, which
                    // only requires a non-empty password. For example, "abc" sets slot 1 but
                    // leaves lengthValid false.
                    if (charSequence.length() >= 8) {
                        activity.lengthValid = true;
                        return;
                    }
                    activity.lengthValid = false;
                    return;
                } else {
                    activity.validationResults[1] = 0;
                    activity.lengthValid = false;
                    activity.signupButton.setEnabled(false);
                    return;
                }
            }
            case (3): {
                // passwordsMatch is only recomputed when the confirmation changes, against the
                // password's current text, so later edits to the password do not update it here.
                if (activity.passwordInput.getText().toString().equals(charSequence.toString())) {
                    activity.passwordsMatch = true;
                } else {
                    activity.passwordsMatch = false;
                }
                if (charSequence.length() > 0) {
                    activity.validationResults[2] = 1;
                    if (activity.validationResults[0] == 1 & activity.validationResults[1] == 1 & activity.validationResults[3] == 1 & activity.validationResults[4] == 1) {
                        activity.signupButton.setEnabled(true);
                        return;
                    }
                } else {
                    activity.validationResults[2] = 0;
                    activity.signupButton.setEnabled(false);
                    return;
                }
                break;
            }
            default: {
                if (charSequence.length() > 0) {
                    activity.validationResults[3] = 1;
                    if (activity.validationResults[0] == 1 & activity.validationResults[1] == 1 & activity.validationResults[2] == 1 & activity.validationResults[4] == 1) {
                        activity.signupButton.setEnabled(true);
                        return;
                    }
                } else {
                    activity.validationResults[3] = 0;
                    activity.signupButton.setEnabled(false);
                    return;
                }
            }
        }
    }

    private final void handleTextChangeAlt(int n, int n2, int n3, CharSequence charSequence) {
    }
    private final void handleTextChange(int n, int n2, int n3, CharSequence charSequence) {
    }
    private final void handleBeforeChangeAlt(int n, int n2, int n3, CharSequence charSequence) {
    }
    private final void unlockInput(Editable editable) {
    }
    private final void handleBeforeChange(int n, int n2, int n3, CharSequence charSequence) {
    }
    private final void lockInput(Editable editable) {
    }
    private final void clearInput(Editable editable) {
    }
    private final void resetInput(Editable editable) {
    }

}
