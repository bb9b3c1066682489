/*
 * Measures child views and the layout helper's extent along one axis chosen at construction, so
 * layout code can run in either direction. Child start and end edges include both the decoration
 * insets and the margins held in ItemLayoutParams.
 */
package unnamed;

import android.view.View;

// Edge and padding lookups along one axis: orientation 0 is horizontal, anything else vertical.
public final class OrientationAccessor {
    public final int orientation;
    public final androidx.recyclerview.widget.f helper;

    public OrientationAccessor(androidx.recyclerview.widget.f helper, int orientation) {
        this.orientation = orientation;
        this.helper = helper;
    }


    public final int getDecoratedEnd(View childView) {
        switch (orientation) {
            case 0:
                ItemLayoutParams childParam = (ItemLayoutParams) childView.getLayoutParams();

                // The end edge reaches past the view by its right inset and right margin: right
                // 100, inset 4 and margin 8 give 112.
                return (childView.getRight() + ((ItemLayoutParams) childView.getLayoutParams()).decorInsets.right + childParam.rightMargin);
            default:
                childParam = (ItemLayoutParams) childView.getLayoutParams();

                return (childView.getBottom() + ((ItemLayoutParams) childView.getLayoutParams()).decorInsets.bottom + childParam.bottomMargin);
        }
    }

    public final int getDecoratedStart(View view) {
        switch (orientation) {
            case 0:
                ItemLayoutParams params = (ItemLayoutParams) view.getLayoutParams();

                // The start edge moves back by the left inset and left margin: left 20, inset 4
                // and margin 8 give 8.
                return (view.getLeft() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.left) - params.leftMargin;
            default:
                ItemLayoutParams verticalParams = (ItemLayoutParams) view.getLayoutParams();

                return (view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.top) - verticalParams.topMargin;
        }
    }

    /**
     * Each axis subtracts its own helper method from its own helper field; the two axes read
     * different members.
     */
    public final int getTotalSpace() {
        switch (orientation) {
            case 0:
                return helper.n - helper.F();
            default:
                return helper.o - helper.D();
        }
    }

    public final int getStartAfterPadding() {
        switch (orientation) {
            case 0:
                return helper.E();
            default:
                return helper.G();
        }
    }
}
