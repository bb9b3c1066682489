/*
 * Thin wrappers over setSystemBarsAppearance, where only the bits in the mask argument change.
 */
package unnamed;

import android.view.WindowInsetsController;

public abstract class WindowInsetsControllerHelper {

    /**
     * An appearance of 0 turns the light flag off and the flag itself turns it on; other
     * appearance bits are untouched.
     */
    public static void setLightNavigationBars(final WindowInsetsController controller, final int appearance) {
        controller.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setLightStatusBars(final WindowInsetsController controller, final int appearance) {
        controller.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearSystemBarsAppearance(final WindowInsetsController controller, final int apprearance) {
        controller.setSystemBarsAppearance(0, apprearance);
    }
}
