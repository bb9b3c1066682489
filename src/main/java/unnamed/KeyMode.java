/*
 * Enumerates four constants whose ordinals run from 0 for AUTO to 3 for CUSTOM.
 */
package unnamed;

public enum KeyMode {
    AUTO,
    VOLUME_UP,
    VOLUME_DOWN,
    CUSTOM
}
