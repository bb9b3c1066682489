/*
 * Sends every adapter change notification to one handler, ignoring positions and counts. The
 * handler's action depends on kind: kind 0 sets two flags on a ViewPager2, and any other kind
 * refreshes a ProPttClient's accessibility actions.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerDataObserver extends AdapterObserver {
    public final int kind;
    public final Object target;

    public PagerDataObserver(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDataSetUpdated() {
        Object target;
        int kind = this.kind;
        target = this.target;
        // Kind 0 needs a ViewPager2 target and any other kind a ProPttClient, otherwise the cast
        // throws ClassCastException.
        switch (kind) {
            default:
                ((ProPttClient) target).updateAccessibilityActions();
                return;
            case 0:
                ViewPager2 pager = (ViewPager2) target;
                pager.e = true;
                pager.n.l = true;
                return;
        }
    }

    @Override
    public final void onChanged() {
        // Each range callback below also funnels here, so an insert, remove, move or change all
        // trigger the same update.
        this.onDataSetUpdated();
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        this.onDataSetUpdated();
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        this.onDataSetUpdated();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        this.onDataSetUpdated();
    }

    @Override
    public final void onItemRangeMoved(int pos, int itemCount) {
        this.onDataSetUpdated();
    }
}
