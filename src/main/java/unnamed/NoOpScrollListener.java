/*
 * Implements the list scroll listener with both callbacks empty, so scroll and scroll-state
 * changes are ignored.
 */
package unnamed;

import android.widget.AbsListView;

public final class NoOpScrollListener implements AbsListView.OnScrollListener {
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
