package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorletra.proptt.ui.VideoShareActivity;

/**
 * Gestures on the video of the phone build's video share screen: a tap acts as a tap on the
 * whole screen, a double tap shows or hides the bars like the UI toggle.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final VideoShareActivity activity;
    public final int kind;

    public GestureListener(VideoShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        return this.activity.wholeScreenLayout.performClick();
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        return this.activity.uiToggleView.performClick();
    }
}
