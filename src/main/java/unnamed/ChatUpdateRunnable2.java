/*
 * Applies chat list updates for a ChatActivityCallback, with the work chosen by mode. Mode 0
 * refreshes the adapter only when the holder's position is 1. Mode 1 marks the message indexed by
 * holder.pair.second with state 1, shows a notice, and queues ShowListTask on the UI thread when
 * the image queue is not empty. Any other mode marks that message with state 2. Each branch skips
 * the adapter work while the list view or the adapter is null.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.widget.Toast;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ChatActivity;

import java.util.LinkedList;

public final class ChatUpdateRunnable2 implements Runnable{

    public final int mode;
    public final ChatActivityCallback holder;

    public ChatUpdateRunnable2(ChatActivityCallback holder, int mode){
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run(){
        switch(this.mode){
            case 0:
                if(holder.position == 1){
                    ChatActivity act = holder.mainActivity;
                    if(act.messageListView != null){
                        BaseAdapter adapter = act.chatAdapter;
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 1:
                ChatActivity act1 = holder.mainActivity;
                if(act1.messageListView != null){
                    if(act1.chatAdapter != null){
                        // The pair's second value must be a Long. intValue keeps only its low 32
                        // bits.
                        int idx = ((Long)holder.pair.second).intValue();
                        act1.chatAdapter.setItemState(idx, 1);
                        act1.chatAdapter.notifyDataSetChanged();
                    }
                }
                // The notice is shown even when the list view or adapter was null and no state was
                // set.
                Toast.makeText(act1.getApplicationContext(), act1.getApplicationContext().getString(R.string.StateBarNotice), Toast.LENGTH_SHORT).show();
                LinkedList pendingActions = act1.imageQueue;
                // peek() returns null on an empty queue without removing anything, so ShowListTask
                // runs only if actions are waiting.
                if(pendingActions != null && pendingActions.peek() != null){
                    act1.runOnUiThread(new ShowListTask(act1, 7));
                    break;
                }
                break;
            default:
                ChatActivity act2 = holder.mainActivity;
                if(act2.messageListView != null){
                    if(act2.chatAdapter != null){
                        int idx2 = ((Long)holder.pair.second).intValue();
                        act2.chatAdapter.setItemState(idx2, 2);
                        act2.chatAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
