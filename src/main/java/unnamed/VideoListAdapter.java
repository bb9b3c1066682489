/*
 * Adapts a SparseArray of VideoChannelController values to a list. Each row is a built-in one-line
 * item showing the name of the channel the video belongs to. Row ids are the array's keys.
 */
package unnamed;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The video channels of the video share dialog (EmBaseActivity.showVideoShareDialog), one row each
 * with the name of the channel the video is shared in.
 */
public final class VideoListAdapter extends BaseAdapter {
    public final EmBaseActivity activity;
    public final SparseArray channels;
    /**
     * Refreshed on each getCount, so the list follows changes to the shared array.
     */
    public int itemCount;

    public VideoListAdapter(EmBaseActivity activity, SparseArray channels) {
        this.activity = activity;
        this.channels = channels;
        this.itemCount = channels == null ? 0 : channels.size();
    }

    @Override
    public final int getCount() {
        // A null array counts as zero rows, so getItem and getItemId are not reached for it.
        itemCount = channels == null ? 0 : channels.size();
        return itemCount;
    }

    @Override
    public final Object getItem(int position) {
        return channels.valueAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the SparseArray key, not the position.
        return channels.keyAt(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates only when there is no recycled row to reuse.
            view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        VideoChannelController video = (VideoChannelController) getItem(position);
        ProPttChannelController channel = video.recordTask;
        ((TextView) view.findViewById(android.R.id.text1)).setText(channel != null ? channel.getChannelDisplayName() : String.valueOf(channels.keyAt(position)));
        return view;
    }
}
