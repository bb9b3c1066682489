/*
 * Keeps a shared pool of bitmaps reused by exact size: obtain takes out the first live bitmap
 * matching the requested width and height, or returns null. recycle passes a non-null drawable to
 * a TaskRunner run on one named background thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BitmapPool {
    public static final BitmapPool instance = new BitmapPool();

    public final LinkedList pool;

    public final ExecutorService executor;

    public final void recycle(Drawable bitmap) {
        if (bitmap == null) {
            return;
        } else {
            TaskRunner task = new TaskRunner(this, bitmap, 7, false);
            this.executor.execute(task);
            return;
        }
    }

    public final Bitmap obtain(int width, int height) {
        synchronized(this.pool) {
            if (!pool.isEmpty()) {
                for (Bitmap b : (LinkedList<Bitmap>) this.pool) {
                    if (b.isRecycled()) {
                        // A recycled bitmap is dropped and the scan restarts by recursion, because
                        // iterating on after a remove would throw; the lock is reentrant, so the
                        // nested call can take it again.
                        this.pool.remove(b);
                        return this.obtain(width, height);
                    }

                    if (b.getWidth() == width && b.getHeight() == height) {
                        this.pool.remove(b);
                        return b;
                    }
                }

                return null;
            }
        }

        return null;
    }

    public BitmapPool() {
        this.pool = new LinkedList<>();
        this.executor = Executors.newFixedThreadPool(1, new NamedThreadFactory3(1, BitmapPool.class.getName()));
    }
}
