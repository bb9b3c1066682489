/*
 * Handles clicks in the popup for a chat list row. Action 0 dismisses the popup, deletes the row's
 * record by its id, drops the row from the adapter at its stored position and refreshes the list;
 * any other action only dismisses the popup.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

public final class ItemClickListener3 implements View.OnClickListener {
    public final int action;
    public final ListHolder2 owner;

    public ItemClickListener3(ListHolder2 listHolder2, int code) {
        this.action = code;
        this.owner = listHolder2;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ChatCursorAdapter chatCursorAdapter = owner.touch.owner;
                ((RootActivity) chatCursorAdapter.context).dismissPopup();
                chatCursorAdapter.database.deleteById((int) owner.touch.id);
                chatCursorAdapter.removeItem(owner.touch.position);
                chatCursorAdapter.notifyDataSetChanged();
                break;
            default:
                ((RootActivity) owner.touch.owner.context).dismissPopup();
                break;
        }
    }
}
