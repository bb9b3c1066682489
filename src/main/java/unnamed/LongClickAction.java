/*
 * Records the pressed item's key on the adapter and asks its UI handler to act on it with message
 * 100.
 */
package unnamed;

import android.view.View;

public final class LongClickAction implements View.OnLongClickListener {
    public final int kind;
    public final ChatCursorAdapter owner;
    public final String key;

    public LongClickAction(ChatCursorAdapter owner, String key, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final boolean onLongClick(View view) {
        int kind = this.kind;
        String key = this.key;
        ChatCursorAdapter owner = this.owner;
        switch (kind) {
            case 0:
            default:
                // The key is stored before the message is sent so the handler finds it; returning
                // true consumes the long press.
                owner.chatKey = key;
                owner.uiHandler.sendEmptyMessage(100);
                return true;
        }
    }

}
