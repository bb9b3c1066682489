package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.lorletra.proptt.embedded.ui.ChannelList;

/**
 * Scroll listener of several lists; kind selects the list. Kind 0: the channel list shows its
 * scroll-up button while the first row is off the top, and hides it back at the top.
 */
public final class ScrollListener implements AbsListView.OnScrollListener {
    public final int kind;
    public final Object target;

    public ScrollListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        switch (kind) {
            case 0: {
                ChannelList list = (ChannelList) target;
                if (list.scrollUpButton != null) {
                    list.scrollUpButton.setVisibility(firstVisibleItem > 0 ? View.VISIBLE : View.INVISIBLE);
                }
                return;
            }
            default:
                return;
        }
    }
}
