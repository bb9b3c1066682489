/*
 * Click handler for a file row in a chat list with two modes. Mode 0 swaps the download button for
 * a stop icon, marks the message in the session's messageCache and asks the PTT service to
 * download the file. Any other mode offers a retry dialog whose two buttons get
 * DownloadClickListener2 objects bound to this listener with modes 0 and 1. Both modes do nothing
 * unless the adapter's isTapAllowed check passes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.util.CustomProgress;

public final class FileDownloadClickListener implements View.OnClickListener {
    /**
     * 0 starts a download; any other value shows the retry dialog.
     */
    public final int mode;
    public final ChatAdapter adapter;
    public final ImageView downloadButton;
    public final ImageView stopButton;
    public final CustomProgress progressView;
    /**
     * Key for messageCache and the MessageID extra sent to the service.
     */
    public final long messageId;
    public final String fileName;
    public final String filePath;
    public final long fileSize;
    /**
     * Sent as FileChannelId; the ChannelID extra comes from the adapter instead.
     */
    public final int channelId;

    public FileDownloadClickListener(final ChatAdapter adapter, final ImageView downloadButton, final ImageView stopButton, final CustomProgress progressView, final long messageId, final String fileName, final String filePath, final long fileSize, final int channelId, final int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.downloadButton = downloadButton;
        this.stopButton = stopButton;
        this.progressView = progressView;
        this.messageId = messageId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.channelId = channelId;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0:
                final Activity activity = this.adapter.activity;
                final PttRepository session = this.adapter.session;

                // Nothing changes unless the adapter's isTapAllowed check passes.
                if (this.adapter.isTapAllowed()) {
                    this.downloadButton.setVisibility(View.GONE);
                    this.stopButton.setVisibility(View.VISIBLE);
                    this.stopButton.setImageResource(R.drawable.icon_stop);
                    this.progressView.setVisibility(View.INVISIBLE);

                    // 9 is stored under messageId before notifyDataSetChanged, so the redraw
                    // already sees the new value.
                    session.messageCache.put(this.messageId, 9);
                    this.adapter.notifyDataSetChanged();

                    final Intent intent = new Intent(activity, PTTService.class);
                    intent.setAction("action.file.download");
                    intent.putExtra("FileName", this.fileName);
                    intent.putExtra("FilePath", this.filePath);
                    intent.putExtra("FileSize", this.fileSize);
                    intent.putExtra("FileChannelId", this.channelId);

                    // The channel's id is preferred over the room's; when both are null no
                    // ChannelID extra is sent.
                    if (this.adapter.channel != null) {
                        intent.putExtra("ChannelID", this.adapter.channel.getChannelId());
                    } else if (this.adapter.room != null) {
                        intent.putExtra("ChannelID", this.adapter.room.mChatroomId);
                    }

                    intent.putExtra("MessageID", this.messageId);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // session.talking is set only on this API 26 and later path.
                        CompatHelper.startServiceFromActivity(activity, intent);
                        session.talking = true;
                    } else {
                        activity.startService(intent);
                    }
                }
                break;
            default:
                final Context context = this.adapter.activity;
                if (this.adapter.isTapAllowed()) {
                    ((RootActivity) context).showOkCancelDialog(context.getString(R.string.RetryDownload), "", context.getString(R.string.Retry), context.getString(R.string.Cancel), new DownloadClickListener2(this, 0), new DownloadClickListener2(this, 1));
                }
                break;
        }
    }


}
