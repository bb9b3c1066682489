/*
 * A File that also carries a length field, which starts at -1 until code assigns it.
 */
package unnamed;

import java.io.File;

public final class CachedFile extends File {
    public long cachedLength;

    public CachedFile(File parent, String child) {
        super(parent, child);
        this.cachedLength = -1;
    }
}
