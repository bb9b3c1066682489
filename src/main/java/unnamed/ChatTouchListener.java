package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the embedded chat's lists (kind 0 the room list, kind 1 the message list) keep the
 * screen's outer scroll view from taking the gesture, so the list itself scrolls.
 */
public final class ChatTouchListener implements View.OnTouchListener {
    public final ChatPagerAdapter adapter;
    public final int kind;

    public ChatTouchListener(ChatPagerAdapter adapter, int kind) {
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
