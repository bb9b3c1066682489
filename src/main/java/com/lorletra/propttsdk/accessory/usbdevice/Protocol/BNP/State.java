/*
 * On/off flag; the speaker mute request sends ON as 1 and OFF as 0.
 */
package com.lorletra.propttsdk.accessory.usbdevice.Protocol.BNP;

public enum State {
    ON, OFF
}
