package unnamed;

import com.lorletra.proptt.ui.ChatActivity;

/**
 * Phone chat screen's answer to a chat room that was created (action 0) or updated (action 1):
 * the open room is redrawn, or the one-to-one channel bound to it, and then the room list.
 */
public final class ChatRoomUpdateTask implements Runnable {
    public final ChatActivity activity;
    public final OneToOneChat room;
    public final int action;

    public ChatRoomUpdateTask(ChatActivity activity, OneToOneChat room, int action) {
        this.activity = activity;
        this.room = room;
        this.action = action;
    }

    @Override
    public final void run() {
        String chatroomId = room.mChatroomId;
        if (activity.currentChatRoom != null && activity.currentChatRoom.mChatroomId.equals(chatroomId)) {
            activity.refresh();
        } else if (activity.currentChannel != null && activity.currentChannel.getType().equals("1")
                && chatroomId.equals(activity.currentChannel.getLockTargetId())) {
            activity.updateListViewForChannel();
        }
        activity.refreshMessageList();
    }
}
