/*
 * Click handler for a delete popup. Mode 0 removes the row from the database and the list, and any
 * other mode only closes the popup.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

public final class DeleteCancelAction implements View.OnClickListener
{
    public final int mode;
    public final DeleteTouchListener target;

    public DeleteCancelAction(DeleteTouchListener target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    public final void onClick(View v)
    {
        switch (this.mode)
        {
            case 0:

                // The popup closes first, then the row is deleted by id and the item at the stored
                // position removed before notifyDataSetChanged redraws.
                ChatAdapter item = target.item;
                ((RootActivity)item.activity).dismissPopup();
                item.database.deleteById((int) this.target.id);
                item.removeItem(this.target.position);
                item.notifyDataSetChanged();
                break;
            default:
                ((RootActivity)target.item.activity).dismissPopup();
        }
    }
}
