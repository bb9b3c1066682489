/*
 * Fragment exception type that passes its fragment and message unchanged to FragmentException.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class ReusedFragmentException extends FragmentException {

    public ReusedFragmentException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
