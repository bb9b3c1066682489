/*
 * Session listener that ignores the session it is given and calls update() on the session it was
 * built with.
 */
package unnamed;

public final class StateForwarder implements SessionListener {
    public final ChannelSession2 session;

    public StateForwarder(ChannelSession2 session) {
        this.session = session;
    }

    @Override // unnamed.SessionListener
    public final void onChannelSession(ChannelSession2 channelSession) {
        this.session.update();
    }
}
