/*
 * Click handler for a delete popup. Mode 0 closes the popup, deletes the row from the database and
 * drops it from the adapter; any other mode only closes the popup.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

public final class ClickAction implements View.OnClickListener {

    public final int mode;
    public final DeleteClickListener owner;

    public ClickAction(DeleteClickListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                ((RootActivity) owner.adapter.activity).dismissPopup();
                // The database row is deleted first, then the adapter item at the same position is
                // removed, then the whole list is refreshed.
                owner.adapter.database.deleteById((int) owner.itemId);
                owner.adapter.removeItem(owner.position);
                owner.adapter.notifyDataSetChanged();
                return;
            default:
                ((RootActivity) owner.adapter.activity).dismissPopup();
                return;
        }
    }
}
