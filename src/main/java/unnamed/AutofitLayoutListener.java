package unnamed;

import android.view.View;

/**
 * Refits the text of an AutofitTextController when its view changes size. Kind 0 is the only kind
 * created (by AutofitTextController.create).
 */
public final class AutofitLayoutListener implements View.OnLayoutChangeListener {
    public final AutofitTextController controller;

    public AutofitLayoutListener(AutofitTextController controller, int kind) {
        this.controller = controller;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A pure move keeps the same size and needs no refit.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            this.controller.resizeText();
        }
    }
}
