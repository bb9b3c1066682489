/*
 * A blocking FIFO of QueueElement objects for producer and consumer threads. add appends an
 * element and wakes one thread that is waiting in poll, which blocks until an element exists.
 * Every access to the underlying queue happens while holding this instance's lock.
 */
package com.lorletra.propttsdk.data;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReceiverQueue {

	private ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
	private String queueName = "";

	public ReceiverQueue(){}
	
	public ReceiverQueue(String name) {
		this.queueName = name;
	}

	public boolean add(QueueElement e) {
		synchronized (this) {
			queue.add(e);
			// notify wakes a single thread blocked in poll.
			notify();
		}
		return true;
	}

	public synchronized void clear() {
		queue.clear();
		if ((queue.poll()) != null) {
			queue.clear();
		}
	}

	/**
	 * Unlike add, offer does not notify, so a thread already blocked in poll stays asleep.
	 */
	public synchronized void offer(QueueElement e) {
		queue.offer(e);
	}

	public synchronized QueueElement peek() {
		try {
			Object temp = queue.peek();
			if (temp != null) {
				return (QueueElement) temp;
			}
		} catch (Exception e) {
		}
		return null;
	}

	// Drains the queue to find the last element, then puts everything back in order
	public synchronized QueueElement peekTail() {

		// Takes O(n) time because every element is moved twice. Returns null when the queue is
		// empty.
		QueueElement out = null;
		LinkedList<QueueElement> list = new LinkedList<QueueElement>();
		while (true) {
			try {
				Object temp = queue.poll();
				if (temp != null) {
					list.add((QueueElement) temp);
					out = (QueueElement) temp;
				} else {
					while (true) {
						Object temp2 = list.poll();
						if (temp2 != null) {
							queue.add((QueueElement) temp2);
						} else {
							break;
						}
					}
					break;
				}
			} catch (Exception e) {
				break;
			}
		}
		return out;
	}

	public QueueElement poll() {
		QueueElement out = null;
		synchronized (this) {
			try {
				// The loop re-checks after each wake-up, because the wake can be spurious or
				// another consumer may take the element first.
				while (queue.isEmpty()) {
					wait();
				}
			} catch (InterruptedException e) {
				// A null return therefore means the waiting thread was interrupted.
				return null;
			}
			Object temp = queue.poll();
			out = (QueueElement) temp;
		}
		return out;
	}
	
	public synchronized QueueElement pollWithNoWait() {
		QueueElement out = null;
		// Returns null at once when the queue is empty.
		Object temp = queue.poll();
		out = (QueueElement) temp;
		return out;
	}

	public synchronized void remove(QueueElement element) {
		queue.remove(element);
	}

	public synchronized int size() {
		return queue.size();
	}

	public synchronized Object[] toArray() {
		return queue.toArray();
	}
}
