package unnamed;

/**
 * Gives access to a stored failure, if any.
 */
public abstract class FailureHolder {

    /**
     * Returns the failure, or {@code null} if there is none.
     *
     * @return the failure or {@code null}
     */
    public abstract Throwable tryInternalFastPathGetFailure();


}
