/*
 * Listens to item selection on a ListPopup and, once a real position is selected, makes the
 * drop-down list's selection visible again; clearing the selection does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class DropDownItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ListPopup owner;

    public DropDownItemSelectedListener(ListPopup ownerView) {
        this.owner = ownerView;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        ListPopup popup = this.owner;
        // -1 is AdapterView.INVALID_POSITION; the list may also still be null.
        if (position != -1 && popup.dropDownList != null) {
            popup.dropDownList.setListSelectionHidden(false);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
