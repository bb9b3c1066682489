/*
 * Adds to the nested scrolling parent callbacks a scroll overload that also receives a consumed
 * array.
 */
package unnamed;

import android.view.View;

public interface NestedScrollCallback extends NestedScrollingParentCallbacks {
    void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                        int dxUnconsumed, int dyUnconsumed, int type,
                        int[] consumed);
}
