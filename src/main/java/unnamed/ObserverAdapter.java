/*
 * Forwards adapter data events to one target chosen by kind: a popup holder, a tab layout or a
 * view pager.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class ObserverAdapter extends DataSetObserver {

    // 0: popup holder, 1: tab layout, otherwise view pager
    public final int kind;

    public final Object target;

    public ObserverAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                PopupTouchHolder popupTouchHolder = (PopupTouchHolder) obj;
                // A change only redraws a popup that is already showing, so data updates never
                // open a closed popup.
                if (popupTouchHolder.popup.isShowing()) {
                    popupTouchHolder.show();
                    return;
                }
                return;
            case 1:
                ((TabLayout) obj).h();
                return;
            default:
                ((ViewPager) obj).f();
                return;
        }
    }

    @Override
    public final void onInvalidated() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            // Invalidation dismisses the popup outright instead of refreshing it.
            case 0:
                ((PopupTouchHolder) obj).dismiss();
                return;
            // The tab layout and the view pager get the same call for invalidation as for a
            // change.
            case 1:
                ((TabLayout) obj).h();
                return;
            default:
                ((ViewPager) obj).f();
                return;
        }
    }
}
