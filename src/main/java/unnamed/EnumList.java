/*
 * List over a fixed array of enum constants where lookups use the element's ordinal instead of
 * scanning. An element counts as present only when the array holds that exact constant at the slot
 * of its own ordinal. a() returns the array length, and get checks bounds before indexing.
 */
package unnamed;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumList extends a0 implements a20, RandomAccess, Serializable {

   public final Enum[] constants;

   /**
    * The array is stored as given, not copied, so later changes to it show through the list.
    */
   public EnumList(Enum[] constants) {
      super(0);
      this.constants = constants;
   }

   @Override
   public final int a() {
      return this.constants.length;
   }

   @Override
   public final boolean contains(Object element) {
      if (element instanceof Enum) {
         Enum entry = (Enum)element;
         int ordinal = entry.ordinal();

         Enum found = null;
         // The range check keeps an ordinal from another, larger enum from indexing past the
         // array.
         if (ordinal >= 0 && ordinal < this.constants.length) {
            found = this.constants[ordinal];
         }

         // This is an identity comparison, so a constant of a different enum with the same ordinal
         // gives false. Example: with constants [A, B], B with ordinal 1 is found, but a foreign
         // constant with ordinal 1 is not.
         return found == entry;
      } else {
         return false;
      }
   }

   @Override
   public final Object get(int index) {
      Enum[] array = this.constants;
      int length = array.length;

      // An out-of-range index, for example 3 on size 3, builds "index: 3, size: 3" for
      // Preconditions2.throwIndexOutOfBounds. null is returned only if that call comes back.
      if (index < 0 || index >= length) {
         Preconditions2.throwIndexOutOfBounds(
            MiscUtils.concatWithInts("index: ", index, ", size: ", length));
         return null;
      }
      return array[index];
   }

   @Override
   public final int indexOf(Object element) {
      if (element instanceof Enum) {
         Enum entry = (Enum)element;
         int ordinal = entry.ordinal();
         Enum found = null;
         Enum[] entries = this.constants;
         if (ordinal >= 0 && ordinal < entries.length) {
            found = entries[ordinal];
         }

         int result;
         // The index is the ordinal itself, confirmed by the identity check; any mismatch gives
         // -1.
         if (found == entry) {
            result = ordinal;
         } else {
            result = -1;
         }

         return result;
      } else {
         return -1;
      }
   }

   @Override
   public final int lastIndexOf(Object element) {
      if (element instanceof Enum) {
         Enum entry = (Enum)element;
         int ordinal = entry.ordinal();
         Enum found = null;
         Enum[] entries = this.constants;
         if (ordinal >= 0 && ordinal < entries.length) {
            found = entries[ordinal];
         }

         int result;
         // Only the ordinal slot is examined, so the result always matches indexOf.
         if (found == entry) {
            result = ordinal;
         } else {
            result = -1;
         }

         return result;
      } else {
         return -1;
      }
   }

}
