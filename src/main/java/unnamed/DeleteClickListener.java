/*
 * Handles a click on a chat item's delete control: if the adapter allows taps, it opens a
 * confirmation dialog titled with WantToDelete, with an empty message and Delete and Cancel
 * buttons. The two button actions are built around this listener, so its adapter, itemId, position
 * and mode can be reached from them.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

public final class DeleteClickListener implements View.OnClickListener {

    public final ChatAdapter adapter;

    public final long itemId;

    public final int position;

    public final int mode;

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final ChatAdapter chatAdapter = this.adapter;
        switch (mode) {
            case 0: {
                final Context activity = chatAdapter.activity;
                // The dialog opens only when isTapAllowed returns true; otherwise the click does
                // nothing.
                if (chatAdapter.isTapAllowed()) {
                    ((RootActivity) activity).showOkCancelDialog(activity.getString(R.string.WantToDelete), "", activity.getString(R.string.Delete), activity.getString(R.string.Cancel), new ClickAction(this, 0), new ClickAction(this, 1));
                }
                return;
            }
            default: {
                final Context activity2 = chatAdapter.activity;
                // Same tap gate and the same dialog as mode 0; only the class of the button
                // actions differs.
                if (chatAdapter.isTapAllowed()) {
                    ((RootActivity) activity2).showOkCancelDialog(activity2.getString(R.string.WantToDelete), "", activity2.getString(R.string.Delete), activity2.getString(R.string.Cancel), new ActionClickListener(this, 0), new ActionClickListener(this, 1));
                }
                return;
            }
        }
    }

    /**
     * Mode 0 selects ClickAction buttons and any other value selects ActionClickListener buttons.
     */
    public DeleteClickListener(final ChatAdapter adapter, final long itemId, final int index, final int position, final int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.itemId = itemId;
        this.position = position;
    }
}
