package unnamed;

/**
 * Video share quality, in the order of the settings list; DIRECT_SETTING uses the bitrate, frame
 * rate and resolution set by hand. Stored by ordinal.
 */
public enum VideoQuality2 {
    QUALITY_FULL_HD,
    QUALITY_HIGHEST,
    QUALITY_HIGH,
    QUALITY_MEDIUM,
    QUALITY_LOW,
    DIRECT_SETTING
}
