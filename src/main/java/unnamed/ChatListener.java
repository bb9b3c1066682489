package unnamed;

/**
 * A screen that shows chats and slots and follows what the watch does (WearableListener): the watch read a chat,
 * picked another slot, or sent a reply to a channel or a one-to-one room. It registers with ChatListenerManager.
 */
public interface ChatListener {
    void onChatRead();

    void onSlotChanged(int slotType);

    void onChannelReply(ProPttChannelController channel, String userId, String userName, String message);

    void onChatRoomReply(OneToOneChat chatRoom, String userId, String userName, String message);
}
