/*
 * Handles taps on an upload item's controls, with the work chosen by mode, and both modes first
 * dismiss the popup of the RootActivity behind the adapter's context. Mode 0 then switches the row
 * to its in-progress look, records state 9 for the message in the session's message cache and
 * refreshes the list. It then asks PTTService to upload the file through an "action.file.upload"
 * intent that carries the path, size and message id, plus the channel id when a channel is set.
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

public final class FileUploadClickListener implements View.OnClickListener{

    public final int mode;
    public final UploadRetryClickListener item;

    public FileUploadClickListener(UploadRetryClickListener item, int mode){
        this.mode = mode;
        this.item = item;
    }

    @Override
    public final void onClick(View v){
        UploadRetryClickListener item = this.item;
        switch(this.mode){
            case 0:
                long messageId = item.messageId;
                ImageView progressIcon = item.previewView;
                ChatCursorAdapter chatAdapter = item.adapter;
                ((RootActivity)chatAdapter.context).dismissPopup();
                // Joins fileName and filePath with the platform separator; for example, "dir" and
                // "a.jpg" give "dir/a.jpg" on Android.
                String filePath = item.fileName + File.separator + item.filePath;
                if(!filePath.equals("")){

                    item.thumbnailView.setVisibility(View.GONE);
                    progressIcon.setVisibility(View.VISIBLE);
                    progressIcon.setImageResource(R.drawable.icon_stop);
                    item.progress.setVisibility(View.INVISIBLE);
                    chatAdapter.session.messageCache.put(messageId, 9);
                    chatAdapter.notifyDataSetChanged();
                    Intent svcIntent = new Intent(chatAdapter.context, PTTService.class);
                    svcIntent.setAction("action.file.upload");
                    svcIntent.putExtra("FilePath", filePath);
                    svcIntent.putExtra("FileSize", item.fileSize);
                    ProPttChannelController channel = chatAdapter.channel;
                    if(channel != null){
                        svcIntent.putExtra("ChannelID", channel.getChannelId());
                    }
                    svcIntent.putExtra("MessageID", messageId);
                    int sdkInt = Build.VERSION.SDK_INT;
                    // From API 26 (O) the start goes through CompatHelper and also sets
                    // session.talking to true. Older versions call startService directly and leave
                    // talking unchanged.
                    if(sdkInt >= Build.VERSION_CODES.O){
                        CompatHelper.startServiceFromActivity(chatAdapter.context, svcIntent);
                        chatAdapter.session.talking = true;
                    }else{
                        chatAdapter.context.startService(svcIntent);
                    }
                }
                break;
            default:
                UploadRetryClickListener item2 = this.item;
                ((RootActivity)item2.adapter.context).dismissPopup();
                break;
        }
    }
}
