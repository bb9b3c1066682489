/*
 * On dismissal, sets the delegate's m to true, stores SystemClock.uptimeMillis in its o, then
 * calls its s with false, in that order.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class ThrottlingDismissListener implements AutoCompleteTextView.OnDismissListener {

    public final qy delegate;

    public ThrottlingDismissListener(qy delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onDismiss() {
        this.delegate.m = true;
        this.delegate.o = SystemClock.uptimeMillis();
        this.delegate.s(false);
    }
}
