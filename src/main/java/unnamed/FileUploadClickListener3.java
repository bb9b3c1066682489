/*
 * Handles taps on a chat upload popup. Id 0 retries a file upload and any other id only closes the
 * popup. The retry joins the closure's fileName and filePath into one path. It switches the row's
 * icons to a stop state, records status 9 for the message in the session's messageCache and
 * redraws the list. It then sends an "action.file.upload" intent to PTTService carrying the path,
 * size, channel and message id.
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

public final class FileUploadClickListener3 implements View.OnClickListener
{
    /**
     * The closure supplies the row's views, the adapter, the message id and the file fields that
     * the retry reads.
     */
    public FileUploadClickListener3(RetryUploadClickListener closure, int id)
    {
        _id      = id;
        _closure = closure;
    }

    @Override
    public final void onClick(View view)
    {
        final int      id      = _id;
        final RetryUploadClickListener closure = _closure;

        switch (id)
        {
            case 0:
            {
                final long             messageId         = closure.messageId;
                final ImageView        actionIcon        = closure.stopView;
                final ChatAdapter      chatAdapter       = closure.adapter;
                final RootActivity     rootActivity      = (RootActivity) chatAdapter.activity;
                rootActivity.dismissPopup();

                String filePath = closure.fileName + File.separator + closure.filePath;

                // The value 0 is View.VISIBLE, so the stop icon is shown while the preview and the
                // progress bar are hidden.
                int visibility = 0;

                if (!filePath.equals(""))
                {
                    View uploadIcon = closure.previewView;
                    uploadIcon.setVisibility(View.GONE);
                    actionIcon.setVisibility(visibility);
                    actionIcon.setImageResource(R.drawable.icon_stop);
                    View statusView = closure.progressBar;
                    statusView.setVisibility(View.INVISIBLE);

                    // Status 9 is stored before notifyDataSetChanged, so the redrawn list already
                    // sees the new state for this message.
                    chatAdapter.session.messageCache.put(messageId, 9);
                    chatAdapter.notifyDataSetChanged();

                    Intent intent = new Intent(chatAdapter.activity, PTTService.class);
                    intent.setAction("action.file.upload");
                    intent.putExtra("FilePath", filePath);
                    // The FileSize extra is filled from the closure's channelId field.
                    intent.putExtra("FileSize", closure.channelId);
                    ProPttChannelController channel = chatAdapter.channel;

                    // If the adapter has no channel, the intent is sent without a ChannelID extra.
                    if (channel != null)
                    {
                        intent.putExtra("ChannelID", channel.getChannelId());
                    }

                    intent.putExtra("MessageID", messageId);

                    // On API 26 and later the service is started through CompatHelper and
                    // session.talking is set to true. Earlier versions call startService directly
                    // and leave talking as it is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        CompatHelper.startServiceFromActivity(chatAdapter.activity, intent);
                        chatAdapter.session.talking = true;
                    }
                    else
                    {
                        chatAdapter.activity.startService(intent);
                    }
                }
            }
            break;

            default:
            {
                ChatAdapter      chatAdapter  = closure.adapter;
                RootActivity     rootActivity = (RootActivity) chatAdapter.activity;
                rootActivity.dismissPopup();
            }
            break;
        }
    }

    public final RetryUploadClickListener _closure;
    public final int  _id;
}
