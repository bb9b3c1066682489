/*
 * Message holding device and app facts: identifiers, screen metrics, CPU cores, RAM figures, an
 * emulator flag and the Build brand, model, manufacturer and fingerprint. Each static setter
 * writes one field and raises that field's bit in presenceBits, which records which fields were
 * set. The setters that take no value read android.os.Build directly. One default instance is
 * created and registered when the class loads, and dynamicMethod returns that instance, fresh
 * instances, builders or schema info depending on its argument.
 */
package unnamed;

import android.os.Build;

public final class DeviceInfo extends GeneratedMessage {
    private static final DeviceInfo DEFAULT_INSTANCE;
    /**
     * Holds one bit per field: deviceId 0x1, appVersion 0x2, serial 0x4, cores 0x8, totalRam 0x10,
     * freeRam 0x20, emulator 0x40, screenDensity 0x80, screenHeight 0x100, messageVersion 0x200,
     * brand 0x400, model 0x800, manufacturer 0x1000, fingerprint 0x2000 and platform 0x4000.
     */
    private int presenceBits;
    private String deviceId = "";
    private String appVersion = "";
    private int screenDensity;
    private int screenHeight;
    private int cores;
    private long totalRam;
    private long freeRam;
    private boolean emulator;
    private long messageVersion;
    private String serial = "";
    private String brand = "";
    private String model = "";
    private String manufacturer = "";
    private String fingerprint = "";
    private int platform;

    static {
        DeviceInfo deviceInfo = new DeviceInfo();
        DEFAULT_INSTANCE = deviceInfo;
        GeneratedMessage.registerDefaultInstance(DeviceInfo.class, deviceInfo);
    }

    public static void setFingerprint(DeviceInfo deviceInfo) {
        String str = Build.FINGERPRINT;
        // Calling getClass() on a null Build value throws NullPointerException before any state
        // changes, so both the field and its bit stay untouched.
        str.getClass();
        deviceInfo.presenceBits |= 0x2000;
        deviceInfo.fingerprint = str;
    }

    public static void setModel(DeviceInfo deviceInfo) {
        String str = Build.MODEL;
        str.getClass();
        deviceInfo.presenceBits |= 0x800;
        deviceInfo.model = str;
    }

    public static void setPlatform(DeviceInfo deviceInfo, int i) {
        deviceInfo.presenceBits |= 0x4000;
        deviceInfo.platform = i;
    }

    public static void setSerial(DeviceInfo deviceInfo, String str) {
        str.getClass();
        deviceInfo.presenceBits |= 4;
        deviceInfo.serial = str;
    }

    public static void setScreenHeight(DeviceInfo deviceInfo, int i) {
        deviceInfo.presenceBits |= 0x100;
        deviceInfo.screenHeight = i;
    }

    public static void setScreenDensity(DeviceInfo deviceInfo, int i) {
        deviceInfo.presenceBits |= 0x80;
        deviceInfo.screenDensity = i;
    }

    public static void setCores(DeviceInfo deviceInfo, int i) {
        deviceInfo.presenceBits |= 8;
        deviceInfo.cores = i;
    }

    public static void setFreeRam(DeviceInfo deviceInfo, long j) {
        deviceInfo.presenceBits |= 0x20;
        deviceInfo.freeRam = j;
    }

    public static void setTotalRam(DeviceInfo deviceInfo, long j) {
        deviceInfo.presenceBits |= 0x10;
        deviceInfo.totalRam = j;
    }

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void clearDeviceId(DeviceInfo deviceInfo) {
        // Raises bit 0x1 even though the stored value matches the field's initial value.
        deviceInfo.presenceBits |= 1;
        deviceInfo.deviceId = "";
    }

    public static void clearEmulator(DeviceInfo deviceInfo) {
        deviceInfo.presenceBits |= 0x40;
        deviceInfo.emulator = false;
    }

    public static void setAppVersion(DeviceInfo deviceInfo, String str) {
        deviceInfo.presenceBits |= 2;
        deviceInfo.appVersion = str;
    }

    public static void setBrand(DeviceInfo deviceInfo) {
        String str = Build.BRAND;
        str.getClass();
        deviceInfo.presenceBits |= 0x400;
        deviceInfo.brand = str;
    }

    public static void setManufacturer(DeviceInfo deviceInfo) {
        String str = Build.MANUFACTURER;
        str.getClass();
        deviceInfo.presenceBits |= 0x1000;
        deviceInfo.manufacturer = str;
    }

    public static void setMessageVersion(DeviceInfo deviceInfo) {
        deviceInfo.presenceBits |= 0x200;
        deviceInfo.messageVersion = 926300087L;
    }

    @Override
    public final Object dynamicMethod(int op) {
        // Shifts op down by one: op 1 yields 1, op 3 the RawMessageInfo, op 4 a fresh DeviceInfo,
        // op 5 a builder over the default instance and op 6 the default instance itself. Op 2 and
        // any other value reach throw null, which raises NullPointerException.
        int index = op - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index != 2) {
            if (index != 3) {
                if (index == 4) {
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                if (index == 5) {
                    return DEFAULT_INSTANCE;
                }
                throw null;
            }
            return new DeviceInfo();
        }
        Object[] objArr = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        DeviceInfo deviceInfo = DEFAULT_INSTANCE;
        return new RawMessageInfo(deviceInfo, "", objArr);
    }
}
