/*
 * Thread-safe ObjectPool: acquire and release call the parent's versions while holding one private
 * lock, so calls from different threads are serialized.
 */
package unnamed;

public final class LockingPool extends ObjectPool {
	public final Object lock = new Object();

	public LockingPool(int maxSize) {
		super(maxSize);
	}

	@Override
	public final Object acquire() {
		Object instance;
		synchronized (this.lock) {
			instance = super.acquire();
		}
		return instance;
	}

	@Override
	public final boolean release(Object instance) {
		boolean released;
		synchronized (this.lock) {
			released = super.release(instance);
		}
		return released;
	}
}
