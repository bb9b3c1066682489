/*
 * Holds one constant, DEFAULT_VALUE, which is set to 0 in a static initializer.
 */
package unnamed;

import java.util.HashMap;

public abstract class ResourceCache {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new HashMap<>();
    }
}
