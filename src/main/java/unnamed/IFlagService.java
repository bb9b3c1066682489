/*
 * Declares a binder interface that is set up with a Config and returns flag values by name and
 * type, each lookup taking a default and an int source.
 */
package unnamed;

import android.os.IInterface;

public interface IFlagService extends IInterface {
    void init(Config config);

    long getLongFlagValue(String name, long defaultValue, int source);

    int getIntFlagValue(String name, int defaultValue, int source);

    boolean getBooleanFlagValue(String name, boolean defaultValue, int source);

    String getStringFlagValue(String name, String defaultValue, int source);
}
