/*
 * Wraps a LinkedListNode and prints it as Removed[node].
 */
package unnamed;

public final class RemovedEvent {
    public final LinkedListNode event;

    public RemovedEvent(LinkedListNode event) {
        this.event = event;
    }

    @Override
    public final String toString() {
        return "Removed[" + this.event + "]";
    }
}
