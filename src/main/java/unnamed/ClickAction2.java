/*
 * Opens a dialog for a channel speaker whose record is looked up by the stored key in the
 * adapter's session at click time, so the dialog shows the record as it is when tapped.
 */
package unnamed;

import android.view.View;

public final class ClickAction2 implements View.OnClickListener {
    public final int kind;
    public final ChatCursorAdapter owner;
    public final String key;

    public ClickAction2(ChatCursorAdapter owner, String key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        String key = this.key;
        ChatCursorAdapter owner = this.owner;
        switch (kind) {
            case 0:
                // Kind 0 opens the buddy dialog with the adapter's channel instead of a detail
                // dialog.
                BuddyDialog buddyDialog = new BuddyDialog(owner.context, (Record) owner.session.channelSpeakers.get(key), 3, owner.channel, false, null);
                buddyDialog.show();
                return;
            case 1:
                new FriendDetailDialog(owner.context, (Record) owner.session.channelSpeakers.get(key)).show();
                return;
            case 2:
                new FriendDetailDialog(owner.context, (Record) owner.session.channelSpeakers.get(key)).show();
                return;
            default:
                // Only this kind keeps a reference to the dialog on the adapter, and it is set
                // before show.
                FriendDetailDialog friendDetailDialog = new FriendDetailDialog(owner.context, (Record) owner.session.channelSpeakers.get(key));
                owner.chatHelper = friendDetailDialog;
                friendDetailDialog.show();
                return;
        }
    }

}
