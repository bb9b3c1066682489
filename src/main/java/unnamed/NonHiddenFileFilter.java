package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;

/**
 * Accepts files that are not hidden according to {@link File#isHidden()}.
 */
public final class NonHiddenFileFilter implements FileFilter, Serializable {
    @Override
    public final boolean accept(final File file) {
        // On Unix-like systems this rejects names that start with a dot.
        return !file.isHidden();
    }
}
