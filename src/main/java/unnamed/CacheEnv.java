package unnamed;

/** The answer of one HTTP request (provisioning, video server allocation): failed, status, body, URL. */
public abstract class CacheEnv {
    public abstract void onResponse(boolean failed, int statusCode, String body, String url);

    public final void onEvent(boolean failed, int statusCode, String body, String url) {
        onResponse(failed, statusCode, body, url);
    }
}
