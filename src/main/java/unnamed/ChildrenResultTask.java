/*
 * Receives a list of media items, optionally filters it by the stored options, writes each item
 * into its own Parcel and hands the list of parcels to the stored callback.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.media.MediaBrowserCompat$MediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChildrenResultTask extends ArrayBuilder {
    public final Holder callback;
    public final Bundle options;

    public ChildrenResultTask(MediaBrowserBridge service, String s, Holder result, Bundle options) {
        super(s);
        this.callback = result;
        this.options = options;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        Holder callback = this.callback;
        // A null result is passed on as null rather than as an empty list.
        if (list == null) {
            callback.sendResult(null);
            return;
        }
        // Filtering happens only when bit 1 of the inherited flags is set.
        if ((this.flags & 1) != 0) {
            list = MediaListUtils.filterByOptions(list, this.options);
        }
        ArrayList parcels = new ArrayList(list.size());
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            MediaBrowserCompat$MediaItem item = (MediaBrowserCompat$MediaItem) iterator.next();
            // Each item gets a fresh Parcel, so the receiver gets one parcel per item, in the
            // list's order.
            Parcel parcel = Parcel.obtain();
            item.writeToParcel(parcel, 0);
            parcels.add(parcel);
        }
        callback.sendResult(parcels);
    }
}
