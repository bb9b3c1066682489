/*
 * Keeps DelayedTask objects in an array-backed binary min-heap ordered by compareTo, with the
 * element count held in a volatile int that is read and written through Unsafe at sizeOffset.
 * offer appends at the end and sifts up. removeAt fills the freed slot with the last element and
 * moves it up or down. swap keeps each task's heapIndex equal to its array position, so a task can
 * later be removed by that index, and offer and removeAt set and clear the task's owner.
 */
package unnamed;

import java.util.Arrays;

public abstract class BinaryHeap {
    public static final long sizeOffset;

    // Read and written only through Unsafe at sizeOffset; the field is looked up by this name.
    @SuppressWarnings("FieldCanBeLocal")
    private volatile int _size$volatile;
    public DelayedTask[] items;

    /**
     * The array is allocated with 4 slots on first use and doubled when full; for example, size 4
     * in a length-4 array gives a length-8 copy. The count is raised before the task is stored and
     * sifted up.
     */
    public final void offer(DelayedTask task) {
        task.setOwner((HeapOwner) this);
        DelayedTask[] a = this.items;
        if (a == null) {
            a = new DelayedTask[4];
            this.items = a;
        } else if (this.size() >= a.length) {
            a = Arrays.copyOf(a, this.size() * 2);
            this.items = a;
        }
        int k = this.size();
        UnsafeHolder.unsafe.putIntVolatile(this, sizeOffset, k + 1);
        a[k] = task;
        task.heapIndex = k;
        this.siftUp(k);
    }

    public final int size() {
        return UnsafeHolder.unsafe.getIntVolatile(this, sizeOffset);
    }

    /**
     * index must be a live heapIndex. The count is lowered first, so size() then names the old
     * last slot, which is where the removed task ends up.
     */
    public final DelayedTask removeAt(int index) {
        DelayedTask[] a = this.items;
        UnsafeHolder.unsafe.putIntVolatile(this, sizeOffset, this.size() - 1);
        siftDown:
        if (index < this.size()) {
            // Moves the removed task to the now out-of-range last slot and the last task into the
            // hole. If the moved task is smaller than its parent it only goes up; otherwise it
            // sifts down.
            swap(index, this.size());
            int k = (index - 1) / 2;
            if (index > 0) {
                if (a[index].compareTo(a[k]) < 0) {
                    swap(index, k);
                    this.siftUp(k);
                    break siftDown;
                }
            }
            int child;
            while ((child = 2 * index) + 1 < this.size()) {
                DelayedTask[] current = this.items;
                k = child + 2;
                // Chooses the smaller of the children at 2*index+1 and 2*index+2, so that the
                // parent is no larger than either child after the swap.
                child = k < this.size() && current[k].compareTo(current[child + 1]) < 0 ? k : child + 1;
                if (current[index].compareTo(current[child]) <= 0) break;
                swap(index, child);
                index = child;
            }
        }
        DelayedTask removed = a[this.size()];
        removed.setOwner(null);
        removed.heapIndex = -1;
        a[this.size()] = null;
        return removed;
    }

    public final void siftUp(int index) {
        while (index > 0) {
            int parent = (index - 1) / 2;
            // Equal keys stop the climb, so a task never passes an equal parent.
            if (this.items[parent].compareTo(this.items[index]) <= 0) {
                break;
            }
            swap(index, parent);
            index = parent;
        }
    }

    public final void swap(int i, int j) {
        DelayedTask[] a = this.items;
        DelayedTask tmp = a[j];
        DelayedTask tmp2 = a[i];
        a[i] = tmp;
        a[j] = tmp2;
        a[i].heapIndex = i;
        a[j].heapIndex = j;
    }

    static {
        try {
            sizeOffset = UnsafeHolder.unsafe.objectFieldOffset(BinaryHeap.class.getDeclaredField("_size$volatile"));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Lets the static initializer rethrow any Throwable from the field lookup, checked ones
     * included, unchanged and without a throws clause.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
