/*
 * Holds a concurrent observer set plus one volatile listener reference.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ObserverRegistry {
    public final CopyOnWriteArraySet observers = new CopyOnWriteArraySet();
    public volatile ChannelSession2 listener;
}
