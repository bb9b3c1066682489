/*
 * Fragment strict-mode helpers: reportFragmentReuse builds a FragmentReuseViolation naming the
 * fragment and its previous ID, logs it, and then looks up a policy. getPolicy walks the parent
 * chain but returns defaultPolicy for any fragment, including null.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentStrictModeHelper {

    public static final FragmentPolicy defaultPolicy = FragmentPolicy.DEFAULT;


    public static FragmentPolicy getPolicy(Fragment fragment) {
        while (fragment != null) {
            if (fragment.isAdded()) {
                fragment.getParentFragmentManager().getClass();
            }
            fragment = fragment.getParentFragment();
        }
        return defaultPolicy;
    }

    public static void logViolation(FragmentStateException targetFragmentViolation) {
        if (FragmentManager.isLoggingEnabled(3)) {
            // The violation is passed as the throwable, so its stack trace is logged along with
            // the host class name.
            Log.d("FragmentManager", "StrictMode violation in ".concat(targetFragmentViolation.fragmentHost.getClass().getName()), targetFragmentViolation);
        }
    }

    public static final void reportFragmentReuse(Fragment fragment, String currentId) {
        // Throws NullPointerException at once if currentId is null, before any violation is built.
        currentId.getClass();
        FragmentReuseViolation fragmentReuseViolation = new FragmentReuseViolation(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + currentId);
        logViolation(fragmentReuseViolation);
        getPolicy(fragment).getClass();
    }
}
