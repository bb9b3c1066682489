/*
 * A Set view over an ArrayHashMap. Kind 0 shows the map's entries and any other kind shows its
 * keys. Reads and removals act directly on the map, so the view always matches it. Adding throws
 * for both kinds. Removals call the map's checkMutable before changing anything.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapCollectionView extends AbstractSet implements Set {
   /**
    * 0 gives the entry view, in which elements are Map.Entry objects; any other value gives the
    * key view.
    */
   public final int kind;
   /**
    * The backing map; clear and the remove methods here change it directly.
    */
   public final ArrayHashMap map;

   public MapCollectionView(ArrayHashMap map, int kind) {
      this.kind = kind;
      this.map = map;
   }

   /**
    * Neither kind accepts new elements, so new mappings must be added through the map itself.
    */
   @Override
   public final boolean add(Object obj) {
      switch (this.kind) {
         case 0: {
            throw new UnsupportedOperationException();
         }
         default: {
            throw new UnsupportedOperationException();
         }
      }
   }

   @Override
   public final boolean addAll(Collection collection) {
      switch (this.kind) {
         case 0: {
            throw new UnsupportedOperationException();
         }
         default: {
            throw new UnsupportedOperationException();
         }
      }
   }

   @Override
   public final void clear() {
      switch (this.kind) {
         case 0: {
            this.map.clear();
            break;
         }
         default: {
            this.map.clear();
            break;
         }
      }
   }

   @Override
   public final boolean contains(Object obj) {
      ArrayHashMap arrayHashMap;
      switch (this.kind) {
         case 0: {
            arrayHashMap = this.map;
            // Objects that are not entries never match, so contains("a") on the entry view is
            // false even when "a" is a key.
            if (!(obj instanceof Map.Entry)) {
               return false;
            }
            Object entry = ((Map.Entry) obj).getKey();
            // indexOfKey returns a negative number for a missing key; an entry (k, 1) matches only
            // when k maps to 1, so (k, 2) gives false.
            int f = arrayHashMap.indexOfKey(entry);
            if (f >= 0) {
               Object[] values = arrayHashMap.valuesArray;
               if (CapacityChecks.areEqual(values[f], ((Map.Entry) obj).getValue())) {
                  return true;
               }
            }
            return false;
         }
         default: {
            return this.map.containsKey(obj);
         }
      }
   }

   @Override
   public boolean containsAll(Collection collection) {
      switch (this.kind) {
         case 0: {
            // The entry view passes the whole bulk check to the map; the key view uses
            // AbstractSet's loop over contains.
            return this.map.containsAllEntries(collection);
         }
         default: {
            return super.containsAll(collection);
         }
      }
   }

   @Override
   public final boolean isEmpty() {
      switch (this.kind) {
         case 0: {
            return this.map.isEmpty();
         }
         default: {
            return this.map.isEmpty();
         }
      }
   }

   @Override
   public final Iterator iterator() {
      ArrayHashMap arrayHashMap;
      switch (this.kind) {
         case 0: {
            arrayHashMap = this.map;
            // The iterator gets 0 for the entry view and 1 for the key view, matching this view's
            // kind.
            return new SequenceIterator(arrayHashMap, 0);
         }
         default: {
            return new SequenceIterator(map, 1);
         }
      }
   }

   @Override
   public final boolean remove(Object obj) {
      boolean z;
      switch (this.kind) {
         case 0: {
            if (!(obj instanceof Map.Entry)) {
               return false;
            }
            Object entry = ((Map.Entry) obj).getKey();
            ArrayHashMap arrayHashMap = this.map;
            // checkMutable runs before the lookup, so it runs even when nothing will be removed.
            arrayHashMap.checkMutable();
            int f = arrayHashMap.indexOfKey(entry);
            if (f < 0) {
               return false;
            }
            Object[] values = arrayHashMap.valuesArray;
            // The key alone is not enough: if the value differs, the mapping stays and the result
            // is false.
            if (!CapacityChecks.areEqual(values[f], ((Map.Entry) obj).getValue())) {
               return false;
            }
            arrayHashMap.removeAt(f);
            return true;
         }
         default: {
            ArrayHashMap arrayHashMap = this.map;
            arrayHashMap.checkMutable();
            int h = arrayHashMap.indexOfKey(obj);
            if (h < 0) {
               z = false;
            } else {
               // Removes by the index that indexOfKey found.
               arrayHashMap.removeAt(h);
               z = true;
            }
            return z;
         }
      }
   }

   @Override
   public final boolean removeAll(Collection collection) {
      ArrayHashMap arrayHashMap;
      switch (this.kind) {
         case 0: {
            arrayHashMap = this.map;
            arrayHashMap.checkMutable();
            // After a single mutability check, the inherited method works through this view's
            // remove or its iterator's remove.
            return super.removeAll(collection);
         }
         default: {
            arrayHashMap = this.map;
            arrayHashMap.checkMutable();
            return super.removeAll(collection);
         }
      }
   }

   @Override
   public final boolean retainAll(Collection collection) {
      ArrayHashMap arrayHashMap;
      switch (this.kind) {
         case 0: {
            arrayHashMap = this.map;
            arrayHashMap.checkMutable();
            return super.retainAll(collection);
         }
         default: {
            arrayHashMap = this.map;
            arrayHashMap.checkMutable();
            return super.retainAll(collection);
         }
      }
   }

   @Override
   public final int size() {
      ArrayHashMap arrayHashMap;
      switch (this.kind) {
         case 0: {
            arrayHashMap = this.map;
            // Each key has one entry, so both views report the map's mapping count.
            return arrayHashMap.length;
         }
         default: {
            arrayHashMap = this.map;
            return arrayHashMap.length;
         }
      }
   }
}
