/*
 * Holds a PendingIntent flag value that is nonzero only on SDK 31 or later; loading the class also
 * constructs a FlagsInitializer.
 */
package unnamed;

import android.os.Build;

public abstract class PendingIntentFlags {
    public static final int flags = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;

    static {
        new FlagsInitializer();
    }
}
