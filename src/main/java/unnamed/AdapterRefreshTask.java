/*
 * Refreshes the history list of a VideoUploadListActivity by calling notifyDataSetChanged on its
 * historyAdapter. Every mode, whether 0, 1 or any other value, takes the same path, and a null
 * adapter makes run return without effect.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.lorletra.proptt.ui.VideoUploadListActivity;

public final class AdapterRefreshTask implements Runnable {
    /**
     * Selects a branch in run, but all branches do the same work, so the value does not change the
     * result.
     */
    public final int mode;
    public final VideoUploadListActivity activity;

    public AdapterRefreshTask(VideoUploadListActivity videoUploadListActivity, int mode) {
        this.mode = mode;
        this.activity = videoUploadListActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        VideoUploadListActivity videoUploadListActivity = this.activity;
        switch (i) {
            case 0: {
                BaseAdapter adapter = videoUploadListActivity.historyAdapter;
                if (adapter != null) {
                    // Makes the list rebind from the adapter's data; as with any adapter
                    // notification, run should execute on the UI thread.
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 1: {
                BaseAdapter adapter = videoUploadListActivity.historyAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            default: {
                BaseAdapter adapter = videoUploadListActivity.historyAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
        }
    }
}
