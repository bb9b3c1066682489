package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps an edge-to-edge window's content out from under the system bars: with the bars visible the
 * view is padded by their insets, otherwise it fills the window.
 */
public final class EdgeToEdgeInsetsListener implements OnApplyWindowInsetsListener {
    public final boolean systemBarVisible;

    public EdgeToEdgeInsetsListener(boolean systemBarVisible) {
        this.systemBarVisible = systemBarVisible;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (systemBarVisible) {
            Insets bars = insets.getSystemWindowInsets();
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
        return WindowInsetsCompat.CONSUMED;
    }
}
