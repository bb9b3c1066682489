package unnamed;

/**
 * Unchecked wrapper; without its own message, it reports the cause's toString().
 */
public final class WrappedRuntimeException extends RuntimeException {
    /**
     * Constructs a new {@code WrappedRuntimeException} with the specified cause.
     *
     * @param cause the underlying cause of this exception
     */
    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
