/*
 * Gesture listener that forwards a long press to the long-click listener held by its
 * TouchGestureHandler, passing the handler's view, and declines flings.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Fires long-press notifications back to the owning controller.
 */
public final class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TouchGestureHandler owner;

    public LongPressGestureListener(TouchGestureHandler owner) {
        this.owner = owner;
    }

    /**
     * Returning false leaves flings unconsumed so other handlers can react to them.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        TouchGestureHandler handler = this.owner;
        View.OnLongClickListener listener = handler.longClickListener;
        // If the handler has no listener set, the long press does nothing.
        if (listener != null) {
            listener.onLongClick(handler.getView());
        }

    }
}
