package unnamed;

/**
 * One HTTP POST: urlRequest and requestBody go out through an HttpPostTask, whose answer comes back
 * to dispatch.
 */
public abstract class EventCallbackBase {
    public final int kind;
    public Object urlRequest = "";
    public Object requestBody;
    public HttpPostTask task;

    public EventCallbackBase(int kind) {
        this.kind = kind;
    }

    public void execute(String caCertificate) {
        HttpPostTask.caCertificate = caCertificate == null ? "" : caCertificate;
        task = new HttpPostTask();
        task.request = this;
        task.execute();
    }

    public void onResponse(boolean failed, int statusCode, String body, String url) {
        dispatch(failed, statusCode, body, url);
    }

    public abstract void dispatch(boolean failed, int statusCode, String body, String url);
}
