/*
 * IOException subtype built from a message, optionally with the underlying cause chained.
 */
package unnamed;

import java.io.IOException;

public class DataIOException extends IOException {
    public DataIOException(String message) {
        super(message);
    }
    public DataIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
