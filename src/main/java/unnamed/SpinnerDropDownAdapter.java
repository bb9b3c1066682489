/*
 * Connects a spinner to a PopupForwardingListener on an anchor view. getPopupAdapter hands back
 * the ListPopup given at construction, and showPopupIfNeeded opens the spinner's popup using its
 * current text direction and alignment.
 */
package unnamed;

public final class SpinnerDropDownAdapter extends PopupForwardingListener {
    public final androidx.appcompat.widget.b spinner;
    public final ListPopup adapter;

    public SpinnerDropDownAdapter(final androidx.appcompat.widget.b spinner, final androidx.appcompat.widget.b anchor, final ListPopup adapter) {
        super(anchor);
        this.spinner = spinner;
        this.adapter = adapter;
    }

    @Override
    public final Buffer2 getPopupAdapter() {
        return this.adapter;
    }

    // Shows the spinner's popup unless it is already showing.
    @Override
    public final boolean showPopupIfNeeded() {
        final androidx.appcompat.widget.b owner = this.spinner;
        if (!owner.getInternalPopup().b()) {
            owner.h.m(owner.getTextDirection(), owner.getTextAlignment());
        }
        // True is returned even when the popup was already showing.
        return true;
    }
}
