/*
 * Keeps a TabLayout in step with page changes while holding it only weakly, so each callback does
 * nothing once the layout has been collected. The last two scroll states decide whether scroll
 * offsets move the tab text and indicator, and whether a newly selected tab animates.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

public final class TabLayoutPageListener extends PageChangeListener {
    public final WeakReference<TabLayout> tabLayoutRef;
    public int previousScrollState;
    public int scrollState;

    public TabLayoutPageListener(TabLayout tabLayout) {
        tabLayoutRef = new WeakReference<>(tabLayout);
        previousScrollState = 0;
        scrollState = 0;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        TabLayout tabLayout = tabLayoutRef.get();

        if (tabLayout != null) {
            boolean updateText = true;
            boolean updateIndicator = true;
            // In state 2 the text is updated only if the previous state was 1; if the previous
            // state was 0 the indicator is skipped too.
            if (scrollState == 2 && previousScrollState != 1) {
                updateText = false;
            }
            if (scrollState == 2
                    && previousScrollState == 0) {
                updateIndicator = false;
            }
            tabLayout.l(i, f, updateText, updateIndicator, false);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // The previous state must be saved before it is overwritten, since both other callbacks
        // compare the pair.
        previousScrollState = scrollState;
        scrollState = i;
        TabLayout tabLayout = tabLayoutRef.get();
        if (tabLayout != null) {
            tabLayout.W = scrollState;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        TabLayout tabLayout = tabLayoutRef.get();
        if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
            // Animation is used in state 0, or in state 2 entered straight from 0.
            boolean animated = scrollState == 0
                    || (scrollState == 2 && previousScrollState == 0);
            tabLayout.j(tabLayout.f(position), animated);
        }
    }
}
