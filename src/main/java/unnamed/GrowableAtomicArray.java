/*
 * Int-indexed slot array that returns null for reads past the end and grows when a write lands
 * past the end. Reads and in-range writes go through the current AtomicReferenceArray. Growth
 * copies every existing slot into a larger array, sets the new slot and then publishes the array
 * through the volatile field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableAtomicArray {

    private volatile AtomicReferenceArray<Object> array;

    public GrowableAtomicArray(int capacity) {
        this.array = new AtomicReferenceArray<>(capacity);
    }

    public final int size() {
        return this.array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> atomicReferenceArray = this.array;
        // Indices past the end read as null instead of throwing.
        if (index < atomicReferenceArray.length()) {
            return atomicReferenceArray.get(index);
        }
        return null;
    }

    public final void put(int index, SlotValue value) {
        AtomicReferenceArray<Object> current = this.array;
        int length = current.length();
        if (index < length) {
            current.set(index, value);
            return;
        }
        // Grow to at least twice the current length
        int minLen = index + 1;
        // Example: length 4 and index 5 give a new length of 8, while index 20 gives 21.
        AtomicReferenceArray<Object> atomicReferenceArray = new AtomicReferenceArray<>(minLen < 2 * length ? length * 2 : minLen);
        for (int i = 0; i < length; i++) {
            atomicReferenceArray.set(i, current.get(i));
        }
        atomicReferenceArray.set(index, value);
        this.array = atomicReferenceArray;
    }
}
