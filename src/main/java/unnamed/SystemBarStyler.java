/*
 * Styles the window's system bars for edge-to-edge display. After null-checking its arguments, it
 * calls WindowFlags.setTranslucentFlags with false. It colours the status bar with the dark or
 * light scrim and the navigation bar always with the dark scrim. It then picks an insets
 * controller by API level (35, 30, 26 or older) and sets light status-bar appearance when the
 * status bar is not dark.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class SystemBarStyler implements EdgeToEdgeStrategy {
    @Override
    public void apply(ThemeState statusBarStyle, ThemeState navigationBarStyle, Window window, View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        statusBarStyle.getClass();
        navigationBarStyle.getClass();
        window.getClass();
        view.getClass();
        WindowFlags.setTranslucentFlags(window, false);
        window.setStatusBarColor(statusBarIsDark ? statusBarStyle.darkScrim : statusBarStyle.lightScrim);
        window.setNavigationBarColor(navigationBarStyle.darkScrim);
        SoftKeyboardHelper keyboardHelper = new SoftKeyboardHelper(view);
        int sdkInt = Build.VERSION.SDK_INT;
        (sdkInt >= 35 ? new InsetsControllerApi35(window, keyboardHelper)
                : sdkInt >= 30 ? new InsetsControllerApi30(window, keyboardHelper)
                : sdkInt >= 26 ? new InsetsControllerApi26(window, keyboardHelper)
                : new InsetsControllerBase(window, keyboardHelper))
                .setLightStatusBars(!statusBarIsDark);
    }
}
