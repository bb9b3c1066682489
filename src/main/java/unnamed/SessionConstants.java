/*
 * Holds one shared PrefixedLogger with the prefix "Session", created once when the class is
 * initialized.
 */
package unnamed;

public abstract class SessionConstants {
    public static final PrefixedLogger sessionTag;

    static {
        PrefixedLogger prefixedLogger = new PrefixedLogger("Session", null);
        sessionTag = prefixedLogger;
    }
}
