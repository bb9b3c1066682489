/*
 * Holds a non-null IObjectWrapper as delegate. Preconditions.checkNotNull throws
 * NullPointerException before the assignment if it is null. Both switch branches are identical, so
 * the int argument does not change the result.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class NonNullHolder {
    public final IObjectWrapper delegate;

    public NonNullHolder(IObjectWrapper binderWrapper, int n) {
        switch (n) {
            case 1:
                Preconditions.checkNotNull(binderWrapper);
                this.delegate = binderWrapper;
                return;
            default:
                Preconditions.checkNotNull(binderWrapper);
                this.delegate = binderWrapper;
                return;
        }
    }
}
