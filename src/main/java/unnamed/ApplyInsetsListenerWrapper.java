package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

/**
 * Forwards platform insets to a callback as WindowInsetsCompat, caching the last set on older
 * platforms to avoid endless re-dispatch.
 */
public final class ApplyInsetsListenerWrapper implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final OnApplyInsetsListener callback;
    public WindowInsetsCompat lastInsets;

    public ApplyInsetsListenerWrapper(View view, OnApplyInsetsListener callback) {
        this.view = view;
        this.callback = callback;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // Wrap the platform insets for the listener
        WindowInsetsCompat newInsets = WindowInsetsCompat.toWindowInsetsCompat(v, insets);
        // Below SDK 30 the raw insets are also handed to the wrapped view
        if (Build.VERSION.SDK_INT < 30) {
            WindowInsetsHelper.dispatchApplyWindowInsets(insets, view);
            // If new insets are equal to last set - return result of current listener
            if (newInsets.equals(lastInsets)) {
                return callback.onApplyWindowInsets(v, newInsets).toWindowInsets();
            }
        }
        // Recorded before the callback so the next identical pass takes the early return.
        lastInsets = newInsets;
        WindowInsetsCompat result = callback.onApplyWindowInsets(v, newInsets);
        if (Build.VERSION.SDK_INT >= 30) {
            return result.toWindowInsets();
        } else {
            WeakHashMap viewMap = ViewHelper.viewMap;
            // Ask for another insets pass on older platforms
            v.requestApplyInsets();
        }
        return result.toWindowInsets();
    }

}
