/*
 * Compare-and-set and lazy writes on a future's waiter list, listener list and value, and on a
 * waiter's thread and next link, all done through five field updaters handed in by the
 * constructor. Each cas method retries compareAndSet while the field still holds expect, so it
 * returns false only after another thread has stored something else.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicRefUpdaterQueue extends ColorUtils2 {

	public final AtomicReferenceFieldUpdater threadUpdater;
	public final AtomicReferenceFieldUpdater nextUpdater;
	/**
	 * headUpdater serves casWaiters, tailUpdater casListeners and ownerUpdater casValue, so the
	 * constructor's argument order fixes which field each method touches.
	 */
	public final AtomicReferenceFieldUpdater headUpdater;
	public final AtomicReferenceFieldUpdater tailUpdater;
	public final AtomicReferenceFieldUpdater ownerUpdater;

	public AtomicRefUpdaterQueue(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater headUpdater, AtomicReferenceFieldUpdater tailUpdater, AtomicReferenceFieldUpdater ownerUpdater) {
		this.threadUpdater = threadUpdater;
		this.nextUpdater = nextUpdater;
		this.headUpdater = headUpdater;
		this.tailUpdater = tailUpdater;
		this.ownerUpdater = ownerUpdater;
	}

	@Override
	public final boolean casWaiters(FutureBase future, WaiterNode expect, WaiterNode update) {
		AtomicReferenceFieldUpdater updater;
		// expect is compared by reference (==), not with equals.
		do {
			updater = this.headUpdater;
			if (updater.compareAndSet(future, expect, update)) {
				return true;
			}
		} while (updater.get(future) == expect);

		return false;
	}

	@Override
	public final boolean casListeners(FutureBase future, ListenerNode expect, ListenerNode update) {
		AtomicReferenceFieldUpdater updater;
		do {
			updater = this.tailUpdater;
			if (updater.compareAndSet(future, expect, update)) {
				return true;
			}
		} while (updater.get(future) == expect);

		return false;
	}

	@Override
	public final boolean casValue(FutureBase future, Object expect, Object update) {
		AtomicReferenceFieldUpdater updater;
		do {
			updater = this.ownerUpdater;
			if (updater.compareAndSet(future, expect, update)) {
				return true;
			}
		} while (updater.get(future) == expect);

		return false;
	}

	@Override
	public final void putNext(WaiterNode waiter, WaiterNode next) {
		// lazySet is an ordered write that other threads may see only later, and it has no compare
		// step.
		this.nextUpdater.lazySet(waiter, next);
	}

	@Override
	public final void putThread(WaiterNode waiter, Thread thread) {
		this.threadUpdater.lazySet(waiter, thread);
	}
}
