package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * A member row of the embedded channel detail list. Kind 0 (the row) opens the member's dialog,
 * as a tap on the list item does; kind 1 (the call button) calls the member, as the list's
 * right key does.
 */
public final class ChatClickAction implements View.OnClickListener {
    public final ChannelUsersAdapter adapter;
    public final Record record;
    public final int kind;

    public ChatClickAction(ChannelUsersAdapter adapter, Record record, int kind) {
        this.adapter = adapter;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int position = adapter.users.indexOf(record);
        if (position < 0) {
            return;
        }
        if (kind == 0) {
            adapter.activity.userList.performItemClick(view, position, position);
        } else {
            // A list holds a selected row only out of touch mode, and the right key calls the selected one.
            adapter.activity.userList.requestFocusFromTouch();
            adapter.activity.userList.setSelection(position);
            adapter.activity.onKeyUp(KeyEvent.KEYCODE_F3, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F3));
        }
    }
}
