/*
 * Runs a single media scan. Once connected, it scans the path kept in holder.serverAddress through
 * the connection in holder.callback, then disconnects when the scan completes. Both holder fields
 * must be set before connecting.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    public final ProPttClient holder;

    public MediaScanListener(ProPttClient holder) {
        this.holder = holder;
    }

    @Override
    public final void onMediaScannerConnected() {
        ProPttClient holder = this.holder;
        ((MediaScannerConnection) holder.callback).scanFile((String) holder.serverAddress, null);
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        ((MediaScannerConnection) this.holder.callback).disconnect();
    }
}
