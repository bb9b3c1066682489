/*
 * Node in a linked list of waiting threads; the no-argument constructor records the creating
 * thread through AtomicHelper2, while the int constructor used for sentinel leaves it null.
 */
package unnamed;

public final class WaitNode {
    public static final WaitNode sentinel = new WaitNode(0);
    public volatile WaitNode next;
    public volatile Thread thread;

    public WaitNode() {
        Thread currentThread = Thread.currentThread();
        AtomicHelper2.instance.casThread(this, currentThread);
    }

    public WaitNode(int i) {
    }
}
