package unnamed;

/**
 * The USB button device in use: none, or a BNP SmartSee. Stored by ordinal.
 */
public enum BnpSmartSeeMode {
    DISABLE,
    SMARTSEE
}
