/*
 * List interface that adds no members of its own to java.util.List.
 */
package unnamed;

import java.util.List;

public interface ItemList<E> extends List<E> {
}
