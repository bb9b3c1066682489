package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the embedded PTT history's lists (kind 0 the rooms, 1 the records) keep the page's
 * scroll view from taking the gesture, so the list itself scrolls.
 */
public final class TouchListener implements View.OnTouchListener {
    public final HistoryPagerAdapter adapter;
    public final int kind;

    public TouchListener(HistoryPagerAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (adapter.activity.scrollView != null) {
            adapter.activity.scrollView.requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
