package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

/**
 * A user's card on the phone screens (a chat sender, a PTT history speaker, a map marker, a channel
 * member): picture, name, id, presence and status, with the actions ChatMenuClickListener runs for
 * it: one-to-one chat (0), call (1, only with a phone number), invite to the channel shown (2),
 * remove from it (3, mode 5 = a member of that channel) and wake the user (4). keepOpen keeps the
 * card after the chat opens; title, when given, stands under the name.
 */
public final class BuddyDialog extends AlertDialog {
    public final Context context;
    public final RootActivity activity;
    public final Record record;
    public final int mode;
    public final ProPttChannelController channel;
    public final boolean keepOpen;
    public final String title;
    public PttRepository owner;

    public BuddyDialog(Context context, Record record, int mode, ProPttChannelController channel, boolean keepOpen, String title) {
        super(context, 0);
        this.context = context;
        this.activity = (RootActivity) context;
        this.record = record;
        this.mode = mode;
        this.channel = channel;
        this.keepOpen = keepOpen;
        this.title = title;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.em_custom_friend_dialog);
        owner = PttRepository.getInstance(context);
        TextView nameView = (TextView) findViewById(R.id.dialog_user_name);
        TextView idView = (TextView) findViewById(R.id.dialog_user_id);
        TextView titleView = (TextView) findViewById(R.id.dialog_user_level);
        TextView statusView = (TextView) findViewById(R.id.dialog_status_message);
        ImageView presenceView = (ImageView) findViewById(R.id.dialog_presence);
        ImageView pictureView = (ImageView) findViewById(R.id.dialog_friend_picture);
        findViewById(R.id.layout_remove_channel).setVisibility(View.GONE);
        if (record == null) {
            return;
        }
        String userId = record.title;
        boolean me = userId.equals(owner.userAccount.title);
        pictureView.setImageBitmap(owner.loadImage(userId));
        nameView.setText(record.subtitle);
        idView.setText(userId);
        if (title != null && !title.equals("")) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        statusView.setText(record.description);
        // version 1 is offline, as the chat screens read it
        presenceView.setImageResource(record.version == 1 ? R.drawable.presence_offline : R.drawable.presence_online);

        TextView chatView = (TextView) findViewById(R.id.text_one_to_one_chat);
        chatView.setEnabled(!me);
        chatView.setOnClickListener(new ChatMenuClickListener(this, userId, 0));
        String phone = record.tag;
        if (phone != null && !phone.equals("") && !me) {
            findViewById(R.id.layout_make_call).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_make_call).setOnClickListener(new ChatMenuClickListener(this, phone, 1));
        } else {
            findViewById(R.id.layout_make_call).setVisibility(View.GONE);
        }
        boolean member = channel != null && channel.channelUsers.containsKey(userId);
        View invite = findViewById(R.id.layout_invite_to_current_channel);
        invite.setVisibility(channel != null && !member && !me ? View.VISIBLE : View.GONE);
        invite.setOnClickListener(new ChatMenuClickListener(this, userId, 2));
        // the phone card offers no one-to-one PTT
        findViewById(R.id.txt_invite_to_1_1_ptt).setVisibility(View.GONE);
        findViewById(R.id.layout_remove).setVisibility(mode == 5 && member && !me ? View.VISIBLE : View.GONE);
        findViewById(R.id.remove_from_channel).setOnClickListener(new ChatMenuClickListener(this, userId, 3));
        findViewById(R.id.layout_awake_user).setVisibility(me ? View.GONE : View.VISIBLE);
        findViewById(R.id.awake_user).setOnClickListener(new ChatMenuClickListener(this, userId, 4));
    }
}
