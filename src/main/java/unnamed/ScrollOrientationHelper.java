/*
 * Abstract per-axis geometry for laying out children: subclasses report start, end, size and
 * padding along one axis and can shift every child. Two constructors fill the same fields for two
 * kinds of owner, which is why layoutManager and tempRect are typed as Object.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public abstract class ScrollOrientationHelper {

    public final Object layoutManager;
    public final Object tempRect;
    public int cachedOffset;

    public abstract int getViewStart(View view);

    public abstract int getViewEnd(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getDecoratedMeasurementInOtherWithMargins(View view);

    public abstract int getViewMeasurement(View view);

    public abstract int getViewMeasurementWithMargins(View view);

    public abstract int getStartAfterPadding();

    public abstract int getEndAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getEndPadding();

    public abstract int getTotalSpaceChange();

    public abstract int getModeOrientation();

    public abstract int getStartPadding();

    public abstract void offsetChildren(int amount);

    public ScrollOrientationHelper(androidx.recyclerview.widget.f layoutManager) {
        // Integer.MIN_VALUE marks the cached offset as not yet recorded; the other constructor
        // starts it at 0 instead.
        this.cachedOffset = Integer.MIN_VALUE;
        this.tempRect = new Rect();
        this.layoutManager = layoutManager;
    }

    public static ScrollOrientationHelper createForOrientation(androidx.recyclerview.widget.f layoutManager, int orientation) {
        // Only orientations 0 and 1 are accepted, each giving an OrientationAdapter built with
        // that same value. Any other value goes to throwIllegalArgument.
        if (orientation != 0) {
            if (orientation == 1) {
                return new OrientationAdapter(layoutManager, 1);
            } else {
                Preconditions2.throwIllegalArgument("invalid orientation");
                return null;
            }
        } else {
            return new OrientationAdapter(layoutManager, 0);
        }
    }

    public ScrollOrientationHelper(DelegateOwner owner) {
        this.cachedOffset = 0;
        this.tempRect = new DelegateState();
        this.layoutManager = owner;
    }
}
