/*
 * Touch listener that shows a delete confirmation whenever the adapter's isTapAllowed check
 * passes, giving the Delete button DeleteCancelAction kind 0 and the Cancel button kind 1. Both
 * branches of the kind switch run the same code, so kind does not change the behaviour. The
 * adapter's activity must be a RootActivity, or the cast throws.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

/**
 * On touch, asks whether to delete. Both kinds answer through DeleteCancelAction.
 */
public final class DeleteTouchListener implements View.OnTouchListener {
    public final ChatAdapter item;
    public final long id;
    public final int position;
    public final int kind;

    public DeleteTouchListener(ChatAdapter chatAdapter, long id, int index, int position, int kind) {
        this.kind = kind;
        this.item = chatAdapter;
        this.id = id;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The event's action is never checked, so every touch event this view reports reaches the
        // isTapAllowed gate.
        int kind = this.kind;
        ChatAdapter chatAdapter = this.item;

        switch (kind) {
            case 0: {
                Context context = chatAdapter.activity;
                // The dialog appears only when isTapAllowed returns true.
                if (chatAdapter.isTapAllowed()) {
                    RootActivity activity = (RootActivity) context;
                    activity.showOkCancelDialog(
                            context.getString(R.string.WantToDelete),
                            "",
                            context.getString(R.string.Delete),
                            context.getString(R.string.Cancel),
                            new DeleteCancelAction(this, 0),
                            new DeleteCancelAction(this, 1));
                }
            } break;

            default: {
                Context context = chatAdapter.activity;
                if (chatAdapter.isTapAllowed()) {
                    RootActivity activity2 = (RootActivity) context;
                    activity2.showOkCancelDialog(
                            context.getString(R.string.WantToDelete),
                            "",
                            context.getString(R.string.Delete),
                            context.getString(R.string.Cancel),
                            new DeleteCancelAction(this, 0),
                            new DeleteCancelAction(this, 1));
                }
            }
        }

        // Returns false so the touch is not consumed and the view's own handling still runs.
        return false;
    }

}
