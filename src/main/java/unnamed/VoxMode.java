/*
 * Voice-activation setting choices: off, automatic or custom.
 */
package unnamed;

public enum VoxMode {
    VOX_OFF,
    VOX_AUTO,
    VOX_CUSTOM
}
