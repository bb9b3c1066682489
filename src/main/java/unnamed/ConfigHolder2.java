/*
 * Wraps a single ConfigSource so it can be passed as a ConfigHolder.
 */
package unnamed;

public final class ConfigHolder2 implements ConfigHolder {
    public final ConfigSource source;

    public ConfigHolder2(ConfigSource source) {
        this.source = source;
    }
}
