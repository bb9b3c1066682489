/*
 * Page-change listener for a ViewPager2, with behaviour chosen by kind. Kind 0 stores a newly
 * selected position in the pager's field d, calls H() on its member v only when the position
 * changes, and calls the pager's d() when the scroll state becomes 0. Any other kind clears the
 * pager's focus when a page is selected and leaves scroll-state changes to the base class.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerCallback extends PageChangeListener {
    public final ViewPager2 pager;
    public final int kind;

    public ViewPagerCallback(ViewPager2 pager, int kind) {
        this.kind = kind;
        this.pager = pager;
    }

    @Override
    public final void onPageSelected(int position) {
        ViewPager2 pager = this.pager;
        switch (this.kind) {
            case 0:
                // Reporting the same page again changes nothing and skips H().
                if (pager.d != position) {
                    pager.d = position;
                    pager.v.H();
                }
                return;
            default:
                pager.clearFocus();
                // If the pager still holds focus after clearFocus, focus is requested on its
                // member l instead.
                if (pager.hasFocus()) {
                    pager.l.requestFocus(2);
                }
                return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 0:
                if (state == 0) {
                    this.pager.d();
                }
                return;
            default:
                super.onPageScrollStateChanged(state);
                return;
        }
    }
}
