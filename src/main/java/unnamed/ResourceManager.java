/*
 * Holds an insertion-ordered map and set, a volatile closed flag, and a static helper that closes
 * a resource.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceManager   {
    public final ExceptionHandlerKey pool =  new ExceptionHandlerKey(21);
    public final LinkedHashMap entries = new LinkedHashMap();
    public volatile boolean closed;
    public final LinkedHashSet pending = new LinkedHashSet();

    /**
     * Null input does nothing; an exception from closing is passed to
     * TransportContextLoader.throwWrapped instead of being dropped.
     */
    public static void closeQuietly(AutoCloseable closeable) {
        if(closeable != null) {
            try {
                LogUtil.close(closeable);
            } catch (Exception e) {
                TransportContextLoader.throwWrapped(e);
            }

        }
    }
}
