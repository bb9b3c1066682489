package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Wear data layer's channel client (Google Play services' runtime is not here). Neither app opens
 * a channel, so a callback registered here is never called and there is no stream to get.
 */
public class ChannelClient {

    public Task<Void> registerChannelCallback(ChannelCallback callback) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> unregisterChannelCallback(ChannelCallback callback) {
        return Tasks.forResult(true);
    }

    public Task<Void> close(Channel channel) {
        return Tasks.forResult(null);
    }

    public Task<InputStream> getInputStream(Channel channel) {
        return Tasks.forException(new IOException("channel " + channel.getPath() + " is not open"));
    }

    public interface Channel {
        String getNodeId();

        String getPath();
    }

    public abstract static class ChannelCallback {
        public void onChannelOpened(Channel channel) {
        }
    }
}
