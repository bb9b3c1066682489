/*
 * Counts one more delivery attempt for the given event ids, drops events that have reached 16
 * attempts, and then schedules the next run. The update, the per-transport failure recording and
 * the delete run in one transaction, so if any step throws, endTransaction rolls them all back
 * together.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class RetryEventsTask implements ValueProvider {
  public final EventStoreAccess store;
  public final Iterable eventIds;
  public final Scheduler scheduler;
  public final long delayMillis;

  public RetryEventsTask(EventStoreAccess eventStoreAccess, Iterable iterable, Scheduler scheduler, long delayMillis) {
    this.store = eventStoreAccess;
    this.eventIds = iterable;
    this.scheduler = scheduler;
    this.delayMillis = delayMillis;
  }

  @Override
  public final Object provideValue() {
    EventStoreAccess eventStoreAccess = this.store;
    Iterable iterable = this.eventIds;
    Store store = eventStoreAccess.store;
    store.getClass();
    // An empty id list skips the database entirely but still schedules the next run.
    if (iterable.iterator().hasNext()) {
      String updateSql = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ".concat(Store.joinIds(iterable));
      SQLiteDatabase database = store.openDatabase();
      database.beginTransaction();
      try {
        database.compileStatement(updateSql).execute();
        // The count covers every event at or over 16 attempts, not only the ids just updated,
        // grouped by transport name.
        Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
        try {
          while (cursor.moveToNext()) {
            store.recordFailure(cursor.getInt(0), DropReason.MAX_RETRIES_REACHED, cursor.getString(1));
          }
        } finally {
          cursor.close();
        }
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    }
    // The next run time is the clock's now plus delayMillis; for example, now 10000 and a delay of
    // 5000 give 15000.
    store.schedule(new ScheduledEvent(eventStoreAccess.clock.now() + this.delayMillis, this.scheduler));
    return null;
  }
}
