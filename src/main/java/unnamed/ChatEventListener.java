package unnamed;

/**
 * Callbacks of the phone chat screen. onChatMessage comes from ChannelEventListener, so a screen
 * that implements this can be set as a channel's or a chat room's listener.
 */
public interface ChatEventListener extends ChannelEventListener {
    void onBatteryChanged(int battery);
    void onTalkStarted();
    void onTalkStopped();
    void onUserInfoChanged(String loginId, String name);
    void onFileReceived(ChatFile file, int unreadCount, String otherParty);
    void onFileDownloadProgress(ChatFile file, String filePath, int downloadStartIndex, int totalDownSize);
    void onFileDownloaded(ChatFile file, String filePath);
    void onFileUploadStarted(ChatFile file);
    void onFileUploadCompleted(ChatFile file);
    void onFloorGranted();
    void onFloorReleased();
    void onUserLeft(ProPttChannelController channel, String id);
    void onUserJoined(ProPttChannelController channel, String id);
    void onChannelUpdated(int type, ProPttChannelController channel, String otherParty);
    void onChannelStateChanged(int type, ProPttChannelController channel, String otherParty);
    void onConnected();
    void onDisconnected();
    void onLoginSucceeded();
    void onLoginFailed();
    void onLoggedOut();
    void onLocationRequested();
    void onChatRoomUpdated(OneToOneChat room);
    void onChatRoomCreated(OneToOneChat room);
    void onChannelRemoved(ProPttChannelController channel);
    void onChannelAdded(ProPttChannelController channel);
}
