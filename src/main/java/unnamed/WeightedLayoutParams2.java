/*
 * Layout params that add autoFit, expanded, gravity and weight fields to the base width and
 * height. One constructor takes explicit sizes and the other reads them from XML attributes; the
 * extra fields start at their Java defaults.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class WeightedLayoutParams2 extends ViewGroup.LayoutParams {
    public boolean autoFit;
    public boolean expanded;
    public int gravity;
    public float weight;

    public WeightedLayoutParams2(int width, int height) {
        super(width, height);
    }

    public WeightedLayoutParams2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
