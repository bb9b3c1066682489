/*
 * Redraws an osmdroid MapView when it receives message code 0; other codes, and a mapView that was
 * never assigned, are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import org.osmdroid.views.MapView;

public final class MapRefreshHandler extends Handler {
    public MapView mapView;

    public MapRefreshHandler() {
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (this.mapView != null) {
                    this.mapView.invalidate();
                }
                break;
        }
    }
}
