package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.BleScanActivity;

/**
 * Action bar buttons of the phone BLE scan screen: 0 the refresh button scans again (the found
 * devices are cleared, the spinner and the 15 s timeout restart), 1 the back button.
 */
public final class ClickListener implements View.OnClickListener {
    public final BleScanActivity activity;
    public final int kind;

    public ClickListener(BleScanActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        BleScanActivity activity = this.activity;
        if (this.kind == 1) {
            activity.finish();
            return;
        }
        activity.devices.clear();
        if (activity.bleAdapter != null) {
            activity.bleAdapter.notifyDataSetChanged();
        }
        activity.startBleScan();
        activity.startRefreshAnimation();
        activity.timeoutHandler.removeMessages(0);
        activity.timeoutHandler.sendEmptyMessageDelayed(0, 15000L);
    }
}
