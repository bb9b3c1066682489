package unnamed;

/**
 * Callback interface for asynchronous results, with one method for
 * success and one for failure.
 */
public interface ResultCallback {

    /**
     * Called when the result is successfully obtained.
     *
     * @param result the result object
     */
    void onSuccess(Object result);

    /**
     * Called when an error occurs while obtaining the result.
     *
     * @param error the throwable describing the failure
     */
    void onFailure(Throwable error);
}
