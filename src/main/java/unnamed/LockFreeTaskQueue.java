/*
 * Multi-producer task queue built on a chain of QueueNode segments, where the current node is read
 * and replaced only through Unsafe compare-and-swap at stateOffset. offer, poll and close all
 * follow one pattern: they act on the current node and, when that node reports it cannot go on,
 * replace it with the node its freeze() returns and retry. The swap loop gives up as soon as
 * another thread has already replaced the node, then rereads it.
 */
package unnamed;

import sun.misc.Unsafe;

/**
 * Lock-free task queue whose current node is swapped atomically through Unsafe.
 */
public class LockFreeTaskQueue {

    /**
     * Unsafe offset of _cur$volatile, found once in the static block.
     */
    public static final long stateOffset;

    /**
     * Must only be touched through Unsafe at stateOffset; the field name string in the static
     * block has to match it.
     */
    private volatile Object _cur$volatile = new QueueNode(8, false);

    public LockFreeTaskQueue() {
    }


    public final boolean offer(final Runnable element) {
        while (true) {
            final Unsafe unsafe = UnsafeHolder.unsafe;
            final QueueNode cur = (QueueNode) unsafe.getObjectVolatile(this, stateOffset);

            final int addResult = cur.addTask(element);
            // Result 0 means added, 1 means the node must be replaced and the offer retried, and 2
            // means the offer fails.
            switch (addResult) {
                case 0:
                    return true;
                case 1: {
                    QueueNode next = cur.freeze();
                    do {
                        if (unsafe.compareAndSwapObject(this, stateOffset, cur, next)) {
                            break;
                        }
                    }
                    while (unsafe.getObjectVolatile(this, stateOffset) == cur);
                    break;
                }
                case 2:
                    return false;
            }
        }
    }


    /**
     * Keeps freezing and replacing nodes until the current node reports isClosed, so it returns
     * only once the queue is closed.
     */
    public final void close() {
        while (true) {
            final Unsafe unsafe = UnsafeHolder.unsafe;
            final QueueNode cur = (QueueNode) unsafe.getObjectVolatile(this, stateOffset);

            if (cur.isClosed()) {
                return;
            }

            final QueueNode next = cur.freeze();
            do {
                if (unsafe.compareAndSwapObject(this, stateOffset, cur, next)) {
                    break;
                }
            }
            while (unsafe.getObjectVolatile(this, stateOffset) == cur);
        }
    }


    public final int size() {
        final QueueNode cur = (QueueNode) UnsafeHolder.unsafe
                .getObjectVolatile(this, stateOffset);
        final long state = UnsafeHolder.unsafe.getLongVolatile(cur, QueueNode.stateOffset);
        // head index is kept in bits 0..29 of the state, tail index in bits 30..59
        return 0x3fffffff & ((int) ((state & 0xfffffffc0000000L) >> 30) - (int) (0x3fffffffL & state));
    }


    public final Object poll() {
        while (true) {
            final Unsafe unsafe = UnsafeHolder.unsafe;
            final QueueNode cur = (QueueNode) unsafe.getObjectVolatile(this, stateOffset);

            Object result = cur.takeTask();
            // Any value other than emptyMarker is returned; on emptyMarker the node is replaced by
            // its frozen successor and the take is retried.
            if (result != QueueNode.emptyMarker) {
                return result;
            }

            final QueueNode next = cur.freeze();
            do {
                if (unsafe.compareAndSwapObject(this, stateOffset, cur, next)) {
                    break;
                }
            }
            while (unsafe.getObjectVolatile(this, stateOffset) == cur);
        }
    }

    static {
        try {
            stateOffset = UnsafeHolder.unsafe
                    .objectFieldOffset(LockFreeTaskQueue.class.getDeclaredField("_cur$volatile"));
        } catch (Throwable thrown) {
            // Any failure finding the field is rethrown as is, which stops the class from loading.
            throw rethrow(thrown);
        }
    }

    /**
     * Throws a checked Throwable without declaring it, because the generic cast is not checked at
     * runtime.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
