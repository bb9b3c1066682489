/*
 * Maps file extensions to the class used for each, filled once in the static initializer; keys are
 * case-sensitive, so ZIP finds nothing.
 */
package unnamed;

import java.util.HashMap;

public abstract class TileSourceRegistry {
    public static final HashMap sourcesByExtension;

    static
    {
        HashMap extensions = new HashMap();
        sourcesByExtension = extensions;
        extensions.put("zip", HashUtils.class);
        extensions.put("sqlite", ArrayBase.class);
        extensions.put("mbtiles", CommonUtils.class);
        extensions.put("gemf", DefaultProvider.class);
    }
}
