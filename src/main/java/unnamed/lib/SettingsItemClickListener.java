package unnamed.lib;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import unnamed.*;

/**
 * The library branch that R8 merged into unnamed.SettingsItemClickListener (kind 3: the item click
 * of an auto-complete field's own drop-down popup), split off unchanged from the first commit's
 * file: it uses library internals that have no public counterpart and nothing in the app builds
 * kind 3, so it stays out of the build (README). The app kinds are in
 * unnamed.SettingsItemClickListener.
 */
final class SettingsItemClickListener {
    int kind;
    KeyEvent.Callback target;

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 3:
                onDropDownItemClick(parent, view, position, id);
                return;
        }
    }

    /**
     * Handles a pick from the field's own suggestion popup. It writes the chosen item's text into
     * the field, forwards the pick to the field's item-click listener, then closes the popup. In
     * this order the listener can still read the popup's selection before the popup is dismissed.
     */
    private void onDropDownItemClick(AdapterView<?> parent, View view, int position, long id) {
        DropDownAutoCompleteTextView textView = (DropDownAutoCompleteTextView) target;
        DropDownListPopup popup = textView.popup;
        // A negative position means no row was tapped. The popup's current selection is used
        // instead, or null while the popup is hidden. The false argument sets the text without
        // filtering again.
        textView.setText(DropDownAutoCompleteTextView.selectionToString(textView, position < 0
                ? !popup.popupWindow.isShowing() ? null : popup.listView.getSelectedItem()
                : textView.getAdapter().getItem(position)), false);
        AdapterView.OnItemClickListener listener = textView.getOnItemClickListener();
        if (listener != null) {
            // Without a clicked row, report the popup's current selection instead.
            if (view == null || position < 0) {
                // With the popup hidden there is no selection. The listener then gets a null view,
                // position -1 (AdapterView.INVALID_POSITION) and id Long.MIN_VALUE
                // (AdapterView.INVALID_ROW_ID).
                if (!popup.popupWindow.isShowing()) {
                    view = null;
                } else {
                    view = popup.listView.getSelectedView();
                }
                position = !popup.popupWindow.isShowing() ? -1 : popup.listView.getSelectedItemPosition();
                if (!popup.popupWindow.isShowing()) {
                    id = Long.MIN_VALUE;
                } else {
                    id = popup.listView.getSelectedItemId();
                }
            }
            // The popup's list is passed as parent, not the view this listener is attached to. The
            // listener sees the same parent whether the pick came from a tap or a keyboard
            // selection.
            listener.onItemClick(popup.listView, view, position, id);
        }
        // The popup is dismissed even when no listener is set, so every pick closes it.
        popup.dismiss();
    }

}
