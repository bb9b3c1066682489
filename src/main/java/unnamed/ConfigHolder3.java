/*
 * Holds one PlaybackController reference, fixed at construction.
 */
package unnamed;

public final class ConfigHolder3 {
    public final PlaybackController config;

    public ConfigHolder3(PlaybackController config) {
        this.config = config;
    }
}
