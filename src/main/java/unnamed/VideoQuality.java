/*
 * Lists seven video quality levels, from QUALITY_FULL_HD to QUALITY_MICRO_NB.
 */
package unnamed;

public enum VideoQuality {
    QUALITY_FULL_HD,
    QUALITY_HD,
    QUALITY_HIGHEST,
    QUALITY_HIGH,
    QUALITY_MEDIUM,
    QUALITY_LOW,
    QUALITY_MICRO_NB
}
