/*
 * Runs one of several refreshes of the chat list shown by the ChatActivity reached through
 * event.mainActivity, picked by the action number fixed at construction. Before touching the
 * adapter, each branch checks that the activity has a current channel and a chat adapter. Actions
 * 1, 2, 4 and the default branch set the state of the item whose id is the Long held in
 * event.pair.second and then redraw the list. Action 0 and action 3 only redraw.
 */
package unnamed;

import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChatActivity;

public final class ChatActivityRunnable implements Runnable {

   /**
    * Picks the branch in run: 0 to 4 each have their own case, and any other value uses the
    * default branch.
    */
   public final int action;

   /**
    * Supplies the activity (mainActivity), the position that action 0 checks, and the pair whose
    * second value is the id of the item to update.
    */
   public final ChatActivityCallback event;

   public ChatActivityRunnable(ChatActivityCallback event, int action) {
      this.action = action;
      this.event = event;
   }

   @Override
   public final void run() {
      ChatActivity data;
      switch (this.action) {
         case 0: {
            // Action 0 does nothing unless event.position is 1, so the list is redrawn only for
            // that position.
            if (this.event.position == 1) {
               data = this.event.mainActivity;
               if ((data.currentChannel != null) && (data.chatAdapter != null)) {
                  data.chatAdapter.notifyDataSetChanged();
               }
            }
            break;
         }
         // Actions 1 and 4 mark the item as state 1 and show a short toast. They also dispatch
         // ShowListTask 7 when a pending item is queued. Action 2 and the default branch mark state
         // 2 and show no toast.
         case 1: {
            data = this.event.mainActivity;
            if ((data.currentChannel != null) && (data.chatAdapter != null)) {
               // pair.second must be a Long or the cast throws ClassCastException, and intValue
               // keeps only the low 32 bits, so an id of 4294967301 becomes item 5.
               data.chatAdapter.setItemState(((Long) this.event.pair.second).intValue(), 1);
               data.chatAdapter.notifyDataSetChanged();
            }
            // The toast is outside the guard, so it appears even when there is no channel or
            // adapter to update.
            Toast.makeText(data.getApplicationContext(), data.getApplicationContext().getString(R.string.StateBarNotice), Toast.LENGTH_SHORT).show();
            // peek returns null on an empty queue without removing anything, so task 7 is posted
            // only while at least one item is waiting.
            if ((data.imageQueue != null) && (data.imageQueue.peek() != null)) {
               data.runOnUiThread(new ShowListTask(data, 7));
            }
            break;
         }
         case 2: {
            data = this.event.mainActivity;
            if ((data.currentChannel != null) && (data.chatAdapter != null)) {
               data.chatAdapter.setItemState(((Long) this.event.pair.second).intValue(), 2);
               data.chatAdapter.notifyDataSetChanged();
            }
            break;
         }
         case 3: {
            data = this.event.mainActivity;
            // From action 3 on, the guard also reads currentChannel.chatSession.
            if ((data.currentChannel != null) && (data.currentChannel.chatSession != null) && (data.chatAdapter != null)) {
               data.chatAdapter.notifyDataSetChanged();
            }
            break;
         }
         case 4: {
            data = this.event.mainActivity;
            // Differs from action 1 only in also needing a chat session before it changes the
            // item's state.
            if ((data.currentChannel != null) && (data.currentChannel.chatSession != null) && (data.chatAdapter != null)) {
               data.chatAdapter.setItemState(((Long) this.event.pair.second).intValue(), 1);
               data.chatAdapter.notifyDataSetChanged();
            }
            Toast.makeText(data.getApplicationContext(), data.getApplicationContext().getString(R.string.StateBarNotice), Toast.LENGTH_SHORT).show();
            if ((data.imageQueue != null) && (data.imageQueue.peek() != null)) {
               data.runOnUiThread(new ShowListTask(data, 7));
            }
            break;
         }
         // Any action outside 0 to 4, such as 5 or -1, ends up here.
         default: {
            data = this.event.mainActivity;
            if ((data.currentChannel != null) && (data.currentChannel.chatSession != null) && (data.chatAdapter != null)) {
               data.chatAdapter.setItemState(((Long) this.event.pair.second).intValue(), 2);
               data.chatAdapter.notifyDataSetChanged();
            }
            break;
         }
      }
   }
}
