/*
 * Reacts to an update for one chat room. If the open chat room has that id, the view is refreshed
 * and scrolled. Otherwise, if the current channel has type "1" and its lock target matches, the
 * channel chat is rebound. The switch has only a default case, so every action then re-sorts the
 * channel list and updates the unread badge.
 */
package unnamed;

import com.lorletra.proptt.embedded.ui.ChatActivity;

public final class ChatUpdateTask implements Runnable {
  public final ChatActivity activity;
  public final OneToOneChat update;
  public final int action;

  public ChatUpdateTask(ChatActivity activity, OneToOneChat update, int action) {
    this.action = action;
    this.activity = activity;
    this.update = update;
  }

  public final void run() {
    String chatroomId = update.mChatroomId;
    if (activity.currentChatRoom != null
        && activity.currentChatRoom.mChatroomId.equals(chatroomId)) {
      activity.refreshAndScroll();
    } else if (activity.currentChannel != null
        && activity.currentChannel.getType().equals("1")
        && activity.currentChannel.getLockTargetId().equals(chatroomId)) {
      activity.bindChannelChat();
    }
    switch (this.action) {
      default:
        activity.sortChannelList();
        activity.updateUnreadBadge();
        return;
    }
  }
}
