package unnamed;

/**
 * Callback of the app's provisioning HTTP requests (ProPttClient): onResult gets the HTTP status
 * and the response body.
 */
public abstract class CapacityChecks {
    public abstract void onResult(int statusCode, String result);
}
