/*
 * On popup dismissal, detaches a global layout listener from the popup's anchor view.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener2 implements PopupWindow.OnDismissListener
{
	public final ListPopup popup;
    public final GlobalLayoutListener layoutListener;
    
    public PopupDismissListener2(ListPopup listPopup, GlobalLayoutListener listener)
    {
        this.popup = listPopup;
        this.layoutListener = listener;
    }
    
    @Override
    public final void onDismiss()
    {
    	ListPopup listPopup = this.popup;
        ViewTreeObserver viewTreeObserver = listPopup.anchorView.getViewTreeObserver();
        // With no observer there is nothing to detach.
        if (viewTreeObserver == null) {
            return;
        }
        // Removal matches by listener object, so this must be the same instance that was added.
        viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
    }
}
