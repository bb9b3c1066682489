/*
 * Marker interface that adds nothing to Closeable; implementers still supply close().
 */
package unnamed;

import java.io.Closeable;

public interface ClosableResource extends Closeable {
}
