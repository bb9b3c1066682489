package unnamed;

import java.util.AbstractList;
import java.util.List;

/** Abstract base class for indexed lists. */
public abstract class IndexedList extends AbstractList<Object> implements List<Object> {

  public IndexedList() {
  }

  /**
   * The int argument is ignored.
   */
  public IndexedList(int ignored) {
  }

  /**
   * Removes the item at the specified position in this list.
   *
   * @param index the index at which to remove the item
   * @return the item that was removed
   */
  public abstract Object removeAt(int index);

    /**
     * Subclasses implement removeAt; this final override routes List.remove to it.
     */
    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    /**
     * Final, so subclasses implement sizeImpl instead.
     */
    @Override
    public final int size() {
        return sizeImpl();
    }

    /** The number of items in this list. */
    public abstract int sizeImpl();
}
