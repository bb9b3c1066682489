package unnamed;

import org.json.JSONObject;

/**
 * One request to a ProPttClient, identified by requestId.
 */
public final class ChannelRequest {

    public final ProPttClient channel;
    public final ProPttClient channelRef;
    public JSONObject payload;
    public final int requestId;
    public String errorMessage;

    public ChannelRequest(ProPttClient client, int requestId) {
        this.channelRef = client;
        this.requestId = requestId;
        // Both client fields hold the same client.
        this.channel = client;
        this.errorMessage = "";
        this.payload = null;
    }

    /**
     * Builds a new HttpAsyncTask each call, since a task executes only once.
     */
    public final void execute() {
        HttpAsyncTask task = new HttpAsyncTask(this.channel, this);
        Void[] params = new Void[0];
        task.execute(params);
    }
}
