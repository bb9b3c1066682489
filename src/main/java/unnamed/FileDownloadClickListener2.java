/*
 * Handles taps on a file message's download control in a chat list. Mode 0 starts the download: it
 * swaps the icons at once, marks the message in the shared session cache, and hands the file
 * details to PTTService through an intent. Any other mode first asks whether to retry, and passes
 * this listener to both dialog button handlers so they can reach the same file details. Both paths
 * do nothing unless the adapter's isIntervalElapsed check passes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.util.CustomProgress;

public final class FileDownloadClickListener2 implements View.OnClickListener {
    public final int mode;
    public final ChatCursorAdapter adapter;
    public final ImageView downloadIcon;
    public final ImageView stopIcon;
    public final CustomProgress progress;
    public final long messageId;
    public final String fileName;
    public final String filePath;
    public final long fileSize;
    public final int channelId;

    public FileDownloadClickListener2(ChatCursorAdapter adapter, ImageView downloadIcon, ImageView stopIcon, CustomProgress progress, long messageId, String fileName, String filePath, long fileSize, int channelId, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.downloadIcon = downloadIcon;
        this.stopIcon = stopIcon;
        this.progress = progress;
        this.messageId = messageId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.channelId = channelId;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                if (adapter.isIntervalElapsed()) {
                    downloadIcon.setVisibility(View.GONE);
                    ImageView stopImageView = stopIcon;
                    stopImageView.setVisibility(View.VISIBLE);
                    stopImageView.setImageResource(R.drawable.icon_stop);
                    // The progress bar is made INVISIBLE rather than GONE, so it keeps its space
                    // in the layout while the stop icon shows.
                    progress.setVisibility(View.INVISIBLE);
                    // The cache entry for this message is set to 9 before notifyDataSetChanged, so
                    // rows redrawn by the adapter see the new state.
                    adapter.session.messageCache.put(messageId, 9);
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(adapter.activity, PTTService.class);
                    intent.setAction("action.file.download");
                    intent.putExtra("FileName", fileName);
                    intent.putExtra("FilePath", filePath);
                    intent.putExtra("FileSize", fileSize);
                    intent.putExtra("FileChannelId", channelId);
                    // ChannelID comes from the group channel when the adapter has one, otherwise
                    // from the one-to-one chat room; with neither, the extra is left out of the
                    // intent.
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
                    // From Android O on, the service is started through CompatHelper and
                    // session.talking is set; on older versions a plain startService is used and
                    // talking is left as it was.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatHelper.startServiceFromActivity(adapter.activity, intent);
                        adapter.session.talking = true;
                    } else {
                        adapter.activity.startService(intent);
                    }
                }
                return;
            default: {
                Context context = adapter.activity;
                if (adapter.isIntervalElapsed()) {
                    ((RootActivity) context)
                            .showOkCancelDialog(context.getString(R.string.RetryDownload), "", context.getString(R.string.Retry),
                            context.getString(R.string.Cancel), new RetryDownloadDialogListener(this, 0),
                            new RetryDownloadDialogListener(this, 1));
                }
                return;
            }
        }
    }
}
