/*
 * Holds a lock object, a pending list and a ready flag; the constructor ignores both of its
 * arguments.
 */
package unnamed;

import java.util.ArrayList;

public final class LockedQueue {

    public final Object lock;
    public final ArrayList pending;
    public boolean ready;

    public LockedQueue(FrameLimiter frameLimiter, TaskListener listener) {
        this.lock = new Object();
        this.pending = new ArrayList();
    }
}
