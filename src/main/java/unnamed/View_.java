package unnamed;

import android.view.View;

/**
 * The view lookup the PTT history rows use (the same as ViewUtils.findChildView).
 */
public final class View_ {
    public static View findView(View view, int id) {
        return ViewUtils.findChildView(view, id);
    }
}
