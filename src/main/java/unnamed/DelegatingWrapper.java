/*
 * Adds nothing to MarkerWrapper and only passes the ConfigHolder through to its constructor.
 */
package unnamed;

public final class DelegatingWrapper extends MarkerWrapper {
    public DelegatingWrapper(ConfigHolder configHolder) {
        super(configHolder);
    }
}
