/*
 * Builds BleOperation records from a type, an optional uuid and an optional value, and appends
 * them to a concurrent first-in-first-out queue; the two shorter methods pass null for the fields
 * they omit.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The pending GATT operations of a BleConnectionManager, first in first out.
 */
public final class BleOperationQueue {
    /**
     * Raw-typed, so elements come out as Object and need a cast to BleOperation; number is never
     * set here and stays null.
     */
    public final ConcurrentLinkedQueue operations = new ConcurrentLinkedQueue();

    public final void queueOperation(int type, String uuid, String value) {
        BleOperation operation = new BleOperation();
        operation.type = type;
        operation.uuid = uuid;
        operation.value = value;
        this.operations.add(operation);
    }

    public final void queueUuidOperation(int type, String uuid) {
        queueOperation(type, uuid, null);
    }

    public final void queueTypeOperation(int type) {
        queueOperation(type, null, null);
    }
}
