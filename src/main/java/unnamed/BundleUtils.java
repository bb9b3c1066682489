package unnamed;

import android.text.InputFilter;

import com.lorletra.proptt.ui.RootActivity;

/**
 * Input filter sets shared by the password screens.
 */
public final class BundleUtils {

    /**
     * The filters of a new-password field: only the characters PasswordInputFilter allows.
     */
    public static InputFilter[] getPasswordFilters(RootActivity activity) {
        return new InputFilter[]{new PasswordInputFilter(activity)};
    }
}
