package unnamed;

import android.view.View;

import com.lorletra.propttsdk.api.FileChannel;

/**
 * The stop button of a file the embedded chat is uploading: the row turns to the failed state
 * (20, retry or delete) and the transfer stops.
 */
public final class StatusClickListener implements View.OnClickListener {
    public final ChatCursorAdapter adapter;
    public final long messageId;
    public final FileChannel transfer;
    public final int kind;

    public StatusClickListener(ChatCursorAdapter adapter, long messageId, FileChannel transfer, int kind) {
        this.adapter = adapter;
        this.messageId = messageId;
        this.transfer = transfer;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (!adapter.isIntervalElapsed()) {
            return;
        }
        adapter.session.messageCache.put(messageId, 20);
        if (transfer != null) {
            transfer.stopStream();
        }
        adapter.notifyDataSetChanged();
    }
}
