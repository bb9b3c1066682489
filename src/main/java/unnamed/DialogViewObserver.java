/*
 * Observes a lifecycle owner on behalf of a dialog fragment. When a non-null owner arrives and the
 * fragment's h field is true, it puts the fragment's own view into l through setContentView. The
 * message is logged at debug level when u.H(3) returns true. If that view already has a parent, it
 * calls Preconditions2.throwIllegalState instead. A null owner, a false h or a null l skips the
 * work.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.u;

public final class DialogViewObserver implements ChangeObserver2 {
    public final DialogFragment fragment;

    public DialogViewObserver(DialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override // unnamed.ChangeObserver2
    public final void onChanged(Object obj) {
        // The cast throws ClassCastException if a non-null value of another type is delivered.
        if (((LifecycleOwner) obj) != null) {
            DialogFragment dialogFragment = this.fragment;
            if (dialogFragment.h) {
                View requireView = dialogFragment.requireView();
                if (requireView.getParent() == null) {
                    if (dialogFragment.l != null) {
                        if (u.H(3)) {
                            Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.l);
                        }
                        dialogFragment.l.setContentView(requireView);
                        return;
                    }
                    return;
                }
                Preconditions2.throwIllegalState("DialogFragment can not be attached to a container view");
            }
        }
    }
}
