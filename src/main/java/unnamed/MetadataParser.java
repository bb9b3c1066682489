package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class for reading metadata files.
 */
public final class MetadataParser {
    public static final Logger a = Logger.getLogger(MetadataParser.class.getName());

    /**
     * Reads the list of entries from a metadata file input stream and closes it.
     *
     * @param inputStream the input stream to read from
     * @return the list of entries inside the provided file
     */
    public static List a(InputStream inputStream) {
        // A null stream yields an empty list, and there is nothing to close.
        if (inputStream == null) {
            return Collections.emptyList();
        }
        ObjectInputStream oin = null;
        try {
            oin = new ObjectInputStream(inputStream);
            final f01 entryList = new f01();
            List entries = new ArrayList<>();
            entryList.a = entries;
            // readExternal fills entries through entryList.a, so that list must be assigned
            // beforehand.
            entryList.readExternal(oin);
            // An empty result is treated as an error. It is not an IOException, so it propagates
            // as is, and the finally block still closes the stream.
            if (entries.isEmpty()) {
                throw new IllegalStateException("Empty metadata");
            }
            return entries;
        } catch (IOException e) {
            throw new IllegalStateException("Unable to parse metadata file", e);
        } finally {
            // closing the object stream also closes the underlying stream
            if (oin != null) {
                try {
                    oin.close();
                } catch (IOException e) {
                    a.log(Level.WARNING, "Error closing input stream (ignored)", e);
                }
            } else {
                // If ObjectInputStream construction failed, the raw stream is closed here instead.
                // Close errors are only logged.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    a.log(Level.WARNING, "Error closing input stream (ignored)", e);
                }
            }
        }
    }
}
