package com.lorletra.propttsdk.accessory.usbdevice.Protocol.BNP;

/** A button press reported by the device: MOD 0x02 (keys), CMD 0x82, DATA[0] the button code. */
public class LCP__BUTTON_EVENT extends LCPBase {
    public Button button;

    public LCP__BUTTON_EVENT() {
        MOD = 0x02;
        CMD = (byte) 0x82;
    }
}
