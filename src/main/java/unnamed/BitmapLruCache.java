/*
 * An LRU cache of bitmaps whose capacity is counted in kilobytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    public final int kind;

    public BitmapLruCache(int i, int i2) {
        super(i);
        this.kind = i2;
    }

    // Entry size in kilobytes
    @Override
    public final int sizeOf(Object obj, Object obj2) {
        // Both branches give the same value, so kind has no effect on sizing. A bitmap under 1024
        // bytes counts as 0.
        switch (this.kind) {
            case 0:
                return ((Bitmap) obj2).getByteCount() / 1024;
            default:
                return ((Bitmap) obj2).getByteCount() / 1024;
        }
    }
}
