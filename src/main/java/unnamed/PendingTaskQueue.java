/*
 * Holds a thread-safe queue of QueueElement tasks; the field stays null until assigned.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class PendingTaskQueue {
    public ConcurrentLinkedQueue<com.lorletra.propttsdk.data.QueueElement> tasks;
}
