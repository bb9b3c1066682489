/*
 * Handles a click on a popup choice for one list row held by a DeleteClickListener: actionType 0
 * dismisses the popup, drops the row from the adapter, deletes its database record by id and
 * refreshes the list, while any other value only dismisses the popup.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

public final class ActionClickListener implements View.OnClickListener {

    public final DeleteClickListener holder;

    public final int actionType;

    public ActionClickListener(DeleteClickListener holder, int actionType) {
        this.actionType = actionType;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch(actionType) {
            case 0:
                ((RootActivity)holder.adapter.activity).dismissPopup();
                // The row is removed from the list before its database row is deleted and the list
                // refreshed.
                holder.adapter.removeItem(holder.position);
                // The cast keeps only the low 32 bits of itemId.
                holder.adapter.database.deleteById((int) holder.itemId);
                holder.adapter.notifyDataSetChanged();
                break;
            default:
                ((RootActivity)holder.adapter.activity).dismissPopup();
                break;
        }
    }
}
