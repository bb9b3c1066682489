/*
 * Click handler for a text-entry dialog. It stores the EditText's current text in the activity's
 * emptyText field, dismisses the activity's confirmDialog if one exists, and refreshes the
 * activity's UI when refresh is set.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lorletra.proptt.ui.RootActivity;

public final class SaveTextClickListener implements View.OnClickListener {
    public final int mode;
    public final RootActivity activity;
    public final EditText editText;
    public final boolean refresh;

    public SaveTextClickListener(RootActivity rootActivity, EditText editText, boolean refresh, int mode) {
        this.mode = mode;
        this.activity = rootActivity;
        this.editText = editText;
        this.refresh = refresh;
    }

    @Override
    public final void onClick(View view) {
        // Both branches do the same work; mode only changes the static type the activity is cast
        // to.
        switch (this.mode) {
            case 0: {
                // Mode 0 requires an embedded VideoShareActivity; any other RootActivity
                // throws ClassCastException here.
                RootActivity textActivity = (com.lorletra.proptt.embedded.ui.VideoShareActivity) this.activity;
                textActivity.emptyText = this.editText.getText().toString();
                Dialog dialog = textActivity.confirmDialog;
                // confirmDialog may be null, for example when no dialog was created yet, so
                // dismissal is skipped rather than throwing.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (this.refresh) {
                    // The refresh runs after emptyText is set, so the refreshed UI sees the new
                    // text.
                    textActivity.onUiRefresh();
                }
                return;
            }
            default: {
                this.activity.emptyText = this.editText.getText().toString();
                Dialog dialog = this.activity.confirmDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (this.refresh) {
                    this.activity.onUiRefresh();
                }
                return;
            }
        }
    }
}
