/*
 * Shows a dialog with one contact's details and actions. onCreate fills the layout from the
 * contact's current speaker-list record: picture, name, id, level, presence and status. It enables
 * chat, invite and call according to connection state, own account, channel id and session id. The
 * repository and settings singletons are fetched in onCreate, so those fields stay unset until the
 * dialog is created.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import androidx.appcompat.app.AlertDialog;

public final class FriendDetailDialog extends AlertDialog {
    public PttRepository appState;
    public final Context context;
    public Record friend;
    public ProVisionSettings channelManager = null;

    public FriendDetailDialog(Context context, Record record) {
        super(context, 0);
        this.context = context;
        this.friend = record;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.em_custom_friend_dialog);
        Context context = this.context;
        this.appState = PttRepository.getInstance(context);
        this.channelManager = ProVisionSettings.getInstance(context);
        RelativeLayout friendLayout = (RelativeLayout) findViewById(R.id.friend_layout);
        TextView nameView = (TextView) findViewById(R.id.dialog_user_name);
        TextView idView = (TextView) findViewById(R.id.dialog_user_id);
        TextView levelView = (TextView) findViewById(R.id.dialog_user_level);
        TextView statusView = (TextView) findViewById(R.id.dialog_status_message);
        TextView removeFromChannelView = (TextView) findViewById(R.id.remove_from_channel);
        ImageView presenceView = (ImageView) findViewById(R.id.dialog_presence);
        ImageView pictureView = (ImageView) findViewById(R.id.dialog_friend_picture);
        // These sections are hidden for every record, before any data is read.
        findViewById(R.id.layout_awake_user).setVisibility(View.GONE);
        findViewById(R.id.layout_remove).setVisibility(View.GONE);
        findViewById(R.id.layout_invite_to_current_channel).setVisibility(View.GONE);
        TextView inviteView = (TextView) findViewById(R.id.txt_invite_to_1_1_ptt);
        TextView callView = (TextView) findViewById(R.id.txt_make_call);
        TextView chatView = (TextView) findViewById(R.id.text_one_to_one_chat);
        // This is read before the record check, so userAccount must be set even when no record is
        // found.
        String myAccountId = this.appState.userAccount.title;
        findViewById(R.id.layout_remove_channel).setVisibility(View.GONE);
        if (this.friend instanceof Record) {
            // Use the current entry from the speaker list
            this.friend = (Record) this.appState.channelSpeakers.get(this.friend.title);
        }
        Record record = this.friend;
        // The speaker-list lookup can yield null. Then every view keeps its layout defaults and
        // only the font step below runs.
        if (record != null) {
            // The status text is filled only for selected records. It reuses description, which
            // also feeds the level line.
            if (record.selected) {
                statusView.setText(record.description);
            }
            Record current = this.friend;
            String friendId = current.title;
            String level = current.description;
            int flags = current.flags;
            String callTarget = current.tag;
            PttRepository pttRepository = this.appState;
            // The picture is loaded by the record's title, the same value shown as the user id.
            pictureView.setImageBitmap(pttRepository.loadImage(friendId));
            nameView.setText(this.friend.subtitle);
            idView.setText(friendId);
            // A non-empty level is shown with the flags in parentheses: description "A" and flags
            // 3 give "A(3)". An empty level hides the view.
            if (!level.equals("")) {
                levelView.setVisibility(View.VISIBLE);
                levelView.setText(new StringBuilder(level).append("(").append(flags).append(")").toString());
            } else {
                levelView.setVisibility(View.GONE);
            }
            // The call row needs both a non-empty customSendPath and a non-empty tag.
            if (!this.appState.customSendPath.equals("") && !callTarget.equals("")) {
                findViewById(R.id.layout_make_call).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.layout_make_call).setVisibility(View.GONE);
            }
            // Presence state 0 shows offline, 1 busy and 2 online. Any other value leaves the
            // layout's image.
            int presenceState = TextSizeUtil.toPresenceState(this.friend.version);
            if (presenceState != 0) {
                if (presenceState != 1) {
                    if (presenceState == 2) {
                        presenceView.setImageResource(R.drawable.presence_online);
                    }
                } else {
                    presenceView.setImageResource(R.drawable.presence_busy);
                }
            } else {
                presenceView.setImageResource(R.drawable.presence_offline);
            }
            if (this.appState.connected) {
                Record chatRecord = this.friend;
                // Chat needs a connection, a version other than 1, a different account and a
                // channelId outside 20–29. For example, a channelId of 25 disables it.
                if (chatRecord.version != 1 && !chatRecord.title.equals(myAccountId)) {
                    int channelId = this.friend.channelId;
                    if (channelId < 20 || channelId > 29) {
                        chatView.setEnabled(true);
                        chatView.setOnClickListener(new FriendActionListener(this, friendId, 0));
                    } else {
                        chatView.setEnabled(false);
                    }
                } else {
                    chatView.setEnabled(false);
                }
            } else {
                chatView.setEnabled(false);
            }
            if (this.friend.title.equals(myAccountId)) {
                inviteView.setEnabled(false);
            } else {
                // Invite is allowed only outside channel ids 20–29 and only when the session id is
                // null or "1". For example, session id "3" disables it.
                int channelId = this.friend.channelId;
                if (channelId < 20 || channelId > 29) {
                    String sessionId = this.channelManager.sessionId;
                    if (sessionId != null && !sessionId.equals("1")) {
                        inviteView.setEnabled(false);
                    } else {
                        inviteView.setEnabled(true);
                    }
                } else {
                    inviteView.setEnabled(false);
                }
            }
            // Both listeners are attached whatever enabled state was set above. The call listener
            // gets the tag as its target.
            inviteView.setOnClickListener(new SettingClickListener(this, 16));
            callView.setOnClickListener(new FriendActionListener(this, callTarget, 1));
            // This runs last and overrides the earlier checks: if the client is not connected or the record is
            // the own account, both invite and chat are disabled.
            if (!AudioRouter.getInstance3(context).connected || this.friend.title.equals(myAccountId)) {
                inviteView.setEnabled(false);
                chatView.setEnabled(false);
            }
        }
        // The locale font is applied to the whole layout only when the dialog was built with a
        // RootActivity context, whether or not a record was found.
        if (context instanceof RootActivity) {
            ((RootActivity) context).applyFontForLocale(context, friendLayout);
        }
    }
}
