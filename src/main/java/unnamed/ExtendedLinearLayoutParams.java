/*
 * Layout parameters for LinearLayout children that add no fields or behaviour of their own; each
 * constructor forwards to the matching LinearLayout.LayoutParams constructor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class ExtendedLinearLayoutParams extends LinearLayout.LayoutParams {
    public ExtendedLinearLayoutParams(final int width, final int height) {
        super(width, height);
    }

    /**
     * Reads width, height, weight and gravity from the XML attributes.
     */
    public ExtendedLinearLayoutParams(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedLinearLayoutParams(final LinearLayout.LayoutParams params) {
        super(params);
    }

    public ExtendedLinearLayoutParams(final ViewGroup.LayoutParams params) {
        super(params);
    }

    public ExtendedLinearLayoutParams(final ViewGroup.MarginLayoutParams params) {
        super(params);
    }
}
