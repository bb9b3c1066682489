/*
 * Handles taps on a chat item's popup in RootActivity: action 0 deletes the item, and any other
 * action only closes the popup.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

public final class RootActionClickListener implements View.OnClickListener {

   public final int action;

   public final ChatItemHolder item;

   public RootActionClickListener(ChatItemHolder item, int action) {
      this.action = action;
      this.item = item;
   }

   @Override
   public final void onClick(View v) {
      switch (this.action) {
         case 0: {
            // adapter.context must be a RootActivity, or the cast throws ClassCastException.
            ChatCursorAdapter adapter = this.item.adapter;
            ((RootActivity) adapter.context).dismissPopup();
            // The popup closes first, then the database row is deleted, then the adapter's copy is
            // removed, and finally the list redraws; rowId is cut to an int.
            adapter.database.deleteById((int) this.item.rowId);
            adapter.removeItem(this.item.entry);
            adapter.notifyDataSetChanged();
            break;
         }
         default: {
            ((RootActivity) this.item.adapter.context).dismissPopup();
            break;
         }
      }
   }
}
