/*
 * Wraps a ViewPager2 and creates item views by delegating to ItemViewProvider, so each view is
 * exactly what the superclass builds.
 */
package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerSnapHelper extends ItemViewProvider {
    public final ViewPager2 pager;

    public ViewPagerSnapHelper(ViewPager2 viewPager2) {
        this.pager = viewPager2;
    }

    @Override
    public final View createItemView(androidx.recyclerview.widget.f startPosition) {
        Object dragState = this.pager.p.b;
        return super.createItemView(startPosition);
    }
}
