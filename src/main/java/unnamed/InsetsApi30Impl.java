/*
 * Answers inset queries by converting the compat type mask with InsetsType.toPlatformType and
 * asking the wrapped platform WindowInsets. It also holds a shared constant built from the
 * platform's consumed insets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class InsetsApi30Impl extends WindowInsetsImpl {
    public static final WindowInsetsCompat CONSUMED_INSETS = WindowInsetsCompat.h((View)null, WindowInsets.CONSUMED);

    public InsetsApi30Impl(WindowInsetsCompat insetsCompat, WindowInsets insets) {
        super(insetsCompat, insets);
    }

    public InsetsApi30Impl(WindowInsetsCompat insetsCompat, InsetsApi30Impl other) {
        super(insetsCompat, other);
    }

    @Override
    public Insets getInsets(int typeMask) {
        return Insets.d(this.platformInsets.getInsets(InsetsType.toPlatformType(typeMask)));
    }

    @Override
    public Insets getInsetsIgnoringVisibility(int typeMask) {
        return Insets.d(this.platformInsets.getInsetsIgnoringVisibility(InsetsType.toPlatformType(typeMask)));
    }

    /**
     * Does nothing, so this implementation never stores a root view.
     */
    @Override
    public void setRootView(View view) {
    }
}
