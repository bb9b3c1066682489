package unnamed;

/**
 * The chat screen that shows a channel's or a one-to-one room's messages: told of each row added.
 */
public interface ChannelEventListener {
    void onChatMessage(ChatMessage message);
}
