/*
 * Handles clicks for an upload retry row, reading the row's views, file data and ChatCursorAdapter
 * from holder. Action 0 dismisses the popup and shows the stop icon in place of the thumbnail. It
 * marks the message 9 in the session cache, refreshes the list and starts PTTService with an
 * "action.file.upload" intent carrying path, size, message id and, when one is set, the channel
 * id. Any other action only dismisses the popup.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

import java.io.File;

public final class UploadClickListener implements View.OnClickListener {
    public final UploadRetryClickListener holder;
    public final int action;

    public UploadClickListener(UploadRetryClickListener holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        UploadRetryClickListener holder = this.holder;
        switch (i) {
            case 0:
                long messageId = holder.messageId;
                ImageView fileImage = holder.previewView;
                ChatCursorAdapter adapter = holder.adapter;
                ((RootActivity) adapter.context).dismissPopup();

                // The full path is fileName, then the platform separator, then filePath.
                String filePath = holder.fileName + File.separator + holder.filePath;
                if (!filePath.equals("")) {
                    holder.thumbnailView.setVisibility(View.GONE);
                    fileImage.setVisibility(View.VISIBLE);
                    fileImage.setImageResource(R.drawable.icon_stop);
                    // INVISIBLE keeps the status view's space in the layout,
                    // unlike GONE above.
                    holder.progress.setVisibility(View.INVISIBLE);
                    // The cache entry is keyed by message id, and the notify call after it redraws
                    // the list with that state.
                    adapter.session.messageCache.put(messageId, 9);
                    adapter.notifyDataSetChanged();

                    Intent uploadIntent = new Intent(adapter.context, PTTService.class);
                    uploadIntent.setAction("action.file.upload");
                    uploadIntent.putExtra("FilePath", filePath);
                    uploadIntent.putExtra("FileSize", holder.fileSize);

                    ProPttChannelController channel = adapter.channel;
                    if (channel != null) {
                        // The channel id extra is only present when the adapter has a channel.
                        uploadIntent.putExtra("ChannelID", channel.getChannelId());
                    }
                    uploadIntent.putExtra("MessageID", messageId);

                    // From API 26 on the start goes through CompatHelper.startServiceFromActivity,
                    // and only that branch sets session.talking; older versions call startService
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatHelper.startServiceFromActivity(adapter.context, uploadIntent);
                        adapter.session.talking = true;
                    } else {
                        adapter.context.startService(uploadIntent);
                    }
                }
                break;

            default:
                ((RootActivity) holder.adapter.context).dismissPopup();
                break;
        }
    }
}
