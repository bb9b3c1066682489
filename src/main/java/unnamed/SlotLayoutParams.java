/*
 * Margin layout params that carry two extra ints, slot and span, for a parent view group to read
 * from its children.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class SlotLayoutParams extends ViewGroup.MarginLayoutParams {
    public int slot;
    public int span;

    /**
     * Copies the margins and the source's slot; span keeps its default of 0.
     */
    public SlotLayoutParams(final SlotLayoutParams slotLayoutParams) {
        super(slotLayoutParams);
        this.slot = 0;
        this.slot = slotLayoutParams.slot;
    }

    public SlotLayoutParams(final Context context, final AttributeSet set) {
        super(context, set);
    }

    /**
     * Only width and height carry over from a plain LayoutParams, and slot starts at 0.
     */
    public SlotLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.slot = 0;
    }

    public SlotLayoutParams(final int width, final int height) {
        super(width, height);
    }
}
