/*
 * Holds the global state of a multi-version snapshot scheme. Each value keeps a linked chain of
 * VersionRecords tagged with snapshot ids, and a read picks the record the current snapshot may
 * see. The static block creates the first RootSnapshot, takes an id from the counter, and merges
 * that snapshot's invalid set into globalSnapshotState. getCurrentSnapshot prefers the snapshot
 * held in threadSnapshot over globalSnapshot. The read methods search the chain with
 * findValidRecord and retry once under lock before calling throwInvalidRead. createNewRecord
 * reuses an old record or puts a new one at the head of the chain.
 */
package unnamed;

import java.util.List;

public abstract class SnapshotKernel {
    public static final List emptyObservers;
    public static final Bounds threadSnapshot;
    public static final Object lock;
    public static IdSet globalSnapshotState;
    public static long snapshotId;
    public static final IdHeap snapshotIds;
    public static final EmptyValues emptySnapshot;
    public static final RootSnapshot globalSnapshot;

    static {
        emptyObservers = null;
        threadSnapshot = new Bounds(20);
        lock = new Object();
        IdSet emptySet = IdSet.EMPTY;
        globalSnapshotState = emptySet;
        snapshotId = 2L;
        // values, index and handles all start with room for 16 entries.
        IdHeap heap = new IdHeap(2);
        heap.values = new long[16];
        heap.index = new int[16];
        int[] handles = new int[16];
        // Link each slot to the next one.
        for (int i = 0; i < 16; i = i + 1) {
            handles[i] = i + 1;
        }
        heap.handles = handles;
        snapshotIds = heap;
        emptySnapshot = EmptyValues.INSTANCE;
        // The root snapshot takes id 2 and the counter moves to 3.
        long id = snapshotId;
        snapshotId = 1 + id;
        RootSnapshot root = new RootSnapshot(id, emptySet, null, new SnapshotAction(1));
        IdSet oldState = globalSnapshotState;
        IdSet newState = root.invalid;
        // The root's invalid ids join the global set that later snapshots start from.
        IdSet newState2 = oldState.union(newState);
        globalSnapshotState = newState2;
        globalSnapshot = root;
        new SnapshotMarker(0);
    }

    public static final VersionRecord readable(VersionRecord r) {
        RootSnapshot currentSnapshot = getCurrentSnapshot();

        // The first try runs without the lock; the locked retry only happens when no visible
        // record is found.
        VersionRecord readable = findValidRecord(r, currentSnapshot.getId(), currentSnapshot.getInvalid());
        if (readable == null) {
            synchronized (lock) {
                // We need to get a new snapshot here to take into account any new invalid IDs that
                // have been added since our previous snapshot.
                RootSnapshot currentSnapshot2 = getCurrentSnapshot();
                readable = findValidRecord(r, currentSnapshot2.getId(), currentSnapshot2.getInvalid());
                if (readable == null) {
                    throwInvalidRead();
                }
            }
        }
        return readable;
    }

    public static final RootSnapshot getCurrentSnapshot() {
        return threadSnapshot.get() != null ? (RootSnapshot) threadSnapshot.get() : globalSnapshot;
    }

    public static final VersionRecord createNewRecord(VersionRecord record, EventCallbackBase state) {
        VersionRecord newRecord;
        VersionRecord candidate = null;
        VersionRecord oldestValid = null;
        VersionRecord currentRecord = state.getFirstRecord();
        // Records at or below this id may be reused.
        long currentId = (snapshotIds.size > 0 ? ((long[]) snapshotIds.values)[0] : SnapshotKernel.snapshotId) - 1L;
        while (currentRecord != null) {
            long snapshotId = currentRecord.snapshotId;
            // A record with id 0 is taken straight away as the one to reuse.
            if (snapshotId != 0L) {
                if (snapshotId == 0L || CapacityChecks.compareIds(snapshotId, currentId) > 0 || IdSet.EMPTY.contains(snapshotId)) {
                    currentRecord = currentRecord.next;
                    continue;
                }
                if (oldestValid == null) {
                    oldestValid = currentRecord;
                    currentRecord = currentRecord.next;
                    continue;
                }
                // Of the first two reusable records, the one compareIds ranks earlier is reused
                // and the later one stays readable.
                if (CapacityChecks.compareIds(currentRecord.snapshotId, oldestValid.snapshotId) >= 0) {
                    candidate = oldestValid;
                    break;
                }
            }
            candidate = currentRecord;
            break;
        }
        if (candidate != null) {
            candidate.snapshotId = Long.MAX_VALUE;
            return candidate;
        }
        // Note: write doesn't have an observer as modification doesn't cause a new read
        long newId = getCurrentSnapshot().getId();
        newRecord = new VersionRecord(record.value, newId);
        // The new record is put first, so it becomes the head of the chain.
        newRecord.next = state.getFirstRecord();
        state.firstRecord = newRecord;
        return newRecord;
    }

    public static final void throwInvalidRead() {
        throw new IllegalStateException("Reading a state that was created after the snapshot was taken or in a snapshot that has not yet been applied");
    }

    public static final VersionRecord findValidRecord(VersionRecord r, long id, IdSet invalid) {
        VersionRecord validRecord = null;
        for (VersionRecord head = r; head != null; head = head.next) {
            long recordSnapshotId = head.snapshotId;
            // Keeps the record with a nonzero id that compareIds places at or before id, that
            // invalid does not contain, and that compareIds ranks latest among such records.
            if (recordSnapshotId != 0 && CapacityChecks.compareIds(recordSnapshotId, id) <= 0 && !invalid.contains(recordSnapshotId) && (validRecord == null || CapacityChecks.compareIds(validRecord.snapshotId, head.snapshotId) < 0)) {
                validRecord = head;
            }
        }
        return validRecord != null ? validRecord : null;
    }

    public static final VersionRecord readWithObserver(VersionRecord r, EventCallbackBase state) {
        RootSnapshot currentSnapshot = getCurrentSnapshot();
        ReadObserver readObserver = currentSnapshot.readObserver;
        // The observer hears about the read before the lookup, even when the lookup then fails.
        if (readObserver != null) {
            readObserver.invoke(state);
        }

        VersionRecord readable = findValidRecord(r, currentSnapshot.getId(), currentSnapshot.getInvalid());
        if (readable != null) {
            return readable;
        }

        synchronized (lock) {
            // We need to get a new snapshot here to take into account any new invalid IDs that
            // have been added since our previous snapshot.
            RootSnapshot currentSnapshot2 = getCurrentSnapshot();
            // The retry starts from state.getFirstRecord() instead of r, so records put at the
            // head since r was fetched are searched too.
            readable = findValidRecord(state.getFirstRecord(), currentSnapshot2.getId(), currentSnapshot2.getInvalid());
            if (readable != null) {
                return readable;
            }

        }
        throwInvalidRead();
        throw null;
    }
}
