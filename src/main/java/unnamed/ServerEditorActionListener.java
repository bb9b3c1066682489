package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lorletra.proptt.ui.RootActivity;

/**
 * The keyboard's done key in a server address field: the same test as the row's test button
 * (ServerTestClickListener), reported to ServerAddressCallback under this listener's modes.
 */
public final class ServerEditorActionListener implements TextView.OnEditorActionListener {
    public final SettingListAdapter3 adapter;
    public final ServerSettingHolder binding;
    public final int row;

    public ServerEditorActionListener(SettingListAdapter3 adapter, ServerSettingHolder binding, int row) {
        this.adapter = adapter;
        this.binding = binding;
        this.row = row;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE; other actions keep the keyboard's own handling.
        if (actionId != 6) {
            return false;
        }
        String address = textView.getText().toString().trim();
        adapter.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", address);
        // ServerAddressCallback modes 2 and 4 serve the phone screen, 5 and 7 the embedded one.
        int mode = adapter.viewType == 1 ? (row == 0 ? 2 : 4) : (row == 0 ? 5 : 7);
        RootActivity.appLogger.runInBackground(address, adapter.settings.isUseSsl(), new ServerAddressCallback(address, mode, this));
        return true;
    }
}
