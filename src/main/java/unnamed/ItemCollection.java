/*
 * Pairs an activity reference with a growable list and hands out the list's own iterator, so
 * removals through that iterator change the list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemCollection implements Iterable {
    public final ArrayList items = new ArrayList();
    public final BaseActivity owner;

    public ItemCollection(BaseActivity baseActivity) {
        this.owner = baseActivity;
    }

    @Override
    public final Iterator iterator() {
        return this.items.iterator();
    }

}
