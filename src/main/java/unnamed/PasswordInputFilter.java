package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.regex.Pattern;

public final class PasswordInputFilter implements InputFilter {
    public final RootActivity activity;

    public PasswordInputFilter(RootActivity rootActivity) {
        this.activity = rootActivity;
    }

    @Override // android.text.InputFilter
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        // The whole source is tested, not only the range from i to i2. The hyphen in the brackets
        // is escaped, so it matches only itself. Returning null keeps the input as typed.
        if (Pattern.compile("^[a-zA-Z0-9!@#$%^&*+\\-?]+$").matcher(charSequence).matches()) {
            return null;
        }
        // An empty source, as on deletion, fails the match but shows no toast.
        if (charSequence.length() > 0) {
            Toast.makeText(this.activity, R.string.NotAllowedPassword, Toast.LENGTH_SHORT).show();
        }
        return "";
    }
}
