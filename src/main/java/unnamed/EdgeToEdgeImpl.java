/*
 * Puts a window into edge-to-edge mode. It turns off system-window fitting, makes the status and
 * navigation bars transparent, and applies bar defaults. It then sets the light or dark bar
 * appearance from the two dark flags through an insets controller chosen by API level.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class EdgeToEdgeImpl implements EdgeToEdgeStrategy {
    @Override
    public void apply(ThemeState status, ThemeState navigationBar, Window window, View view, boolean navigationBarIsDark, boolean statusIsDark) {
        // The getClass() calls are null checks: a null argument throws NullPointerException before
        // the window is changed. status and navigationBar are not used beyond this check.
        status.getClass();
        navigationBar.getClass();
        window.getClass();
        view.getClass();
        WindowFlags.setFitsSystemWindows(window, false);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        ForegroundCompat.applyStatusBarDefaults(window);
        ForegroundCompat.applyNavigationBarDefaults(window);
        ErrorListener controller = new ErrorListener(view);
        // Pick the insets controller implementation for the running API level
        InsetsControllerApi35 insetsController = Build.VERSION.SDK_INT >= 35 ? new WindowLightBarsImpl(window, controller) : Build.VERSION.SDK_INT >= 30 ? new InsetsControllerApi30(window, controller) : Build.VERSION.SDK_INT >= 26 ? new InsetsControllerApi26(window, controller) : new WindowSystemUiController(window, controller);
        // The flags are inverted, so a dark bar asks for a non-light appearance.
        insetsController.setLightNavigationBars(!navigationBarIsDark);
        insetsController.setLightStatusBars(!statusIsDark);
    }
}
