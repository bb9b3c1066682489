package unnamed;

import com.lorletra.proptt.ui.MyPassActivity;

/**
 * The pass screen's payments answer on the UI thread (ResponseHandler 11): 0 shows the parsed
 * payments in the pass list, 1 (failure) only closes the waiting dialog.
 */
public final class PaymentUiUpdater implements Runnable {
    public final ResponseHandler handler;
    public final int kind;

    public PaymentUiUpdater(ResponseHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MyPassActivity activity = (MyPassActivity) handler.owner;
        if (kind == 0) {
            activity.historyAdapter.notifyDataSetChanged();
        }
        activity.dismissAllDialogs();
    }
}
