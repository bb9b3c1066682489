/*
 * Pairs a TabLayout with a selected flag that starts false and can be changed.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;

public final class TabLayoutState{

    public TabLayoutState(TabLayout tabLayout){
        tabs = tabLayout;
    }

    public boolean selected;
    public final TabLayout tabs;
}
