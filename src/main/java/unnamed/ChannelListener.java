package unnamed;

/**
 * Told the id of a channel created through AudioRouter.createChannelWithListener.
 */
public interface ChannelListener {
    void onChannelCreated(int channelId);
}
