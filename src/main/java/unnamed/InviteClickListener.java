/*
 * Opens channel member screens from a channel detail page. It reads the hosting
 * ChannelDetailActivity from the adapter's dateFormat field and the channel ID from its count
 * field. kind picks both the target screen and the request code that comes back with the result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.ChannelDetailActivity;
import com.lorletra.proptt.ui.InviteActivity;
import com.lorletra.proptt.ui.InvitedWaitingListActivity;

public final class InviteClickListener implements View.OnClickListener {
    public final VideoUploadListAdapter adapter;

    /**
     * 0 and 1 open the waiting list with invited set to 1 or 2; any other value opens the invite
     * screen.
     */
    public final int kind;

    public InviteClickListener(VideoUploadListAdapter videoUploadListAdapter, int kind) {
        this.kind = kind;
        this.adapter = videoUploadListAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 differ only in the invited extra, and both return under request
                // code 101.
                Intent intent = new Intent((ChannelDetailActivity) this.adapter.dateFormat, InvitedWaitingListActivity.class);
                intent.putExtra("invited", 1);
                intent.putExtra("ChannelID", this.adapter.count);
                ((ChannelDetailActivity) this.adapter.dateFormat).startActivityForResult(intent, 101);
                return;
            case 1:
                Intent intent2 = new Intent((ChannelDetailActivity) this.adapter.dateFormat, InvitedWaitingListActivity.class);
                intent2.putExtra("invited", 2);
                intent2.putExtra("ChannelID", this.adapter.count);
                ((ChannelDetailActivity) this.adapter.dateFormat).startActivityForResult(intent2, 101);
                return;
            default:
                // The invite screen also receives From set to ChannelDetail and returns under
                // request code 102.
                Intent intent3 = new Intent((ChannelDetailActivity) this.adapter.dateFormat, InviteActivity.class);
                intent3.putExtra("ChannelID", this.adapter.count);
                intent3.putExtra("From", "ChannelDetail");
                ((ChannelDetailActivity) this.adapter.dateFormat).startActivityForResult(intent3, 102);
                return;
        }
    }
}
