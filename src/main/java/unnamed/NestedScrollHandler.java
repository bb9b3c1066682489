/*
 * Declares the callbacks of a nested-scroll participant: whether to start, acceptance, pre-scroll
 * with an int array, scroll distances and stop, each with a type.
 */
package unnamed;

import android.view.View;

public interface NestedScrollHandler {
    void onNestedPreScroll(View direction, int weight, int gravity, int[] horizontal, int type);

    void onNestedScroll(View direction, int weight, int dy, int dxConsumed, int dxUnconsumed, int type);

    void onNestedScrollAccepted(View direction, View horizontal, int axes, int type);

    boolean onStartNestedScroll(View direction, View horizontal, int axes, int type);

    void onStopNestedScroll(View target, int type);
}
