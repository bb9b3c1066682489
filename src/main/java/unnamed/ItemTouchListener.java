package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorletra.propttsdk.api.FileChannel;

public final class ItemTouchListener implements View.OnTouchListener {
    public final ChatAdapter adapter;
    public final long itemId;

    public ItemTouchListener(ChatAdapter ChatAdapter, long j) {
        this.adapter = ChatAdapter;
        this.itemId = j;
    }

    /**
     * Acts only while isTapAllowed() is true. It cancels any channel cached for the item and stores
     * 20 as its message entry. It always returns false, so the touch is never consumed.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ChatAdapter ChatAdapter = this.adapter;
        PttRepository pttRepository = ChatAdapter.session;
        if (!ChatAdapter.isTapAllowed()) {
            return false;
        }
        FileChannel channelInfo = (FileChannel) pttRepository.uploadMap.get(this.itemId);
        if (channelInfo != null) {
            channelInfo.stopStream();
        }
        pttRepository.messageCache.put(this.itemId, 20);
        ChatAdapter.notifyDataSetChanged();
        ChatAdapter.notifyDataSetChanged();
        return false;
    }
}
