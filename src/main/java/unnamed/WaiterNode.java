/*
 * Linked node for a waiting thread; the no-argument constructor stores the calling thread, and
 * SENTINEL holds none.
 */
package unnamed;

public final class WaiterNode {
	public static final WaiterNode SENTINEL = new WaiterNode(0);
	public volatile WaiterNode next;
	public volatile Thread thread;

	public WaiterNode() {
		Tree.atomicHelper.putThread(this, Thread.currentThread());
	}

	// Sentinel constructor; leaves the thread unset.
	public WaiterNode(int unused) {
	}
}
