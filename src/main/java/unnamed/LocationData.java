package unnamed;

import com.lorletra.propttsdk.api.ILocationManager;

/**
 * A location the app hands to the SDK client (PTTClient.setLocationManager) to send with the
 * heartbeat instead of the device position: type 20 is a Wi-Fi AP list ("BSSID-level,..."), type
 * 30 an NFC tag's "latitude:longitude".
 */
public final class LocationData implements ILocationManager {
    public final int kind;
    public int type;
    public String value = "";

    public LocationData(int kind) {
        this.kind = kind;
    }

    @Override
    public final int getLMType() {
        return this.type;
    }

    @Override
    public final String getLMValue() {
        return this.value;
    }

    @Override
    public final String getLMLatitude() {
        int separator = this.value.indexOf(':');
        return separator > 0 ? this.value.substring(0, separator) : "";
    }

    @Override
    public final String getLMLongitude() {
        int separator = this.value.indexOf(':');
        return separator > 0 ? this.value.substring(separator + 1) : "";
    }
}
