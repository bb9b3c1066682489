/*
 * Exposes the shared default timeout, copied from Defaults.timeout when the class initializes.
 */
package unnamed;

public abstract class Constants2 {
    public static final long defaultTimeout = Defaults.timeout;
}
