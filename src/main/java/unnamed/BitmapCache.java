package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The repository's image caches: mode 0 (profile images) counts its size in kilobytes, mode 1
 * (chat images) in bytes, matching how each maximum size is computed.
 */
public final class BitmapCache extends LruCache {
    public final int mode;

    public BitmapCache(int maxSize, int mode) {
        super(maxSize);
        this.mode = mode;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        int bytes = ((Bitmap) value).getByteCount();
        return mode == 0 ? bytes / 1024 : bytes;
    }
}
