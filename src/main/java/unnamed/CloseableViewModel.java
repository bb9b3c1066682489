/*
 * Ties resources to a view model's lifetime through a CloseableStore. The store holds keyed
 * entries, where a new value closes the earlier one under the same key, and an unkeyed pending
 * set. clear$lifecycle_viewmodel marks the store closed, closes both groups under its lock and
 * then calls onCleared. Any closeable added after that is closed at once instead of stored.
 */
package unnamed;

import java.io.Closeable;
import java.util.Collection;
import java.util.Iterator;

public abstract class CloseableViewModel {
   private final CloseableStore impl = new CloseableStore();

   public final void addCloseable(String key, AutoCloseable closeable) {
      CloseableStore store = this.impl;
      if (store != null) {
         if (store.closed) {
            CloseableStore.closeQuietly(closeable);
         } else {
            AutoCloseable previous;
            synchronized (store.lock) {
               previous = (AutoCloseable) store.entries.put(key, closeable);
            }

            // the replaced entry is closed outside the lock
            CloseableStore.closeQuietly(previous);
         }
      }
   }

   public void onCleared() {
   }

   public final void clear$lifecycle_viewmodel() {
      CloseableStore store = this.impl;
      if (store != null && !store.closed) {
         // The flag is set before the lock is taken, so an add that sees it closes its argument
         // instead of storing it.
         store.closed = true;
         synchronized (store.lock) {
            // Keyed entries are closed but stay in the map, so getCloseable still returns them
            // after clearing; only the pending set is emptied.
            for (AutoCloseable closeable : (Collection<AutoCloseable>) store.entries.values()) {
               CloseableStore.closeQuietly(closeable);
            }

            Iterator iterator = store.pending.iterator();
            while (iterator.hasNext()) {
               CloseableStore.closeQuietly((AutoCloseable) iterator.next());
            }

            store.pending.clear();
         }
      }

      // Runs on every call, including repeated calls after the store is already closed.
      this.onCleared();
   }

   public void addCloseable(AutoCloseable closeable) {
      CloseableStore store = this.impl;
      if (store != null) {
         if (store.closed) {
            CloseableStore.closeQuietly(closeable);
         } else {
            synchronized (store.lock) {
               store.pending.add(closeable);
            }
         }
      }
   }

   public void addCloseable(Closeable closeable) {
      CloseableStore store = this.impl;
      if (store != null) {
         if (store.closed) {
            CloseableStore.closeQuietly(closeable);
         } else {
            synchronized (store.lock) {
               store.pending.add(closeable);
            }
         }
      }
   }

   /**
    * The cast to T is unchecked, so a wrong type shows up as a ClassCastException only where the
    * caller uses the result.
    */
   public final <T extends AutoCloseable> T getCloseable(String key) {
      CloseableStore store = this.impl;
      if (store != null) {
         AutoCloseable closeable;
         synchronized (store.lock) {
            closeable = (AutoCloseable) store.entries.get(key);
         }
         return (T) closeable;
      } else {
         return null;
      }
   }
}
