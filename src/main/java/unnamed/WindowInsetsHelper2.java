/*
 * Returns a view's root window insets as a WindowInsetsCompat tied to the view's root, or null
 * when the view has no root insets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper2 {
    public static WindowInsetsCompat getRootWindowInsetsCompat(View v) {
        WindowInsets rootWindowInsets = v.getRootWindowInsets();
        if (rootWindowInsets == null) {
            return null;
        }
        WindowInsetsCompat windowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(null, rootWindowInsets);
        // The wrapper is given itself, the root view and the root's bounds, and only then is
        // finalizeInsets called.
        InsetsImpl impl = windowInsetsCompat.impl;
        impl.setInsets(windowInsetsCompat);
        View rootView = v.getRootView();
        impl.setRootView(rootView);
        impl.copyRootViewBounds(rootView);
        impl.finalizeInsets();
        return windowInsetsCompat;
    }
}
