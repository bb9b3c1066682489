package unnamed;

import java.util.ArrayList;

/**
 * The registered ChatListeners (WearableListener tells them what the watch did).
 */
public final class ChatListenerManager {
    public static ChatListenerManager instance;
    public final ArrayList listeners = new ArrayList();

    public static synchronized ChatListenerManager getInstance() {
        if (instance == null) {
            instance = new ChatListenerManager();
        }
        return instance;
    }
}
