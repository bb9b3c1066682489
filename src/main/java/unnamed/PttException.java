/*
 * Checked exception for PTT failures, carrying a message and optionally a cause.
 */
package unnamed;

public final class PttException extends Exception {
    public PttException(String message) {
        super(message);
    }

    public PttException(String message, Throwable cause) {
        super(message, cause);
    }
}
