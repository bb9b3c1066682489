/*
 * Declares a resettable callback whose write takes a cache delegate, a long, a byte stream and a
 * boxed Long.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public interface ResponseCallback {
    void reset();

    boolean write(CacheDelegate cacheDelegate, long j, ByteArrayInputStream byteArrayInputStream, Long l);
}
