/*
 * Handles taps on a popup for a chat list row. Mode 0 deletes the row: it dismisses the popup,
 * deletes the record with owner.id from the adapter's database, removes the item at owner.position
 * and refreshes the list. Any other mode only dismisses the popup.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

public final class ItemClickListener2 implements View.OnClickListener {
    public final DeleteTouchListener2 owner;
    public final int mode;

    public ItemClickListener2(final DeleteTouchListener2 $parent, final int $mode) {
        this.mode = $mode;
        this.owner = $parent;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0 -> {
                final ChatCursorAdapter _e = this.owner.owner;
                ((RootActivity) _e.context).dismissPopup();
                _e.database.deleteById((int) this.owner.id);
                _e.removeItem(this.owner.position);
                _e.notifyDataSetChanged();
            }
            default -> ((RootActivity) this.owner.owner.context).dismissPopup();
        }
    }
}
