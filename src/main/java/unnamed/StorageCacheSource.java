/*
 * A tile source whose kind sets its storage: kind 0 reads through an AssetManager, kind 2 holds an
 * IntBuffer2 that is replaced when media is unmounted and dropped on destroy, and other kinds hold
 * a WorkerState whose init thread only one instance starts. The zoom limits come from the
 * CacheDelegate kept in an AtomicReference, with defaults used while none is set. createFetcher
 * returns the loader that matches the kind, and isReadOnly returns false for every kind.
 */
package unnamed;

import android.content.res.AssetManager;

import java.util.concurrent.atomic.AtomicReference;

public final class StorageCacheSource extends MediaStateReceiverBase {
    /**
     * Holds the current CacheDelegate: setDelegate writes it and the zoom getters read it, so a
     * delegate swapped on another thread is seen on the next read.
     */
    public final AtomicReference cacheRef;

    // 0: assets, 1: filesystem, otherwise sqlcache
    public final int kind;

    /**
     * The backing object depends on how the source was built: an AssetManager from the first
     * constructor (kind 0), an IntBuffer2 for kind 2, and a WorkerState for any other kind from
     * the second constructor.
     */
    public Object source;

    @Override
    public void destroy() {
        switch (this.kind) {
            case 2: {
                // Kind 2 clears its buffer reference before the base class tears down.
                final IntBuffer2 threadPool = (IntBuffer2) source;
                if (threadPool != null) {
                    threadPool.getClass();
                }
                this.source = null;
                super.destroy();
                break;
            }
            default: {
                super.destroy();
            }
        }
    }

    @Override
    public final int getMaxLevel() {
        final int kind = this.kind;
        final AtomicReference cacheRef = this.cacheRef;
        int n2;
        switch (kind) {
            case 0: {
                final CacheDelegate cacheDelegate = (CacheDelegate) cacheRef.get();
                if (cacheDelegate != null) {
                    // The delegate is cast to CacheSnapshot to read its zoom bounds; with no
                    // delegate, the upper bound is TileMath.maxZoomLevel.
                    n2 = ((CacheSnapshot) cacheDelegate).maxZoom;
                }
                else {
                    n2 = TileMath.maxZoomLevel;
                }
                break;
            }
            case 1: {
                final CacheDelegate cacheDelegate3 = (CacheDelegate) cacheRef.get();
                if (cacheDelegate3 != null) {
                    n2 = ((CacheSnapshot) cacheDelegate3).maxZoom;
                }
                else {
                    n2 = TileMath.maxZoomLevel;
                }
                break;
            }
            default: {
                final CacheDelegate cacheDelegate4 = (CacheDelegate) cacheRef.get();
                if (cacheDelegate4 != null) {
                    n2 = ((CacheSnapshot) cacheDelegate4).maxZoom;
                }
                else {
                    n2 = TileMath.maxZoomLevel;
                }
                break;
            }
        }
        return n2;
    }

    @Override
    public final int getMinLevel() {
        final int kind = this.kind;
        final int n = 0;
        final AtomicReference cacheRef = this.cacheRef;
        int n2 = 0;
        switch (kind) {
            case 0: {
                final CacheDelegate cacheDelegate = (CacheDelegate)cacheRef.get();
                if (cacheDelegate != null) {
                    // Without a delegate the lower bound is 0, so the range falls back to
                    // 0..TileMath.maxZoomLevel.
                    n2 = ((CacheSnapshot)cacheDelegate).minZoom;
                    break;
                }
                n2 = n;
                break;
            }
            case 1: {
                final CacheDelegate cacheDelegate2 = (CacheDelegate)cacheRef.get();
                if (cacheDelegate2 != null) {
                    n2 = ((CacheSnapshot)cacheDelegate2).minZoom;
                    break;
                }
                n2 = n;
                break;
            }
            default: {
                final CacheDelegate cacheDelegate3 = (CacheDelegate)cacheRef.get();
                if (cacheDelegate3 != null) {
                    n2 = ((CacheSnapshot)cacheDelegate3).minZoom;
                    break;
                }
                n2 = n;
                break;
            }
        }
        return n2;
    }

    @Override
    public final String getName() {
        switch (this.kind) {
            case 0: {
                return "assets";
            }
            case 1: {
                return "filesystem";
            }
            default: {
                return "sqlcache";
            }
        }
    }

    @Override
    public final Fetcher createFetcher() {
        switch (this.kind) {
            case 0: {
                // The source is cast to AssetManager, which is what the first constructor stores.
                return new AssetFetcher(this, (AssetManager)source);
            }
            case 1: {
                // Both remaining kinds use TileLoader: kind 1 passes 3 and any other kind passes
                // 4.
                return new TileLoader(this, 3);
            }
            default: {
                return new TileLoader(this, 4);
            }
        }
    }

    @Override
    public final boolean isReadOnly() {
        int n = 0;
        switch (this.kind) {
            case 0: {
                n = 0;
                break;
            }
            case 1: {
                n = 0;
                break;
            }
            default: {
                n = 0;
                break;
            }
        }
        // n is 0 in every branch, so the result is always false.
        return n != 0;
    }

    @Override
    public void onMediaMounted() {
        switch (this.kind) {}
    }

    @Override
    public void onMediaUnmounted() {
        switch (this.kind) {
            case 2: {
                // On unmount, kind 2 swaps its buffer for a fresh IntBuffer2(0); other kinds
                // ignore the event.
                final IntBuffer2 threadPool = (IntBuffer2) source;
                if (threadPool != null) {
                    threadPool.getClass();
                }
                final IntBuffer2 source = new IntBuffer2(0);
                this.source = source;
                break;
            }
            default: {
            }
        }
    }

    @Override
    public final void setDelegate(final CacheDelegate cacheDelegate) {
        switch (this.kind) {
            case 0: {
                // Every kind stores the delegate the same way, and the zoom getters pick it up on
                // their next call.
                this.cacheRef.set(cacheDelegate);
                break;
            }
            case 1: {
                this.cacheRef.set(cacheDelegate);
                break;
            }
            default: {
                this.cacheRef.set(cacheDelegate);
                break;
            }
        }
    }

    public StorageCacheSource(final EmojiCompatBootstrap emojiCompatBootstrap, final AssetManager source, final CacheDelegate cacheDelegate) {
        // This constructor always produces kind 0 and passes 2 to the base class, where the other
        // constructor passes 8.
        super(emojiCompatBootstrap, 2);
        this.kind = 0;
        TileConfig.get();
        TileConfig.get();
        this.cacheRef = new AtomicReference();
        this.setDelegate(cacheDelegate);
        this.source = source;
    }

    /**
     * Kind 2 gets an IntBuffer2 as its source, and every other kind gets a WorkerState.
     */
    public StorageCacheSource(final EmojiCompatBootstrap emojiCompatBootstrap, final CacheDelegate delegate, final int kind) {
        super(emojiCompatBootstrap, 8);
        this.kind = kind;
        switch (kind) {
            case 2: {
                TileConfig.get();
                TileConfig.get();
                this.cacheRef = new AtomicReference();
                this.setDelegate(delegate);
                this.source = new IntBuffer2(0);
                break;
            }
            default: {
                TileConfig.get();
                TileConfig.get();
                TileConfig.get();
                final WorkerState source = new WorkerState();
                // Stays null for every instance except the first, which stores the thread it
                // starts here.
                source.initThread = null;
                // only the first instance starts the init thread
                if (!WorkerState.initStarted) {
                    WorkerState.initStarted = true;
                    final WorkerThread initThread = new WorkerThread(source);
                    source.initThread = initThread;
                    initThread.setName("TileWriter#init");
                    // Priority 1 is Thread.MIN_PRIORITY, so the init thread yields to normal work.
                    initThread.setPriority(1);
                    initThread.start();
                }
                this.source = source;
                this.cacheRef = new AtomicReference();
                this.setDelegate(delegate);
                // one week in milliseconds
                source.expiryMillis = 604800000L;
                break;
            }
        }
    }

    private void flush() {
    }
}
