/*
 * Edits a DeviceInfo message through RequestBase, calling copyOnWrite before each change and then
 * a static DeviceInfo setter on instance.
 */
package unnamed;

public final class MessageBuilder extends RequestBase {
    /**
     * Method names differ from what they write: setFlags sets screen density, setMode screen
     * height, setTimestamp free RAM and setName the serial.
     */
    public final void setFlags(int value) {
        copyOnWrite();
        DeviceInfo.setScreenDensity((DeviceInfo) instance, value);
    }

    public final void setMode(int value) {
        copyOnWrite();
        DeviceInfo.setScreenHeight((DeviceInfo) instance, value);
    }

    public final void setTimestamp(long value) {
        copyOnWrite();
        DeviceInfo.setFreeRam((DeviceInfo) instance, value);
    }

    public final void clear() {
        copyOnWrite();
        DeviceInfo.setMessageVersion((DeviceInfo) instance);
    }

    public final void setName(String data) {
        copyOnWrite();
        DeviceInfo.setSerial((DeviceInfo) instance, data);
    }

    public final void reset() {
        copyOnWrite();
        DeviceInfo.clearDeviceId((DeviceInfo) instance);
    }

    public MessageBuilder(MessageBase message) {
        super(message);
    }
}
