package unnamed;

import android.view.View;

/**
 * Long click on a text cell of the embedded chat (kind 0 received, 1 sent): copies the cell's text
 * at once (ChatCursorAdapter's handler, message 100).
 */
public final class MessageLongClickListener implements View.OnLongClickListener {
    public final ChatCursorAdapter owner;
    public final String text;
    public final int kind;

    public MessageLongClickListener(ChatCursorAdapter owner, String text, int kind) {
        this.owner = owner;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final boolean onLongClick(View v) {
        owner.chatKey = text;
        owner.uiHandler.sendEmptyMessage(100);
        return true;
    }
}
