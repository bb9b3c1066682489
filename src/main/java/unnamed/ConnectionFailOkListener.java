package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The OK button of the server test's result dialogs (SettingListAdapter3): 0 the success dialog,
 * 1 the failure dialog. Either one closes the dialog.
 */
public final class ConnectionFailOkListener implements View.OnClickListener {
    public final SettingListAdapter3 adapter;
    public final int kind;

    public ConnectionFailOkListener(SettingListAdapter3 adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.dialog != null) {
            ((AlertDialog) adapter.dialog).dismiss();
            adapter.dialog = null;
        }
    }
}
