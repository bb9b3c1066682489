/*
 * Handles a click from a chat row's popup, reading all row data from the RetryUploadClickListener
 * it holds. Every action first dismisses the root activity's popup. Action 0 then retries a file
 * upload: it switches the row to a stop icon, stores message status 9 in the session cache,
 * refreshes the adapter, and sends an "action.file.upload" intent to PTTService.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

import java.io.File;

public final class FileUploadClickListener2 implements View.OnClickListener {

    /**
     * 0 selects the upload retry; any other value only closes the popup.
     */
    public final int action;
    public final RetryUploadClickListener holder;

    public FileUploadClickListener2(RetryUploadClickListener retryUploadClickListener, int action) {
        this.action = action;
        this.holder = retryUploadClickListener;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        RetryUploadClickListener holder = this.holder;
        switch (action) {
            case 0: {
                long messageId = holder.messageId;
                ImageView imageView = holder.stopView;
                ChatAdapter adapter = holder.adapter;
                ((RootActivity) adapter.activity).dismissPopup();
                // The path joins holder.fileName, the platform separator and holder.filePath in
                // that order, so "files" and "a.jpg" give "files/a.jpg" where the separator is
                // "/".
                String localPath = holder.fileName + File.separator + holder.filePath;
                if (!localPath.equals("")) {
                    holder.previewView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.icon_stop);
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    // Status 9 is stored before notifyDataSetChanged, so the redrawn list already
                    // reads the new state for this message.
                    adapter.session.messageCache.put(messageId, 9);
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(adapter.activity, PTTService.class);
                    intent.setAction("action.file.upload");
                    intent.putExtra("FilePath", localPath);
                    intent.putExtra("FileSize", holder.channelId);
                    ProPttChannelController channelController = adapter.channel;
                    // ChannelID is attached only when the adapter has a channel controller.
                    if (channelController != null) {
                        intent.putExtra("ChannelID", channelController.getChannelId());
                    }
                    intent.putExtra("MessageID", messageId);
                    // From Android O the start goes through CompatHelper and the session's talking
                    // flag is set; older versions call startService directly and leave that flag
                    // unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatHelper.startServiceFromActivity(adapter.activity, intent);
                        adapter.session.talking = true;
                    } else {
                        adapter.activity.startService(intent);
                    }
                }
                return;
            }
            default: {
                ChatAdapter adapter = holder.adapter;
                ((RootActivity) adapter.activity).dismissPopup();
                return;
            }
        }
    }
}
