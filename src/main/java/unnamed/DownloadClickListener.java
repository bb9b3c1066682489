/*
 * Click handler for a chat file row whose behaviour depends on mode. Mode 0 closes the popup,
 * switches the row to a stop icon with its progress hidden, records state 9 for the message in the
 * session cache, refreshes the adapter, and sends a file-download intent to the service. Any other
 * mode only closes the popup.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

import java.util.HashMap;

public final class DownloadClickListener implements View.OnClickListener {
    public final int mode;
    public final RetryTouchListener holder;

    public DownloadClickListener(RetryTouchListener retryTouchListener, int i) {
        this.mode = i;
        this.holder = retryTouchListener;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        RetryTouchListener retryTouchListener = this.holder;
        switch (i) {
            case 0:
                ChatCursorAdapter chatCursorAdapter = (ChatCursorAdapter) retryTouchListener.adapter;
                ((RootActivity) chatCursorAdapter.context).dismissPopup();
                retryTouchListener.iconView.setVisibility(View.GONE);
                ImageView imageView = retryTouchListener.statusView;
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_stop);
                retryTouchListener.progress.setVisibility(View.INVISIBLE);
                HashMap fileStates = chatCursorAdapter.session.messageCache;
                // The key is the holder's startTime, which is also sent as MessageID below. The
                // notifyDataSetChanged that follows redraws the rows using this updated state.
                fileStates.put(retryTouchListener.startTime, 9);
                chatCursorAdapter.notifyDataSetChanged();
                Intent intent = new Intent(chatCursorAdapter.context, PTTService.class);
                intent.setAction("action.file.download");
                intent.putExtra("FileName", retryTouchListener.fileName);
                intent.putExtra("FilePath", retryTouchListener.filePath);
                intent.putExtra("FileSize", retryTouchListener.fileSize);
                intent.putExtra("FileChannelId", retryTouchListener.index);
                ProPttChannelController proPttChannelController = chatCursorAdapter.channel;
                // A channel id takes precedence. The chat-room id is used only when there is no
                // channel, and with neither set the intent carries no ChannelID extra.
                if (proPttChannelController != null) {
                    intent.putExtra("ChannelID", proPttChannelController.getChannelId());
                } else {
                    OneToOneChat oneToOneChat = chatCursorAdapter.chatRoom;
                    if (oneToOneChat != null) {
                        intent.putExtra("ChannelID", oneToOneChat.mChatroomId);
                    }
                }
                intent.putExtra("MessageID", retryTouchListener.startTime);
                // From Android O onward, starting a service goes through the compat helper and the
                // session records a foreground start. Older versions call startService directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CompatHelper.startServiceFromActivity(chatCursorAdapter.context, intent);
                    chatCursorAdapter.session.foregroundStarted = true;
                    break;
                } else {
                    chatCursorAdapter.context.startService(intent);
                    break;
                }
            default:
                ((RootActivity) ((ChatCursorAdapter) retryTouchListener.adapter).context).dismissPopup();
                break;
        }
    }
}
