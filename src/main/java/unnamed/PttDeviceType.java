package unnamed;

/**
 * Enumerates the selectable push-to-talk hardware types. AUTO has ordinal 0.
 */
public enum PttDeviceType {
	AUTO,
    CODAWheelOrClick,
    SeecodeBLE,
    BluPTT,
    BlueParrott,
    ProPTT2_Standard_BLE,
    AINA_SMART_BUTTON,
    DELLKING_R16;
}
