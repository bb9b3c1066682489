/*
 * Makes a pager follow tab selection by passing the selected tab's position to it as the current
 * page. kind 0 expects a ViewPager, and any other kind expects a ViewPager2.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeForwarder implements TabSelectionListener {
    public final int kind;
    public final ViewGroup group;

    public PageChangeForwarder(ViewGroup group, int kind) {
        this.kind = kind;
        this.group = group;
    }

    @Override
    public final void onTabSelected(TabInfo tab) {
        int pageIndex = tab.position;
        ViewGroup host = this.group;
        switch (this.kind) {
            case 0:
                ((ViewPager) host).setCurrentItem(pageIndex);
                return;
            default:
                ((ViewPager2) host).b(pageIndex, true);
                return;
        }
    }
}
