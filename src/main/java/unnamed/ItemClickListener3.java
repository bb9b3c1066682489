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
                // The adapter context must be a RootActivity, or the cast throws
                // ClassCastException.
                ChatCursorAdapter chatCursorAdapter = owner.adapter;
                ((RootActivity) chatCursorAdapter.context).dismissPopup();
                // Deletes the database row first, then removes the item from the adapter and
                // refreshes the list.
                chatCursorAdapter.database.delete((int) owner.itemId);
                chatCursorAdapter.removeItem(owner.item);
                chatCursorAdapter.notifyDataSetChanged();
                break;
            default:
                ((RootActivity) owner.adapter.context).dismissPopup();
                break;
        }
    }
}
