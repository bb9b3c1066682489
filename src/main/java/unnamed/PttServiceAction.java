/*
 * Runnable that performs one action on the owner's service, cast to the embedded PTTService; the
 * action code is fixed at construction. Code 0 refreshes network callbacks, code 1 connects a USB
 * device, and any other code disconnects it.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import com.lorletra.proptt.service.PTTService;

public final class PttServiceAction implements Runnable {
    public final int action;
    public final PhoneStateReceiver owner;

    public PttServiceAction(PhoneStateReceiver owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        PhoneStateReceiver _this = this.owner;
        switch(this.action) {
            case 0: {
                PTTService service = ((com.lorletra.proptt.embedded.service.PTTService)_this.service);
                TextToSpeech textToSpeech = com.lorletra.proptt.embedded.service.PTTService.textToSpeech;
                // A service limited to mobile networks registers its network callback; otherwise
                // the existing callback is re-registered.
                if (service.repository.isUseOnlyMobileNetwork()) {
                    service.registerNetworkCallback();
                } else {
                    service.reRegisterNetworkCallback();
                }
                break;
            }
            case 1: {
                PTTService service = ((com.lorletra.proptt.embedded.service.PTTService)_this.service);
                TextToSpeech textToSpeech = com.lorletra.proptt.embedded.service.PTTService.textToSpeech;
                // The device is connected with an empty string as the argument.
                service.pttClient.connectUSBDevice("");
                break;
            }
            default: {
                PTTService service = ((com.lorletra.proptt.embedded.service.PTTService)_this.service);
                TextToSpeech textToSpeech = com.lorletra.proptt.embedded.service.PTTService.textToSpeech;
                service.pttClient.disconnectUSBDevice();
            }
        }
    }
}
