/*
 * Base for read-only lists whose lookups, equality, hashing and iteration are all built on size()
 * and get(int). The index-based add, addAll, remove and set throw UnsupportedOperationException.
 * The static of and copyOf build instances, mapping length zero to the shared
 * ImmutableObjectArray.EMPTY. subList returns the list itself, EMPTY or an ImmutableSubList view
 * over its parent.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class ImmutableList
  extends AbstractImmutableCollection
  implements List, RandomAccess
{
  /**
   * Shared iterator handed out by listIterator for every empty list, so no new iterator is
   * allocated in that case.
   */
  public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(ImmutableObjectArray.EMPTY, 0);

  public static ImmutableObjectArray of(int length, Object[] items) {
    if (length == 0) {
      return ImmutableObjectArray.EMPTY;
    }
    return new ImmutableObjectArray(length, items);
  }

  public static ImmutableList copyOf(AbstractCollection collection) {
    if (collection instanceof AbstractImmutableCollection) {
      ImmutableList list = ((AbstractImmutableCollection) collection).asImmutableList();
      // A partial view is copied into a fresh array through of, while a full immutable list is
      // returned as it is.
      if (list.isPartialView()) {
        Object[] array = list.toArray(AbstractImmutableCollection.EMPTY_ARRAY);
        return of(array.length, array);
      }
      return list;
    }
    // Other collections are snapshotted and scanned, and the first null stops the copy, with its
    // index passed to the error message.
    Object[] elements = collection.toArray();
    int length = elements.length;
    for (int i = 0; i < length; i++) {
      if (elements[i] == null) {
        TransportContextLoader.throwNullPointer(LogUtil.concat(i, "at index "));
        return null;
      }
    }
    return of(length, elements);
  }



  /**
   * Writes size() elements starting at dst[0] and returns that count, so dst must hold at least
   * size() slots.
   */
  @Override
  public int copyInto(Object[] dst) {
    int size = size();
    for (int i = 0; i < size; i++) {
      dst[i] = get(i);
    }
    return size;
  }

  @Override
  public final void add(int index, Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(int index, Collection newElements) {
    throw new UnsupportedOperationException();
  }


  @Override
  public final boolean contains(Object object) {
    return indexOf(object) >= 0;
  }

  @Override
  public final ImmutableList asImmutableList() {
    return this;
  }

  @Override
  public final boolean equals(Object obj) {
    List list;
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof List) || size() != (list = (List) obj).size()) {
      return false;
    }
    // Random-access lists are compared by index. Others are walked with both iterators, and the
    // lists are equal only if both run out together.
    if (list instanceof RandomAccess) {
      int size = size();
      for (int i = 0; i < size; i++) {
        if (!Objects.equals(get(i), list.get(i))) {
          return false;
        }
      }
      return true;
    }
    ImmutableListIterator listIterator = listIterator(0);
    Iterator it = list.iterator();
    do {
      if (!listIterator.hasNext()) {
        return !it.hasNext();
      }
    } while (it.hasNext() && Objects.equals(listIterator.next(), it.next()));
    return false;
  }

  @Override
  public ImmutableList subList(int fromIndex, int toIndex) {
    ColorUtils2.checkBoundsIndex(fromIndex, toIndex, size());
    // i is the view length. For example, on a size-5 list, subList(1, 3) gives a view of length 2
    // starting at index 1.
    int i = toIndex - fromIndex;
    if (i == size()) {
      return this;
    }
    if (i == 0) {
      return ImmutableObjectArray.EMPTY;
    }
    return new ImmutableSubList(this, fromIndex, i);
  }


  @Override
  public final int hashCode() {
    // Uses the List hashCode formula: for [a, b] the result is (31 + a.hashCode()) * 31 +
    // b.hashCode().
    int hashCode = 1;
    int size = size();
    for (int index = 0; index < size; index++) {
      hashCode = ((hashCode * 31) + get(index).hashCode());
    }
    return hashCode;
  }


  @Override
  public final int indexOf(Object obj) {
    // A null argument returns -1 without a scan, because null elements are rejected by copyOf.
    if (obj == null) {
      return -1;
    }
    int size = size();
    for (int index = 0; index < size; index++) {
      if (obj.equals(get(index))) {
        return index;
      }
    }
    return -1;
  }

  @Override
  public final Iterator iterator() {
    return listIterator(0);
  }

  @Override
  public final ImmutableListIterator listIterator(int index) {
    // The index is checked against size() before the empty case is tested.
    ColorUtils2.checkElementIndex(index, size());
    if (isEmpty()) {
      return EMPTY_ITERATOR;
    }
    return new ImmutableListIterator(this, index);
  }

  @Override
  public final int lastIndexOf(Object obj) {
    if (obj == null) {
      return -1;
    }
    for (int i = size() - 1; i >= 0; i--) {
      if (obj.equals(get(i))) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final ListIterator listIterator() {
    return listIterator(0);
  }

  @Override
  public final Object remove(int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object set(int index, Object element) {
    throw new UnsupportedOperationException();
  }
}
