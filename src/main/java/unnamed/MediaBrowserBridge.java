/*
 * Wraps a ServiceHost; onCreate builds a MediaBrowserCallbacks from this bridge and the host,
 * keeps it in browserService, then calls its onCreate.
 */
package unnamed;

import android.service.media.MediaBrowserService;

public class MediaBrowserBridge extends ChartData {
    public final ServiceHost host;


    public MediaBrowserBridge(ServiceHost host) {
        super(host);
        this.host = host;
    }


    @Override
    public final void onCreate() {
        MediaBrowserService service = new MediaBrowserCallbacks(this, host);
        browserService = service;
        service.onCreate();
    }
}
