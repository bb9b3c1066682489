/*
 * Packs several small callbacks into one object: kind selects the behavior, and target and
 * argument are cast to whatever that behavior needs. onCancel ends an animator or cancels an
 * operation, and provideValue deletes stored events or marks them failed. apply loads a batch of
 * events from an open database and merges each event's metadata into it. Callers must pair kind,
 * target and argument correctly, since a mismatch fails with ClassCastException.
 */
package unnamed;

import android.animation.Animator;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class MultiTask implements CancelListener, ValueProvider, ValueMapper {

    public final Object target;
    public final Object argument;
    /**
     * Selects the branch in onCancel and provideValue; apply does not read it.
     */
    public final int kind;

    public MultiTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onCancel() {
        switch (this.kind) {
            // Kind 0 ends the animator, then logs at verbose level only when the fragment manager
            // allows logging at level 2.
            case 0: {
                Animator animator = (Animator) this.target;
                androidx.fragment.app.z operation = (androidx.fragment.app.z) this.argument;
                animator.end();
                if (androidx.fragment.app.FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
                }
                return;
            }
            // Every kind other than 0 cancels the operation first and then runs the runnable held
            // in argument.
            default: {
                CancelableOperation operation = (CancelableOperation) this.target;
                AnimatorLoaderCallbacks animationRunnable = (AnimatorLoaderCallbacks) this.argument;
                operation.cancel();
                animationRunnable.run();
                return;
            }
        }
    }

    @Override
    public Object provideValue() {
        EventTaskTarget owner = (EventTaskTarget) this.target;
        switch (this.kind) {
            // Kind 3 deletes the given event ids from the primary store in one compiled statement.
            case 3: {
                Iterable ids = (Iterable) this.argument;
                Store store = owner.primaryStore;
                // An empty id collection skips the delete, so no statement is compiled when there
                // is nothing to remove.
                if (ids.iterator().hasNext()) {
                    String str = "DELETE FROM events WHERE _id in ".concat(Store.buildIdList(ids));
                    store.getWritableDatabase().compileStatement(str).execute();
                }
                return null;
            }
            // Every other kind reads argument as a map from String key to Integer and passes each
            // value and key to the secondary store's markFailed with the INVALID_PAYLOD code.
            default: {
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.argument).entrySet()) {
                    Store store = owner.secondaryStore;
                    long count = ((Integer) entry.getValue()).intValue();
                    store.markFailed(count, EventErrorCode.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
            }
        }
    }

    @Override
    public Object apply(Object o) {
        Store store = (Store) this.target;
        EventQuery query = (EventQuery) this.argument;
        SQLiteDatabase database = (SQLiteDatabase) o;
        EventStoreConfig config = store.config;
        // Starts with up to loadBatchSize events of the query's own priority.
        ArrayList events = store.queryEvents(database, query, config.loadBatchSize);
        // Fill the remaining batch with events of the other priorities
        for (PriorityLevel priority : PriorityLevel.values()) {
            if (priority != query.priority) {
                // Other priorities are tried in enum order. Example: a loadBatchSize of 10 with 7
                // events so far leaves 3 slots, and once none remain the loop stops without
                // querying further priorities.
                int remaining = config.loadBatchSize - events.size();
                if (remaining <= 0) {
                    break;
                }
                EventQueryBuilder queryBuilder = EventQuery.builder();
                queryBuilder.setBackendName(query.backendName);
                if (priority == null) {
                    study.throwNullPointer("Null priority");
                    return null;
                }
                queryBuilder.priority = priority;
                // The follow-up query keeps the original backend name and extras and changes only
                // the priority.
                queryBuilder.extras = query.extras;
                events.addAll(store.queryEvents(database, queryBuilder.build(), remaining));
            }
        }
        HashMap metadata = new HashMap();
        // Builds a comma-separated id list; for example, events with ids 4, 9 and 12 give event_id
        // IN (4,9,12).
        StringBuilder selection = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            selection.append(((EventRecord) events.get(i)).id);
            if (i < events.size() - 1) {
                selection.append(',');
            }
        }
        selection.append(')');
        // Metadata rows are grouped into one set per event id, and the cursor is closed in finally
        // even if reading fails.
        Cursor query1 = database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), null, null, null, null);
        try {
            while (query1.moveToNext()) {
                long eventId = query1.getLong(0);
                Set entries = (Set) metadata.get(eventId);
                if (entries == null) {
                    entries = new HashSet();
                    metadata.put(eventId, entries);
                }
                entries.add(new MetadataEntry(query1.getString(1), query1.getString(2)));
            }
        } finally {
            query1.close();
        }
        // Events with no metadata rows stay as they are; the others are replaced in place by a
        // copy with the same id and query whose component has every name/value pair added.
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            EventRecord eventRecord = (EventRecord) listIterator.next();
            long id = eventRecord.id;
            if (!metadata.containsKey(id)) {
                continue;
            }
            ComponentFields builder = eventRecord.component.toBuilder();
            for (MetadataEntry metadataEntry : (Set<MetadataEntry>) metadata.get(id)) {
                builder.add(metadataEntry.name, metadataEntry.value);
            }
            listIterator.set(new EventRecord(id, eventRecord.query, builder.build()));
        }
        return events;
    }
}
