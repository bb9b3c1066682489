/*
 * Maps one axis of an androidx.recyclerview.widget.f onto ScrollOrientationHelper. Every override
 * switches on orientation, taking the horizontal case when it is 0 and the vertical case for any
 * other value. Child-edge methods combine a view's raw edge with the insets and margin stored in
 * its LayoutParamsWithInsets, so any child passed in must carry that params type or the cast
 * throws ClassCastException. The remaining methods read fields or call methods of the instance
 * given to the constructor, and offsetChildren forwards the shift to it. Because orientation is
 * final, the axis is fixed for the adapter's life.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public final class OrientationAdapter extends ScrollOrientationHelper {
    /**
     * 0 selects left/right values; every other value, not only 1, selects top/bottom.
     */
    public final int orientation;

    public OrientationAdapter(androidx.recyclerview.widget.f layoutManager, int orientation) {
        super(layoutManager);
        this.orientation = orientation;
    }

    /**
     * Returns the outer edge beyond the child's trailing insets and margin. For example, right
     * 100, insets.right 4 and rightMargin 8 give 112 when orientation is 0; otherwise the same sum
     * is built from the bottom side.
     */
    @Override
    public final int getViewStart(View view) {
        switch (orientation) {
            case 0:
                LayoutParamsWithInsets lp1 = (LayoutParamsWithInsets) view.getLayoutParams();
                return view.getRight() + ((LayoutParamsWithInsets) view.getLayoutParams()).insets.right + lp1.rightMargin;
            default:
                LayoutParamsWithInsets lp2 = (LayoutParamsWithInsets) view.getLayoutParams();
                return view.getBottom() + ((LayoutParamsWithInsets) view.getLayoutParams()).insets.bottom + lp2.bottomMargin;
        }
    }

    /**
     * Adds both margins along the chosen axis to what A(view) returns for 0, or to z(view)
     * otherwise; getViewMeasurement uses the same two expressions with the axes swapped.
     */
    @Override
    public final int getViewEnd(View view) {
        switch (orientation) {
            case 0:
                LayoutParamsWithInsets lp = (LayoutParamsWithInsets) view.getLayoutParams();
                return androidx.recyclerview.widget.f.A(view) + lp.leftMargin + lp.rightMargin;
            default:
                LayoutParamsWithInsets lp2 = (LayoutParamsWithInsets) view.getLayoutParams();
                return androidx.recyclerview.widget.f.z(view) + lp2.topMargin + lp2.bottomMargin;
        }
    }

    @Override
    public final int getViewMeasurement(View view) {
        switch (orientation) {
            case 0:
                LayoutParamsWithInsets lp2 = (LayoutParamsWithInsets) view.getLayoutParams();
                return androidx.recyclerview.widget.f.z(view) + lp2.topMargin + lp2.bottomMargin;
            default:
                LayoutParamsWithInsets lp = (LayoutParamsWithInsets) view.getLayoutParams();
                return androidx.recyclerview.widget.f.A(view) + lp.leftMargin + lp.rightMargin;
        }
    }

    /**
     * Mirror of getViewStart for the leading side, subtracting insets and margin. For example,
     * left 50, insets.left 4 and leftMargin 8 give 38 for orientation 0.
     */
    @Override
    public final int getViewMeasurementWithMargins(View view) {
        switch (orientation) {
            case 0:
                LayoutParamsWithInsets lp2 = (LayoutParamsWithInsets) view.getLayoutParams();
                return view.getLeft() - ((LayoutParamsWithInsets) view.getLayoutParams()).insets.left - lp2.leftMargin;
            default:
                LayoutParamsWithInsets lp = (LayoutParamsWithInsets) view.getLayoutParams();
                return view.getTop() - ((LayoutParamsWithInsets) view.getLayoutParams()).insets.top - lp.topMargin;
        }
    }

    /**
     * Reads field n for orientation 0 and field o otherwise, with no further arithmetic.
     */
    @Override
    public final int getStartAfterPadding() {
        switch (orientation) {
            case 0:
                return ((androidx.recyclerview.widget.f) layoutManager).n;
            default:
                return ((androidx.recyclerview.widget.f) layoutManager).o;
        }
    }

    /**
     * Subtracts F() from n for 0, or D() from o otherwise; for example, n 1080 and F() 32 give
     * 1048.
     */
    @Override
    public final int getEndAfterPadding() {
        switch (orientation) {
            case 0:
                return ((androidx.recyclerview.widget.f) layoutManager).n - ((androidx.recyclerview.widget.f) layoutManager).F();
            default:
                return ((androidx.recyclerview.widget.f) layoutManager).o - ((androidx.recyclerview.widget.f) layoutManager).D();
        }
    }

    @Override
    public final int getTotalSpace() {
        switch (orientation) {
            case 0:
                return ((androidx.recyclerview.widget.f) layoutManager).F();
            default:
                return ((androidx.recyclerview.widget.f) layoutManager).D();
        }
    }

    /**
     * Returns l for 0 and m otherwise; getTotalSpaceChange returns the same two fields in the
     * opposite order.
     */
    @Override
    public final int getEndPadding() {
        switch (orientation) {
            case 0:
                return ((androidx.recyclerview.widget.f) layoutManager).l;
            default:
                return ((androidx.recyclerview.widget.f) layoutManager).m;
        }
    }

    @Override
    public final int getTotalSpaceChange() {
        switch (orientation) {
            case 0:
                return ((androidx.recyclerview.widget.f) layoutManager).m;
            default:
                return ((androidx.recyclerview.widget.f) layoutManager).l;
        }
    }

    @Override
    public final int getModeOrientation() {
        switch (orientation) {
            case 0:
                return ((androidx.recyclerview.widget.f) layoutManager).E();
            default:
                return ((androidx.recyclerview.widget.f) layoutManager).G();
        }
    }

    /**
     * Subtracts both E() and F() from n for 0, or G() and D() from o otherwise; for example, 1080
     * − 16 − 32 = 1032.
     */
    @Override
    public final int getStartPadding() {
        switch (orientation) {
            case 0:
                return ((androidx.recyclerview.widget.f) layoutManager).n - ((androidx.recyclerview.widget.f) layoutManager).E() - ((androidx.recyclerview.widget.f) layoutManager).F();
            default:
                return ((androidx.recyclerview.widget.f) layoutManager).o - ((androidx.recyclerview.widget.f) layoutManager).G() - ((androidx.recyclerview.widget.f) layoutManager).D();
        }
    }

    /**
     * Casts the inherited tempRect to Rect and reuses it instead of allocating. K receives it
     * together with the view, and the right field (or bottom in the vertical case) is read
     * afterwards. The result is therefore whatever the rect holds after that call.
     */
    @Override
    public final int getDecoratedMeasurementInOther(View view) {
        switch (orientation) {
            case 0: {
                Rect decorInsets2 = (Rect) tempRect;
                ((androidx.recyclerview.widget.f) layoutManager).K(decorInsets2, view);
                return decorInsets2.right;
            }
            default: {
                Rect decorInsets = (Rect) tempRect;
                ((androidx.recyclerview.widget.f) layoutManager).K(decorInsets, view);
                return decorInsets.bottom;
            }
        }
    }

    /**
     * Same scratch-rect pattern as getDecoratedMeasurementInOther, but reading left or top
     * instead.
     */
    @Override
    public final int getDecoratedMeasurementInOtherWithMargins(View view) {
        switch (orientation) {
            case 0: {
                Rect decorInsets2 = (Rect) tempRect;
                ((androidx.recyclerview.widget.f) layoutManager).K(decorInsets2, view);
                return decorInsets2.left;
            }
            default: {
                Rect decorInsets = (Rect) tempRect;
                ((androidx.recyclerview.widget.f) layoutManager).K(decorInsets, view);
                return decorInsets.top;
            }
        }
    }

    /**
     * Forwards the amount to O for orientation 0 and to P otherwise; the break keeps the
     * horizontal case from also calling P.
     */
    @Override
    public final void offsetChildren(int amount) {
        switch (orientation) {
            case 0:
                ((androidx.recyclerview.widget.f) layoutManager).O(amount);
                break;
            default:
                ((androidx.recyclerview.widget.f) layoutManager).P(amount);
        }
    }
}
