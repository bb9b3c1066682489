package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorletra.proptt.embedded.ui.ChatActivity;

/**
 * The actions of the embedded user card (FriendDetailDialog): kind 0 opens the one-to-one chat
 * with the user (ChatActivity's chatRoomID), kind 1 dials the user's number.
 */
public final class FriendActionListener implements View.OnClickListener {
    public final FriendDetailDialog dialog;
    public final String target;
    public final int kind;

    public FriendActionListener(FriendDetailDialog dialog, String target, int kind) {
        this.dialog = dialog;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            Intent intent = new Intent(dialog.context, ChatActivity.class);
            intent.putExtra("chatRoomID", target);
            dialog.context.startActivity(intent);
        } else {
            try {
                dialog.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + target)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
