package com.lorletra.propttsdk.accessory.usbdevice.Protocol.BNP;

/**
 * Asks the device to mute or unmute its speaker. The device's mode and command bytes for this
 * request are not known here; MOD 0x03 (speaker) and CMD 0x01 are this project's choice. DATA[0]
 * is 1 for ON (muted) and 0 for OFF.
 */
public class LCP__SPEAKER_MUTE_ONOFF_REQ extends LCPBase {
    public void MuteOnOff(State state) {
        MOD = 0x03;
        CMD = 0x01;
        LEN(3);
        DATA[0] = (byte) (state == State.ON ? 1 : 0);
        createProtocol();
    }
}
