/*
 * Static helpers that copy ranges between arrays with System.arraycopy, where the element count is
 * end minus start, plus a fill, a list view and a linear search. The range variants pick their
 * bounds from flag bits, then delegate to copyObjects or copyInts.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class ArrayUtils extends ArrayBase {
  public static void copyInts(int offset, int start, int end, int[] source, int[] destination) {
    // Copies end - start ints from source[start] to destination[offset]; start 2, end 5, offset 0
    // copies three ints into destination[0..2].
    System.arraycopy(source, start, destination, offset, end - start);
  }
  
  public static void copyObjects(int offset, int start, int end, Object[] objects,
      Object[] destination) {
    System.arraycopy(objects, start, destination, offset, end - start);
  }
  
  public static void copyBytes(byte[] input, int offs, byte[] output, int xoffs, int yoffs) {
    // xoffs is the source start, yoffs the source end and offs the destination offset.
    System.arraycopy(input, xoffs, output, offs, yoffs - xoffs);
  }
  
  public static void copyLongs(long[] input, long[] output, int offs, int xoffs, int yoffs) {
    System.arraycopy(input, xoffs, output, offs, yoffs - xoffs);
  }
  
  public static Object[] copyOfRange(Object[] original, int from, int to) {
    ArrayBase.checkRangeEnd(to, original.length);
    return Arrays.copyOfRange(original, from, to);
  }
  
  public static void copyObjectsRange(int start, int end, int flags,
      Object[] objects, Object[] destination) {
    // Bit 0x4 replaces start with 0 and bit 0x8 replaces end with objects.length, so flags 0xC
    // copy the whole array to destination[0].
    boolean fromStart = (flags & 0x4) != 0;
    boolean toEnd = (flags & 0x8) != 0;
    copyObjects(0, fromStart ? 0 : start, toEnd ? objects.length : end, objects,
        destination);
  }
  
  public static void copyIntsRange(int end, int flags,
      int[] source, int[] destination) {
    boolean toEnd = (flags & 0x8) != 0;
    // Copying always begins at index 0.
    copyInts(0, 0, toEnd ? source.length : end, source,
        destination);
  }

  public static void fillUnset(long[] ls) {
    Arrays.fill(ls, 0, ls.length, -9187201950435737472L);
  }
  
  public static List asList(final Object[] array) {
    List l;
 
    switch (array.length) {
      case 0:
        l = EmptyListHolder.INSTANCE;
        break;
      case 1:
        l = CommonUtils.singletonListOf(array[0]);
        break;
      default:
        // The copy keeps later writes to array out of the returned list.
        l = Arrays.asList(Arrays.copyOf(array, array.length));
        break;
    }
          
   return l;
  }
  
  /**
   * Compares with == for a null element and equals otherwise, returning the first matching index
   * or -1.
   */
  public static int indexOf(Object element, Object[] elements) {
    if (element == null) {
      for (int i = 0; i < elements.length; i++) {
        if (elements[i] == null) {
          return i;
        }
      }
    } else {
      for (int i = 0; i < elements.length; i++) {
        if (element.equals(elements[i])) {
          return i;
        }
      }
    }
    return -1;
  }
}
