/*
 * Sets each bar's color from its ThemeState according to its dark-content flag. It then sets bar
 * icon appearance through a controller picked by SDK level: 35 and up, 30 and up, 26 and up, or
 * older.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Applies status bar and navigation bar colors and light-bar appearance to a window.
 */
public final class SystemBarStyler2 implements EdgeToEdgeStrategy {
    @Override
    public void applySystemBarColors(ThemeState statusBarStyle, ThemeState navigationBarStyle, Window window, View view, boolean statusBarDarkContentEnabled, boolean navigationBarDarkContentEnabled) {
        // These getClass() calls make any null argument fail at once with NullPointerException.
        statusBarStyle.getClass();
        navigationBarStyle.getClass();
        window.getClass();
        view.getClass();

        WindowFlags.setEdgeToEdge(window, false);
        // For example, statusBarDarkContentEnabled true picks statusBarStyle.darkColor, and later
        // setLightStatusBar(false).
        window.setStatusBarColor(statusBarDarkContentEnabled
            ? statusBarStyle.darkColor : statusBarStyle.lightColor);
        window.setNavigationBarColor(navigationBarDarkContentEnabled
            ? navigationBarStyle.darkColor : navigationBarStyle.lightColor);

        InsetsViewHelper viewHelper = new InsetsViewHelper(view);
        BundleUtils newController;
        if (Build.VERSION.SDK_INT >= 35) {
            newController = new WindowLightBarsImpl(window, viewHelper);
        } else {
            if (Build.VERSION.SDK_INT >= 30) {
                newController = new InsetsControllerApi30(window, viewHelper);
            } else {
                newController = Build.VERSION.SDK_INT >= 26
                    ? new InsetsControllerApi26(window, viewHelper)
                    : new WindowSystemUiController(window, viewHelper);
            }
        }
        BundleUtils windowInsetsController = newController;
        // The light flags are the negation of the dark-content flags, so each bar's color and icon
        // appearance follow the same boolean.
        windowInsetsController.setLightStatusBar(!statusBarDarkContentEnabled);
        windowInsetsController.setLightNavigationBar(!navigationBarDarkContentEnabled);
    }
}
