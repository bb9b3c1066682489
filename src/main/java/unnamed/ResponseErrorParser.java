package unnamed;

/**
 * Messages HttpAsyncTask hands its callback with status 300 when a provisioning request fails
 * before any HTTP answer.
 */
public final class ResponseErrorParser {
    public static final String CLIENT_ERROR_NETWORK_NOTAVAILABLE_MESSAGE = "Network not available";
    public static final String CLIENT_ERROR_NETWORK_UNDEFINED_ISSUE_MESSAGE = "Undefined network issue";
}
