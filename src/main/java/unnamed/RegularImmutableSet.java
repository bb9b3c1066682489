/*
 * Read-only hash set that keeps its members twice: in an ordered elements array used for copying,
 * iteration and the list view, and in an open-addressed hashTable used for membership tests. The
 * hash code is computed by the caller and stored, so hashCode only returns it.
 */
package unnamed;

import java.util.Iterator;

public final class RegularImmutableSet extends ImmutableSet {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final RegularImmutableSet EMPTY_SET = new RegularImmutableSet(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);
    public final transient Object[] elements;
    public final transient int hash;
    public final transient Object[] hashTable;
    /**
     * Probe indexes are wrapped into the table by ANDing with hashMask.
     */
    public final transient int hashMask;
    public final transient int size;

    public RegularImmutableSet(int hashCode, int mask, int size, Object[] elements, Object[] table) {
        this.elements = elements;
        this.hash = hashCode;
        this.hashTable = table;
        this.hashMask = mask;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        Object[] a = this.elements;
        int i = this.size;
        System.arraycopy(a, 0, dst, 0, i);
        return i;
    }

    @Override
    public final int internalArrayEnd() {
        return this.size;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final boolean contains(Object target) {
        // null is never a member, and an empty table such as EMPTY_SET's answers false without
        // probing.
        if (target != null) {
            Object[] table = this.hashTable;
            if (table.length != 0) {
                // Linear probing starts at the spread hash and steps one slot at a time, wrapping
                // through hashMask; e.g. with mask 7 and a spread hash of 13 it checks slots 5, 6,
                // 7, 0 and so on. The loop ends only on a match or an empty slot, so the table
                // must always hold at least one null.
                for (int i = SpreadUtils.spread(target.hashCode()); ; i++) {
                    Object obj = table[this.hashMask & i];
                    if (obj != null) {
                        if (obj.equals(target)) {
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final ImmutableList createAsList() {
        Object[] a = this.elements;
        return ImmutableList.asImmutableList(this.size, a);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final Iterator iterator() {
        // Iterates through the list view, so order follows elements rather than the hash table.
        return asList().listIterator(0);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
