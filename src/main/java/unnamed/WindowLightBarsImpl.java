/*
 * Sets the light status bar and light navigation bar appearance through the insets controller held
 * by its InsetsControllerApi30 base.
 */
package unnamed;

import android.view.Window;

public final class WindowLightBarsImpl extends InsetsControllerApi30 {
    @Override // unnamed.InsetsControllerApi30
    public final void setLightStatusBar(boolean z) {
        // 8 and 16 are the platform's APPEARANCE_LIGHT_STATUS_BARS and
        // APPEARANCE_LIGHT_NAVIGATION_BARS bits, and 0 is passed to turn the light style off.
        WindowInsetsControllerHelper.setLightStatusBars(this.insetsController, z ? 8 : 0);
    }

    @Override // unnamed.InsetsControllerApi30
    public final void setLightNavigationBar(boolean z) {
        WindowInsetsControllerHelper.setLightNavigationBars(this.insetsController, z ? 16 : 0);
    }

    public WindowLightBarsImpl(Window window, ErrorListener errorListener) {
        super(window, errorListener);
    }
}
