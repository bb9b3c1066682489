/*
 * Checked exception that wraps an underlying cause or carries none.
 */
package unnamed;

public class ChainedException extends Exception {

    public ChainedException() {
        super();
    }

    public ChainedException(Throwable cause) {
        super(cause);
    }
}
