/*
 * Supplies the tutorial pager with four pages, building each page's fragment on request and
 * passing its position as the "page" argument.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The four pages of TutorialActivity's pager, one TutorialPageFragment each with its "page" index.
 */
public final class TutorialPagerAdapter extends FragmentPagerAdapter {

    public TutorialPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int position) {
        // A new fragment is built only when asked for. Its page index travels in the arguments
        // Bundle, which Android keeps when it recreates the fragment.
        TutorialPageFragment fragment = new TutorialPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("page", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final int getCount() {
        // Fixed count: the valid positions are 0 to 3.
        return 4;
    }
}
