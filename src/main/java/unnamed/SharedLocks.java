/*
 * Holds two process-wide lock objects, a SharedLock and a SlotLock built with 3, created once when
 * the class is initialised.
 */
package unnamed;

public abstract class SharedLocks {
    public static final SharedLock sharedLock = new SharedLock();
    public static final SlotLock lockSlots = new SlotLock(3);
}
