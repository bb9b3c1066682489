/*
 * Random-access List type whose subListFrom returns another ReadOnlyList, given a starting index.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public interface ReadOnlyList extends List, RandomAccess {
    ReadOnlyList subListFrom(int fromIndex);
}
