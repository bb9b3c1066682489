package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;

/**
 * Touches of the phone build's video share screen. Kinds 0 and 1 (preview and play view) go to
 * the screen's gesture detector; kind 2 is the lock button, which takes and releases the floor of
 * the foreground channel like a PTT key.
 */
public final class LockTouchListener implements View.OnTouchListener {
    public final VideoShareActivity activity;
    public final int kind;

    public LockTouchListener(VideoShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.kind != 2) {
            return this.activity.gestureDetector != null && this.activity.gestureDetector.onTouchEvent(event);
        }
        ProPttChannelController channel = this.activity.foregroundChannel;
        if (channel == null || !view.isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (RootActivity.appConfig2.pushButtonType != PttMode2.TOGGLE) {
                RootActivity.handleChannelPressDown(RootActivity.appState.lockMediaProfile, channel, 0);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_CANCEL) {
            if (RootActivity.appConfig2.pushButtonType == PttMode2.TOGGLE) {
                RootActivity.handleChannelToggle(RootActivity.appState.lockMediaProfile, channel, 0);
            } else {
                RootActivity.handleChannelPressUp(0, channel);
            }
        }
        return true;
    }
}
