package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

/**
 * The test button of a server setting row (SettingListAdapter3 modes 1 and 2). The typed address
 * becomes the direct-input server address, and a connection to it is tried in the background;
 * ServerAddressCallback shows the result. row is the list position of the button's row.
 */
public final class ServerTestClickListener implements View.OnClickListener {
    public final SettingListAdapter3 adapter;
    public final ServerSettingHolder binding;
    public final int row;

    public ServerTestClickListener(SettingListAdapter3 adapter, ServerSettingHolder binding, int row) {
        this.adapter = adapter;
        this.binding = binding;
        this.row = row;
    }

    @Override
    public final void onClick(View view) {
        String address = binding.addressInput.getText().toString().trim();
        adapter.settings.putStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", address);
        // ServerAddressCallback modes 0 and 3 serve the phone screen (mode 1), 1 and 6 the
        // embedded one.
        int mode = adapter.viewType == 1 ? (row == 0 ? 0 : 3) : (row == 0 ? 1 : 6);
        RootActivity.appLogger.runInBackground(address, adapter.settings.isUseSsl(), new ServerAddressCallback(address, mode, this));
    }
}
