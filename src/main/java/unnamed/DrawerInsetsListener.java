package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stores the window insets on the drawer, which draws the status bar background
 * while there is a top inset and skips drawing when it has neither that nor a background.
 */
public final class DrawerInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        boolean drawStatusBar;

        DrawerLayout drawerLayout = (DrawerLayout) view;
        drawerLayout.mLastInsets = windowInsets;
        if (windowInsets.getSystemWindowInsetTop() > 0) {
            drawStatusBar = true;
        } else {
            drawStatusBar = false;
        }
        drawerLayout.mDrawStatusBarBackground = drawStatusBar;
        // With no status bar background to draw and no view background, onDraw is skipped.
        drawerLayout.setWillNotDraw(!drawStatusBar && drawerLayout.getBackground() == null);
        drawerLayout.requestLayout();
        // The insets are consumed so that child views do not apply them a second time.
        return windowInsets.consumeSystemWindowInsets();
    }
}
