/*
 * Handles a tap on one buddy-menu entry, with kind choosing the action and roomId naming the user
 * or room it acts on. Each branch reads state from the menu: its context, channel controller, mode
 * and keepOpen flag. Invite and wake always dismiss the menu, chat dismisses it unless keepOpen is
 * set, and dial and remove leave it open.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class ChatMenuClickListener implements View.OnClickListener {
    public final BuddyDialog menu;
    public final String roomId;
    public final int kind;

    /**
     * The kind value i picks the branch in onClick: 0 opens chat, 1 dials, 2 invites, 3 asks to
     * remove, and any other value wakes the user.
     */
    public ChatMenuClickListener(BuddyDialog menu, String roomId, int i) {
        this.kind = i;
        this.menu = menu;
        this.roomId = roomId;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                Intent intent = new Intent(this.menu.context, ChatActivity.class);
                intent.putExtra("chatRoomID", this.roomId);
                this.menu.context.startActivity(intent);
                if (!menu.keepOpen) {
                    this.menu.dismiss();
                    return;
                }
                return;
            case 1:
                String license = this.menu.activity.licenseInfo;
                // Dialing happens only when licenseInfo is exactly "Default"; with any other value
                // the tap does nothing.
                if (!license.equals("") && license.equals("Default")) {
                    // A failure to start the dial intent is logged, and the tap otherwise does
                    // nothing.
                    try {
                        this.menu.context.startActivity(
                                new Intent("android.intent.action.VIEW", Uri.parse("tel:" + this.roomId)));
                    } catch (Exception e) {
                        Log.w("ChatMenuClickListener", "Could not start dial intent", e);
                    }
                }
                return;
            case 2:
                ProPttChannelController proPttChannelController = this.menu.channel;
                // Without a channel controller the invite is skipped, but the menu is still
                // dismissed.
                if (proPttChannelController != null) {
                    proPttChannelController.inviteUser(this.roomId);
                }
                this.menu.dismiss();
                return;
            case 3:
                // The cast requires menu.context to be a RootActivity, or it throws
                // ClassCastException. The dialog gets a DeleteConfirmListener of kind 17.
                RootActivity rootActivity = (RootActivity) this.menu.context;
                rootActivity.showOkCancelDialog(rootActivity.getString(R.string.AskIfRemoveFromChannel), "", rootActivity.getString(R.string.Remove), rootActivity.getString(R.string.Cancel), new DeleteConfirmListener(this, 17), null);
                return;
            default:
                ProPttChannelController proPttChannelController2 = this.menu.channel;
                Context context = this.menu.context;
                // Mode 5 wakes the user inside the menu's channel and needs a controller for that.
                // Other modes wake the user by roomId alone.
                if (this.menu.mode == 5) {
                    if (proPttChannelController2 != null) {
                        AudioRouter.getInstance3(context).awakeChannelUser(proPttChannelController2.getChannelId(), this.roomId);
                        Toast.makeText(context, context.getString(R.string.AwakeChannelUserMessage), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AudioRouter.getInstance3(context).awakeUser(this.roomId);
                    Toast.makeText(context, context.getString(R.string.AwakeUserMessage), Toast.LENGTH_SHORT).show();
                }
                this.menu.dismiss();
                return;
        }
    }
}
