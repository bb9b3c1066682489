/*
 * Loads map tiles in one of several ways chosen by type. Type 0 builds a tile by scaling up a
 * lower-zoom tile from other providers. Type 1 downloads from a URL with per-URL failure backoff
 * and an optional semaphore limiting concurrent downloads. Type 2 goes through loadFromProvider,
 * type 3 reads through a file reader, and any other type reads through a SQL tile writer. A
 * missing tile yields null rather than an exception, except for a low-memory error in the file and
 * SQL paths, which is rethrown. deliverTile changes delivery only for type 1.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

public final class TileLoader extends Fetcher {
    /**
     * Selects the branch in loadTile and deliverTile. tileSource is cast to a different provider
     * class for each type, so the two must match or the cast throws ClassCastException.
     */
    public final int type;
    public final ReceiverBase tileSource;

    public TileLoader(ReceiverBase onlineMapTileProviderBase, int i) {
        super(onlineMapTileProviderBase);
        this.type = i;
        this.tileSource = onlineMapTileProviderBase;
    }

    /**
     * Returns null when the provider's source reference has been cleared. Any Throwable raised
     * while scanning the archives is logged and also yields null.
     */
    private final Drawable loadFromProvider(long tile) {
        Drawable drawable;
        if (((CacheDelegate) ((ArchiveTileProvider) this.tileSource).tileSourceRef.get()) == null) {
            drawable = null;
        } else {
            try {
                CacheEnv.get();
                ArchiveTileProvider archiveProvider = (ArchiveTileProvider) this.tileSource;
                // The archive list is iterated while holding the provider's monitor.
                synchronized (archiveProvider) {
                    for (Object obj : archiveProvider.archives) {
                        if (obj != null) {
                            throw new ClassCastException();
                        }
                    }
                    drawable = null;
                }
            } catch (Throwable e) {
                Log.e("OsmDroid", "Error loading tile", e);
                drawable = null;
            }
        }
        return drawable;
    }

    @Override // unnamed.Fetcher
    public final Drawable loadTile(long tile) throws TileLoadException {
        int i = this.type;
        Drawable drawable = null;
        switch (i) {
            case 0: {
                ApproximationTileProvider approximation = (ApproximationTileProvider) this.tileSource;
                int zoomDelta = 1;
                Bitmap bitmap;
                // walk down the zoom levels until some provider yields a tile to scale up
                while (true) {
                    // The zoom level is stored in the key's top bits, so shifting right by 58
                    // recovers it. Example: a zoom-5 tile with zoomDelta 1 searches zoom 4.
                    int zoomLevel = (int) (tile >> 58) - zoomDelta;
                    // Stops with null once the search would go below zoom 0, so at most the tile's
                    // own zoom count of levels is tried.
                    if (zoomLevel < 0) {
                        bitmap = null;
                        break;
                    }
                    bitmap = null;
                    Iterator providerIterator = approximation.providers.iterator();
                    while (providerIterator.hasNext()) {
                        ReceiverBase provider = (ReceiverBase) providerIterator.next();
                        // Only providers whose zoom range covers the lower level are asked.
                        if (zoomDelta > 0 && zoomLevel >= provider.minZoom() && zoomLevel <= provider.maxZoom()) {
                            // Shifting both coordinates right by zoomDelta gives the ancestor tile
                            // containing this one. Example: x = 13 and y = 6 with delta 1 become 6
                            // and 3.
                            int x = PermissionChecker.getX(tile) >> zoomDelta;
                            int y = PermissionChecker.getY(tile) >> zoomDelta;
                            long lowerTile = PermissionChecker.getTileIndex(zoomLevel, x, y);
                            try {
                                Drawable lower = provider.getTileLoader().fetchTile(lowerTile);
                                if (lower instanceof BitmapDrawable) {
                                    bitmap = ApproximationTileProvider.scaleFromLowerZoom((BitmapDrawable) lower, tile, zoomDelta);
                                }
                            } catch (Exception e) {
                                bitmap = null;
                            }
                        }
                        // The first provider that yields a bitmap wins, and the remaining
                        // providers are skipped.
                        if (bitmap != null) {
                            break;
                        }
                    }
                    if (bitmap != null) {
                        break;
                    }
                    zoomDelta++;
                }
                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                    int[] scaledState = TileStateSets.scaled;
                    drawable.setState(new int[]{-3});
                }
                return drawable;
            }
            case 1: {
                DownloadTileProvider downloader = (DownloadTileProvider) this.tileSource;
                CacheSnapshot snapshot = (CacheSnapshot) downloader.tileSourceRef.get();
                if (snapshot != null) {
                    NetworkCheck networkCheck = downloader.networkCheck;
                    // A null network check counts as network available. When the network is
                    // unavailable, no request is made and null is returned.
                    if (networkCheck == null || networkCheck.isAvailable()) {
                        String url = snapshot.getTileUrl(tile);
                        // A source with no URL for this tile gives null and leaves the failure map
                        // untouched.
                        if (!TextUtils.isEmpty(url)) {
                            ChangeObserver changeObserver = downloader.failures;
                            BackoffTimer backoff;
                            // Every access to the failure map synchronizes on the map itself.
                            synchronized ((HashMap) changeObserver.target) {
                                backoff = (BackoffTimer) ((HashMap) changeObserver.target).get(url);
                            }
                            // skip URLs that are still waiting out an earlier failure
                            if (backoff == null || System.nanoTime() / 1000000 >= backoff.nextAttemptTime) {
                                // The source is read again because it may have been cleared since
                                // the first check. In that case no download happens and the
                                // attempt counts as a failure.
                                CacheSnapshot current = (CacheSnapshot) downloader.tileSourceRef.get();
                                if (current != null) {
                                    // Starts true so that a null semaphore means no concurrency
                                    // limit. An interrupted wait skips the download, and the URL
                                    // is then recorded as failed.
                                    boolean acquired = true;
                                    try {
                                        Semaphore semaphore = current.semaphore;
                                        if (semaphore != null) {
                                            semaphore.acquire();
                                        }
                                    } catch (InterruptedException e) {
                                        acquired = false;
                                    }
                                    if (acquired) {
                                        try {
                                            drawable = EdgeTreatment.downloadTile(tile, 0, url, downloader.tileCache, current);
                                        } finally {
                                            Semaphore semaphore = current.semaphore;
                                            if (semaphore != null) {
                                                semaphore.release();
                                            }
                                        }
                                    }
                                }
                                ChangeObserver changeObserver2 = downloader.failures;
                                // Failure: a new URL gets a fresh timer with one failure
                                // registered before insertion, and a known URL has another failure
                                // added. Success removes the URL, so its next failure starts from
                                // scratch.
                                if (drawable == null) {
                                    BackoffTimer existing;
                                    synchronized ((HashMap) changeObserver2.target) {
                                        existing = (BackoffTimer) ((HashMap) changeObserver2.target).get(url);
                                    }
                                    if (existing == null) {
                                        BackoffTimer created = new BackoffTimer();
                                        created.registerFailure();
                                        synchronized ((HashMap) changeObserver2.target) {
                                            ((HashMap) changeObserver2.target).put(url, created);
                                        }
                                    } else {
                                        existing.registerFailure();
                                    }
                                } else {
                                    synchronized ((HashMap) changeObserver2.target) {
                                        ((HashMap) changeObserver2.target).remove(url);
                                    }
                                }
                            }
                        }
                    } else {
                        CacheEnv.get();
                    }
                }
                return drawable;
            }
            case 2:
                return loadFromProvider(tile);
            case 3: {
                FileTileProvider fileProvider = (FileTileProvider) this.tileSource;
                CacheDelegate source = (CacheDelegate) fileProvider.tileSourceRef.get();
                if (source != null) {
                    try {
                        Drawable loaded = ((FileTileReader) fileProvider.writer).readTile(source, tile);
                        if (loaded == null) {
                            int counter = TileStats.counter;
                        } else {
                            int counter = TileStats.counter;
                        }
                        drawable = loaded;
                    } catch (LowMemoryTileException e) {
                        Log.w("OsmDroid", "LowMemoryException downloading MapTile: " + PermissionChecker.describeTile(tile) + " : " + e);
                        int counter = TileStats.counter;
                        throw new TileLoadException(e);
                    } catch (Throwable e) {
                        Log.e("OsmDroid", "Error loading tile", e);
                    }
                }
                return drawable;
            }
            default: {
                FileTileProvider fileProvider = (FileTileProvider) this.tileSource;
                CacheDelegate source = (CacheDelegate) fileProvider.tileSourceRef.get();
                if (source != null) {
                    SqlTileWriter writer = (SqlTileWriter) fileProvider.writer;
                    // A null writer makes this branch log and return null instead of reading.
                    if (writer != null) {
                        try {
                            Drawable loaded = writer.readTile(source, tile);
                            if (loaded == null) {
                                int counter = TileStats.counter;
                            } else {
                                int counter = TileStats.counter;
                            }
                            drawable = loaded;
                        } catch (LowMemoryTileException e) {
                            Log.w("OsmDroid",
                                    "LowMemoryException downloading MapTile: " + PermissionChecker.describeTile(tile) + " : " + e);
                            int counter = TileStats.counter;
                            throw new TileLoadException(e);
                        } catch (Throwable e) {
                            Log.e("OsmDroid", "Error loading tile", e);
                        }
                    } else {
                        Log.d("OsmDroid",
                                "TileLoader failed to load tile due to mWriter being null (map shutdown?)");
                    }
                }
                return drawable;
            }
        }
    }

    @Override // unnamed.Fetcher
    public void deliverTile(TileRequest request, Drawable drawable) {
        switch (this.type) {
            case 1: {
                ReceiverBase provider = (DownloadTileProvider) this.tileSource;
                long tileIndex = request.tileIndex;
                // For type 1, the tile is removed from the provider, and the callback receives a
                // -1 result with no drawable, then a state change to 0 and a finish notice. The
                // drawable itself goes back to the shared pool.
                provider.removeTile(tileIndex);
                TileRequestCallback callback = (TileRequestCallback) request.callback;
                callback.onTileResult(tileIndex, null, -1);
                callback.onStateChanged(0);
                CacheEnv.get();
                callback.onTileFinished(tileIndex);
                DrawablePool.shared.recycle(drawable);
                return;
            }
            default:
                // Every type other than 1 uses the base delivery unchanged.
                super.deliverTile(request, drawable);
                return;
        }
    }
}
