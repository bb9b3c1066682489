package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.ProPTTPassActivity;

/**
 * Buttons of the pass prompt that ClickHandler2 builds for a call from the phone PTT history:
 * kind 0 (buy) opens the pass screen, kind 1 (cancel) only closes the prompt.
 */
public final class PaymentClickListener implements View.OnClickListener {
    public final PttHistoryCursorAdapter adapter;
    public final int kind;

    public PaymentClickListener(PttHistoryCursorAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            adapter.activity.startActivity(new Intent(adapter.activity, ProPTTPassActivity.class));
        }
        if (adapter.dialog != null) {
            adapter.dialog.dismiss();
        }
    }
}
