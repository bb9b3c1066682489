/*
 * Holds a request's type code, URL and JSON body for a ProPttClient. sendRequest hands the whole
 * object to a new HttpAsyncTask and executes it.
 */
package unnamed;

import org.json.JSONObject;

public final class ChannelRequest {
    // Request types HttpAsyncTask names in its failure reports (all report the same way).
    public static final int REQUEST_TYPE_REGISTER = 5;
    public static final int REQUEST_TYPE_UNREGISTER = 6;

    public final ProPttClient provider;
    public final ProPttClient channelRef;
    public JSONObject body;
    public final int requestType;
    public String url;

    /**
     * Both client fields receive the same client. url starts empty and body starts null until they
     * are assigned.
     */
    public ChannelRequest(ProPttClient client, int requestId) {
        this.channelRef = client;
        this.requestType = requestId;
        this.provider = client;
        this.url = "";
        this.body = null;
    }

    public final void sendRequest() {
        HttpAsyncTask task = new HttpAsyncTask(this.provider, this);
        // The task is started with an empty Void array, so it gets no parameters.
        Void[] params = new Void[0];
        task.execute(params);
    }
}
