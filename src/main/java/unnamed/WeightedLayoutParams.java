/*
 * Margin layout params with extra weight, priority, expanded and gravity fields. Every constructor
 * only delegates to MarginLayoutParams, so the extra fields start at 0 or false, even when copying
 * from another WeightedLayoutParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class WeightedLayoutParams extends ViewGroup.MarginLayoutParams {
    public float weight;
    public int priority;
    public boolean expanded;
    public int gravity;

    public WeightedLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightedLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public WeightedLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public WeightedLayoutParams(int width, int height) {
        super(width, height);
    }
}
