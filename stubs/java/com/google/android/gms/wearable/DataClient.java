package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Wear data layer's data client (Google Play services' runtime is not here). Data items are shared
 * by both nodes: a put item is kept by its URI and reported, on the main thread, to every listener of either app;
 * the bytes of its assets are kept under an id, from which getFdForAsset serves them again.
 */
public class DataClient {

    private static final List<OnDataChangedListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<Uri, DataItem> items = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> assets = new ConcurrentHashMap<>();

    public Task<Void> addListener(OnDataChangedListener listener) {
        listeners.add(listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnDataChangedListener listener) {
        return Tasks.forResult(listeners.remove(listener));
    }

    /**
     * Every put posts a TYPE_CHANGED event to all listeners, even when the item's data is the same
     * as before, whereas the Wear data layer reports only items whose content changed.
     */
    public Task<DataItem> putDataItem(final PutDataRequest request) {
        final Map<String, DataItemAsset> itemAssets = new HashMap<>();
        for (final Map.Entry<String, Asset> entry : request.getAssets().entrySet()) {
            final String id = request.getUri().getPath() + "#" + entry.getKey() + "@" + System.nanoTime();
            assets.put(id, entry.getValue().zza()); // the asset's bytes
            itemAssets.put(entry.getKey(), new DataItemAsset() {
                public String getId() {
                    return id;
                }

                public String getDataItemKey() {
                    return entry.getKey();
                }

                public DataItemAsset freeze() {
                    return this;
                }

                public boolean isDataValid() {
                    return true;
                }
            });
        }
        final DataItem item = new DataItem() {
            private byte[] data = request.getData();

            public Uri getUri() {
                return request.getUri();
            }

            public byte[] getData() {
                return data;
            }

            public DataItem setData(byte[] data) {
                this.data = data;
                return this;
            }

            public Map<String, DataItemAsset> getAssets() {
                return itemAssets;
            }

            public DataItem freeze() {
                return this;
            }

            public boolean isDataValid() {
                return true;
            }
        };
        items.put(item.getUri(), item);
        final DataEventBuffer buffer = new DataEventBuffer(Collections.<DataEvent>singletonList(new DataEvent() {
            public DataItem getDataItem() {
                return item;
            }

            public int getType() {
                return TYPE_CHANGED;
            }

            public DataEvent freeze() {
                return this;
            }

            public boolean isDataValid() {
                return true;
            }
        }));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnDataChangedListener listener : listeners) listener.onDataChanged(buffer);
            }
        });
        return Tasks.forResult(item);
    }

    /**
     * The item is removed without any event reaching the listeners, whereas the Wear data layer
     * sends them a TYPE_DELETED event for each deleted item.
     */
    public Task<Integer> deleteDataItems(Uri uri) {
        return Tasks.forResult(items.remove(uri) != null ? 1 : 0);
    }

    public Task<GetFdForAssetResponse> getFdForAsset(Asset asset) {
        byte[] data = assets.get(asset.getDigest());
        if (data == null) return Tasks.forException(new IOException("no asset " + asset.getDigest()));
        return Tasks.forResult(new GetFdForAssetResponse(data));
    }

    public interface OnDataChangedListener {
        void onDataChanged(DataEventBuffer dataEventBuffer);
    }

    public static class GetFdForAssetResponse {

        private final byte[] data;

        GetFdForAssetResponse(byte[] data) {
            this.data = data;
        }

        public InputStream getInputStream() {
            return new ByteArrayInputStream(data);
        }
    }
}
