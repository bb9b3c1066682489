/*
 * Handles the two popup buttons for a file upload in the chat list. Action 0 closes the popup,
 * marks the message as uploading in the UI and message cache, and starts PTTService with an upload
 * intent. Any other action only closes the popup.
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

public final class FileUploadClickListener4 implements View.OnClickListener {
    public final int action;

    public final RetryUploadClickListener holder;

    public FileUploadClickListener4(RetryUploadClickListener temp, int action) {
        this.action = action;
        this.holder = temp;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                RetryUploadClickListener owner = holder;
                long messageId = owner.messageId;
                ImageView stopView = owner.stopView;
                ChatAdapter adapter = owner.adapter;
                ((RootActivity) adapter.activity).dismissPopup();
                // The path is built as fileName, then the separator, then filePath, in that order,
                // and is sent as the FilePath extra.
                String sb = owner.fileName +
                        File.separator +
                        owner.filePath;
                if (!sb.equals("")) {
                    // Hides the preview, shows the stop icon and hides the progress bar, then sets
                    // status 9 for this message in the session cache and refreshes the list.
                    owner.previewView.setVisibility(View.GONE);
                    stopView.setVisibility(View.VISIBLE);
                    stopView.setImageResource(R.drawable.icon_stop);
                    owner.progressBar.setVisibility(View.INVISIBLE);
                    adapter.session.messageCache.put(messageId, 9);
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(adapter.activity, PTTService.class);
                    intent.setAction("action.file.upload");
                    intent.putExtra("FilePath", sb);
                    intent.putExtra("FileSize", owner.channelId);
                    ProPttChannelController channel = adapter.channel;
                    // ChannelID is added only when the adapter has a channel; MessageID is always
                    // added.
                    if (channel != null) {
                        intent.putExtra("ChannelID", channel.getChannelId());
                    }

                    intent.putExtra("MessageID", messageId);
                    // On API 26 and later the service is started through CompatHelper, and only
                    // this branch sets session.talking to true; older releases use a plain
                    // startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatHelper.startServiceFromActivity(
                                adapter.activity,
                                intent);
                        adapter.session.talking = true;
                    } else {
                        adapter.activity.startService(intent);
                    }
                }
                break;
            default:
                RootActivity activity = (RootActivity) holder.adapter.activity;
                activity.dismissPopup();
        }
    }
}
