/*
 * Runnable for the PTT service's broadcast receiver, where action chooses one step. Action 0 sets
 * up the network callback again, 1 connects a USB device through the PTT client with an empty
 * string, and any other value disconnects it.
 */
package unnamed;

import com.lorletra.proptt.service.PTTService;

public final class UsbServiceTask implements Runnable {
    public final int action;
    public final ServiceBroadcastReceiver owner;


    public UsbServiceTask(ServiceBroadcastReceiver owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                PTTService service = this.owner.service;
                // With mobile-only networking on, registerNetworkCallback is used; otherwise
                // reRegisterNetworkCallback is.
                if (service.repository.isUseOnlyMobileNetwork()) {
                    service.registerNetworkCallback();
                } else {
                    service.reRegisterNetworkCallback();
                }

                return;
            case 1:
                this.owner.service.pttClient.connectUSBDevice("");
                return;
            default:
                this.owner.service.pttClient.disconnectUSBDevice();
        }
    }
}
