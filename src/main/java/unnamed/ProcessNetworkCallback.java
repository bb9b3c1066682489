/*
 * Network callback that binds the whole PTT service process to a network once it becomes
 * available. It also records in the service's repository which callback is now active: mode 0
 * stores the service's wifiNetworkCallback, and any other mode stores its mobileNetworkCallback.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.lorletra.proptt.service.PTTService;

public final class ProcessNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final int mode;
    public final PTTService service;

    public ProcessNetworkCallback(PTTService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (this.mode) {
            case 0: {
                // Drop the previously registered callback before binding the process to the new network.
                ConnectivityManager.NetworkCallback callback = this.service.repository.networkCallback;
                if (callback != null) {
                    // A failure to unregister is swallowed and the field is still cleared, so the
                    // bind below always runs.
                    try {
                        this.service.connMgr.unregisterNetworkCallback(callback);
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                    this.service.repository.networkCallback = null;
                }
                this.service.connMgr.bindProcessToNetwork(network);
                PttRepository repository = this.service.repository;
                // networkCallback was cleared just above, so this always stores the service's Wi-Fi
                // callback.
                if (repository.networkCallback == null) {
                    repository.networkCallback = this.service.wifiNetworkCallback;
                }
                return;
            }
            default: {
                // Unlike mode 0, nothing is unregistered here; the mobile field is simply
                // overwritten.
                this.service.connMgr.bindProcessToNetwork(network);
                this.service.repository.mobileNetworkCallback = this.service.mobileNetworkCallback;
                return;
            }
        }
    }
}
