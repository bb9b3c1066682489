package unnamed;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.lorletra.proptt.service.PTTService;

import java.lang.ref.Reference;

public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final int value;
    public final Object target;

    @Override
    public final void run() {
        // kind 0 sets a button icon size, 1 reports a finished video recording, 2 calls
        // MathUtils.apply, anything else settles a side sheet.
        int i = this.kind;
        int n = this.value;
        Object o = this.target;

        if (i == 0) {
            ((MaterialButton) o).setIconSize(n);

            return;
        }

        if (i == 1) {
            DelayedCompletionTask presenter = (DelayedCompletionTask) o;
            try
            {
                PTTService pttService = (PTTService) presenter.target;
                // Passes the value modulo 60, e.g. 125 becomes 5; exceptions are swallowed.
                pttService.recordVideoDone(n % 60, false);
                return;
            } catch (Exception e) {
                e.getStackTrace();
                return;
            }
        }
        if (i == 2) {
            ((MathUtils) o).apply(n);
            return;
        }

        SideSheetBehavior behavior = (SideSheetBehavior) o;
        View view = null;
        Reference reference = behavior.viewRef;
        if (reference != null) {
            view = (View) reference.get();
        }

        // Nothing happens if the sheet has no view or it was collected.
        if (view != null) {
            behavior.startSettling(view, n, false);
        }
    }

    /**
     * Argument order is value first, then kind.
     */
    public UiActionRunnable(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }
}
