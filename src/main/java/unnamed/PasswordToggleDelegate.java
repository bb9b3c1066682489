/*
 * Drives the password-visibility end icon of a text input layout. It supplies the eye icon, its
 * description and a click listener, reports the icon as checked while the attached field shows
 * plain text, and applies password masking to the field. Attaching an EditText stores it and
 * refreshes state, and the masking calls do nothing until one is attached.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

public final class PasswordToggleDelegate extends IconDelegate {
    public final ToggleClickListener clickListener;
    public EditText editText;
    public int iconResId;

    public PasswordToggleDelegate(TextInputLayoutState textInputLayoutState, int iconResId) {
        super(textInputLayoutState);
        // The default eye drawable is set first and replaced only when the caller passes a nonzero
        // resource id.
        this.iconResId = R.drawable.design_password_eye;
        this.clickListener = new ToggleClickListener(this, 3);
        if (iconResId != 0) {
            this.iconResId = iconResId;
        }
    }

    @Override
    public final void initialize() {
        refreshState();
    }

    @Override
    public final int getContentDescriptionRes() {
        return R.string.password_toggle_content_description;
    }

    @Override
    public final int getIconResId() {
        return this.iconResId;
    }

    @Override
    public final View.OnClickListener getIconClickListener() {
        return this.clickListener;
    }

    @Override
    public final boolean hasEndIcon() {
        return true;
    }

    @Override
    public final boolean isIconChecked() {
        TextView textView = this.editText;
        // Checked means the text is visible: true when no field is attached or its transformation
        // is not a PasswordTransformationMethod.
        return !(textView != null && (textView.getTransformationMethod() instanceof PasswordTransformationMethod));
    }

    @Override
    public final void attachEditText(EditText editText) {
        this.editText = editText;
        refreshState();
    }

    @Override
    public final void maskTextForInputType() {
        EditText editText = this.editText;
        if (editText != null) {
            // Masking is applied only when the input type equals one of these four exact values;
            // any other type, including one combined with other flags, leaves the text as is.
            if (editText.getInputType() == 16 || this.editText.getInputType() == 128 || this.editText.getInputType() == 144 || this.editText.getInputType() == 224) {
                this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    @Override
    public final void maskText() {
        EditText editText = this.editText;
        if (editText != null) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
