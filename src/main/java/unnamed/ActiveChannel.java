package unnamed;

/**
 * The channel someone is talking on: the channel, the talker's id (key) and name, and the label
 * the notification shows. reset clears the talker when the channel's state is cleared.
 */
public final class ActiveChannel {
    public ProPttChannelController channel;
    public String key = "";
    public String pttUserName = "";
    public String label;

    public final void reset() {
        key = "";
        pttUserName = "";
        label = null;
    }
}
