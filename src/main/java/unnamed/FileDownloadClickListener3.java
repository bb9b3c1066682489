/*
 * Click handler for a chat file-download prompt that uses the row state held by the
 * RetryTouchListener. Action 0 dismisses the popup, switches the row to a stop icon and marks the
 * message with state 9 in the session's message cache. It then sends PTTService a file-download
 * intent carrying the file details, channel id and message id. Any other action only dismisses the
 * popup.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

public final class FileDownloadClickListener3 implements View.OnClickListener {
    public final RetryTouchListener holder;
    public final int action;

    public FileDownloadClickListener3(RetryTouchListener rtl, int type) {
        this.action = type;
        this.holder = rtl;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ChatAdapter adapter = ((ChatAdapter) this.holder.adapter);
                ((RootActivity)adapter.activity).dismissPopup();
                this.holder.iconView.setVisibility(View.GONE);
                final ImageView imageView =  this.holder.statusView;
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_stop);
                this.holder.progress.setVisibility(View.INVISIBLE);
                // The cache entry is written before the adapter refresh is requested, keyed by the
                // same startTime that is sent as MessageID.
                adapter.session.messageCache.put(this.holder.startTime, 9);
                adapter.notifyDataSetChanged();
                final Intent intent = new Intent(adapter.activity, (Class<?>) PTTService.class);
                intent.setAction("action.file.download");
                intent.putExtra("FileName", this.holder.fileName);
                intent.putExtra("FilePath", this.holder.filePath);
                intent.putExtra("FileSize", this.holder.fileSize);
                intent.putExtra("FileChannelId", this.holder.index);
                // The channel id comes from the channel when one is set, otherwise from the chat
                // room; with neither, no ChannelID extra is added.
                if (adapter.channel != null) {
                    intent.putExtra("ChannelID", adapter.channel.getChannelId());
                } else if (adapter.room != null) {
                    intent.putExtra("ChannelID", adapter.room.mChatroomId);
                }
                intent.putExtra("MessageID", this.holder.startTime);
                // On Android O and later the service is started through CompatHelper and the
                // session's serviceStarted flag is set. Older versions call startService directly
                // and leave the flag untouched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatHelper.startServiceFromActivity(adapter.activity, intent);
                    adapter.session.serviceStarted = true;
                }
                else {
                    adapter.activity.startService(intent);
                }
                return;
            default:
                ((RootActivity) ((ChatAdapter) this.holder.adapter).activity).dismissPopup();
        }
    }
}
