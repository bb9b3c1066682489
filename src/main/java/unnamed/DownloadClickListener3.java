/*
 * Handles taps on a chat file's download popup. Mode 0 switches the row to its stop state, records
 * the message in the session cache, refreshes the list and asks PTTService to download the file.
 * Every other mode only closes the popup. Both paths require the adapter's context to be a
 * RootActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

public final class DownloadClickListener3 implements View.OnClickListener {
    public final int mode;
    public final FileDownloadClickListener2 holder;

    public DownloadClickListener3(FileDownloadClickListener2 holder, int i) {
        this.mode = i;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        FileDownloadClickListener2 holder = this.holder;
        switch (mode) {
            case 0:
                ChatCursorAdapter adapter = holder.adapter;
                ((RootActivity) adapter.context).dismissPopup();
                // The download icon is removed from the layout, while the progress view is only
                // made invisible and keeps its space.
                holder.downloadIcon.setVisibility(View.GONE);
                ImageView stopIcon = holder.stopIcon;
                stopIcon.setVisibility(View.VISIBLE);
                stopIcon.setImageResource(R.drawable.icon_stop);
                holder.progress.setVisibility(View.INVISIBLE);
                long messageId = holder.messageId;
                // The cache entry is written before notifyDataSetChanged, so the refresh runs with
                // it already in place.
                adapter.session.messageCache.put(messageId, 9);
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(adapter.context, (Class<?>) PTTService.class);
                intent.setAction("action.file.download");
                intent.putExtra("FileName", holder.fileName);
                intent.putExtra("FilePath", holder.filePath);
                intent.putExtra("FileSize", holder.fileSize);
                intent.putExtra("FileChannelId", holder.channelId);
                // ChannelID comes from the channel controller when one is set, otherwise from the
                // one-to-one chat room. With neither, the extra is left out.
                ProPttChannelController channel = adapter.channel;
                if (channel != null) {
                    intent.putExtra("ChannelID", channel.getChannelId());
                } else {
                    OneToOneChat chatRoom = adapter.chatRoom;
                    if (chatRoom != null) {
                        intent.putExtra("ChannelID", chatRoom.mChatroomId);
                    }
                }
                intent.putExtra("MessageID", messageId);
                // From API 26 the start goes through CompatHelper and the session records that a
                // foreground start was made. Older versions use a plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatHelper.startServiceFromActivity(adapter.context, intent);
                    adapter.session.foregroundStarted = true;
                    return;
                } else {
                    adapter.context.startService(intent);
                    return;
                }
            default:
                ((RootActivity) holder.adapter.context).dismissPopup();
                return;
        }
    }
}
