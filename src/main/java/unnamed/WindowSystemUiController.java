/*
 * Controls system bar appearance for one Window, through its window flags and its decor view's
 * system UI flags.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public class WindowSystemUiController extends SystemBarController {
    public final Window window;

    public WindowSystemUiController(Window window, ErrorListener listener) {
        this.window = window;
    }

    public final void clearSystemUiFlags(int n) {
        View decorView = this.window.getDecorView();
        // Clears only the bits set in n and keeps the rest. For example, current flags 0x2010 with
        // n = 0x2000 leave 0x0010.
        decorView.setSystemUiVisibility(~n & decorView.getSystemUiVisibility());
    }

    @Override
    public final void setLightStatusBar(boolean bl) {
        if (bl) {
            Window window = this.window;
            // 67108864 is FLAG_TRANSLUCENT_STATUS, Integer.MIN_VALUE is
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. The
            // light flag takes effect only when the window draws its own non-translucent bar
            // background.
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            View view = window.getDecorView();
            view.setSystemUiVisibility(view.getSystemUiVisibility() | 8192);
        } else {
            this.clearSystemUiFlags(8192);
        }
    }
}
