/*
 * Handles the two actions of an upload popup on a chat row. Action 0 restarts the upload: it sets
 * the message's cached state to 9 and swaps the row to a stop icon. It then sends the service a
 * file upload intent carrying the path, the size, the channel id when there is one, and the
 * message id. Any other action only closes the popup.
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

public final class FileUploadClickListener5 implements View.OnClickListener {
    public final int action;
    public final UploadRetryClickListener holder;

    public FileUploadClickListener5(UploadRetryClickListener uploadRetryClickListener, int action) {
        this.action = action;
        this.holder = uploadRetryClickListener;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        UploadRetryClickListener uploadRetryClickListener = this.holder;
        switch (action) {
            case 0:
                long messageId = uploadRetryClickListener.messageId;
                ImageView imageView = uploadRetryClickListener.previewView;
                ChatCursorAdapter chatCursorAdapter = uploadRetryClickListener.adapter;
                ((RootActivity) chatCursorAdapter.context).dismissPopup();
                String path = uploadRetryClickListener.fileName + File.separator + uploadRetryClickListener.filePath;
                if (!path.equals("")) {
                    // The thumbnail is hidden and the preview shows a stop icon, while the
                    // progress bar is made invisible but keeps its space in the layout.
                    uploadRetryClickListener.thumbnailView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.icon_stop);
                    uploadRetryClickListener.progress.setVisibility(View.INVISIBLE);
                    // The cache entry is updated before notifyDataSetChanged so the redrawn rows
                    // read the new state for this message id.
                    chatCursorAdapter.session.messageCache.put(messageId, 9);
                    chatCursorAdapter.notifyDataSetChanged();
                    // The intent names the service class explicitly, so it is delivered to that
                    // service.
                    Intent intent = new Intent(chatCursorAdapter.context, PTTService.class);
                    intent.setAction("action.file.upload");
                    intent.putExtra("FilePath", path);
                    intent.putExtra("FileSize", uploadRetryClickListener.fileSize);
                    ProPttChannelController channel = chatCursorAdapter.channel;
                    // With no channel set on the adapter, the intent carries no ChannelID extra.
                    if (channel != null) {
                        intent.putExtra("ChannelID", channel.getChannelId());
                    }
                    intent.putExtra("MessageID", messageId);
                    // On API 26 and up the start goes through CompatHelper, and only that path
                    // sets talking.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CompatHelper.startServiceFromActivity(chatCursorAdapter.context, intent);
                        chatCursorAdapter.session.talking = true;
                        return;
                    }
                    // Below API 26 the service is started directly, and the session's talking flag
                    // is left as it was.
                    chatCursorAdapter.context.startService(intent);
                    return;
                }
                return;
            default:
                ((RootActivity) uploadRetryClickListener.adapter.context).dismissPopup();
                return;
        }
    }
}
