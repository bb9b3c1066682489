/*
 * Holds the shared default configuration, assigned once from ConfigDefaults.DEFAULT when the class
 * first initializes.
 */
package unnamed;

public abstract class AppConstants {

    // region Fields

    public static final ConfigDefaults defaultConfig;

    // endregion

    // region InitCls

    static {
        defaultConfig = ConfigDefaults.DEFAULT;

        int MSG_SEND_FROM_KEY_PRESSED = ConstantsHolder.DEFAULT_FLAGS;
    }

    // endregion

}
