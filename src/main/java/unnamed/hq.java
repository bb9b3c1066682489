/*
 * Page-change callback with two modes, chosen by which constructor runs. The no-argument form
 * holds a list (initial capacity 3) and forwards scroll-state, scroll and selection events to each
 * fs1 in it, in list order. The h70 form calls b(false) on that object for state changes and
 * selections, and passes scroll offsets to the base class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class hq extends fs1 {
    /**
     * 0 for the list form and 1 for the h70 form. It is set only by the constructors, and each
     * callback switches on it.
     */
    public final int a;
    /**
     * An ArrayList of fs1 when a is 0, an h70 when a is 1. The casts in every callback depend on
     * this pairing.
     */
    public final Object b;

    public hq() {
        this.a = 0;
        this.b = new ArrayList(3);
    }

    public hq(h70 enforcer) {
        this.a = 1;
        this.b = enforcer;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.a) {
            case 0:
                try {
                    Iterator it = ((ArrayList) this.b).iterator();
                    while (it.hasNext()) {
                        fs1 callback = (fs1) it.next();
                        callback.onPageScrollStateChanged(state);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                ((h70) this.b).b(false);
                return;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.a) {
            case 0:
                try {
                    Iterator it = ((ArrayList) this.b).iterator();
                    while (it.hasNext()) {
                        fs1 callback = (fs1) it.next();
                        callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                // Only mode 1 reaches this; scroll offsets do not trigger the h70 call that state
                // changes and selections do.
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        switch (this.a) {
            case 0:
                try {
                    Iterator it = ((ArrayList) this.b).iterator();
                    while (it.hasNext()) {
                        fs1 callback = (fs1) it.next();
                        callback.onPageSelected(position);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                ((h70) this.b).b(false);
                return;
        }
    }
}
