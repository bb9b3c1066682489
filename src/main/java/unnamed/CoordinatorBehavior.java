/*
 * Gives a CoordinatorLayout child a default behaviour in which every hook does nothing, returns
 * false or passes its input back unchanged, so a subclass overrides only the hooks it needs. A
 * per-child tag is kept in the child's BehaviorLayoutParams. Each nested-scroll overload that
 * takes a type forwards to its older untyped overload only when type is 0; the deprecated untyped
 * methods are the hooks a subclass overrides.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorBehavior {
    /**
     * The child's layout params must be BehaviorLayoutParams, or the cast throws
     * ClassCastException. The same holds for getTag.
     */
    public static void setTag(View child, Object tag) {
        ((BehaviorLayoutParams) child.getLayoutParams()).behaviorTag = tag;
    }

    public static Object getTag(View child) {
        return ((BehaviorLayoutParams)child.getLayoutParams()).behaviorTag;
    }

    /**
     * Blocks exactly when scrim opacity is above zero. The default opacity is 0, so this is false
     * unless getScrimOpacity is overridden.
     */
    public boolean blocksInteractionBelow(CoordinatorLayout parent, View child) {
        return this.getScrimOpacity(parent, child) > 0.0F;
    }

    /**
     * Returning false reports no dodge rectangle and leaves rect untouched.
     */
    public boolean getInsetDodgeRect(CoordinatorLayout parent, View child, Rect rect) {
        return false;
    }

    public int getScrimColor(CoordinatorLayout parent, View child) {
        // -16777216 is 0xFF000000, fully opaque black as an ARGB colour int.
        return -16777216;
    }

    public float getScrimOpacity(CoordinatorLayout parent, View child) {
        return 0.0F;
    }

    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    public WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout parent, View child, WindowInsetsCompat insets) {
        // Returned unchanged, so no insets are consumed unless a subclass does it.
        return insets;
    }

    public void onAttachedToLayoutParams(BehaviorLayoutParams params) {
    }

    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
    }

    public void onDetachedFromLayoutParams() {
    }

    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }

    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // False tells the caller that this behaviour did no layout of its own.
        return false;
    }

    @Deprecated
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
    }

    @Deprecated
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Only type 0 reaches the legacy overload. Other types are ignored here.
        if (type == 0) {
            this.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }

    }

    @Deprecated
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Deprecated
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
    }

    @Deprecated
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        return false;
    }

    @Deprecated
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
    }

    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return false;
    }

    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return false;
    }

    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        if (type == 0) {
            this.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }

    }

    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // Marks all unconsumed distance as consumed before forwarding. For example, consumed {0,
        // 0} with dyUnconsumed 30 becomes {0, 30}. The array needs at least two elements.
        consumed[0] += dxUnconsumed;
        consumed[1] += dyUnconsumed;
        this.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        if (type == 0) {
            this.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes);
        }

    }

    public boolean onRequestChildRectangleOnScreen(CoordinatorLayout coordinatorLayout, View child, Rect rectangle, boolean immediate) {
        return false;
    }

    public void onRestoreInstanceState(CoordinatorLayout parent, View child, Parcelable state) {
    }

    public Parcelable onSaveInstanceState(CoordinatorLayout parent, View child) {
        // A placeholder state. The default onRestoreInstanceState ignores whatever it is given.
        return View.BaseSavedState.EMPTY_STATE;
    }

    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        // A non-zero type declines the nested scroll without calling the legacy method.
        return type == 0 ? this.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes) : false;
    }

    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
        if (type == 0) {
            this.onStopNestedScroll(coordinatorLayout, child, target);
        }

    }

    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }
}
