/*
 * Wraps a list and marks it RandomAccess, advertising fast indexed access.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessList extends ListWrapper implements RandomAccess {
    public RandomAccessList(List delegate) {
        super(delegate);
    }
}
