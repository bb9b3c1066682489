package unnamed;

/**
 * Channel events delivered to a screen (RootActivity implements it; a channel controller holds
 * the screen that shows it as its stateListener).
 */
public interface ChannelStateListener {
    void onDeviceInfo(ProPttChannelController channel, String deviceId, String deviceName, String deviceType, String onlineBuddies, String gpsInfo);

    void onLoginResult(ProPttChannelController channel, String result);

    void onCallStatus(ProPttChannelController channel, String status);

    void onTimeUpdate(long time);

    void updateFloatWindow(int code, ProPttChannelController channel, String message);

    // The remaining talk time (TOT) of a channel, shown in the floating window.
    void onFloatWindowUpdate(int channelId, int payload);

    void onResult(ProPttChannelController sender, String key);

    void onProgress(int progress, ProPttChannelController sender, String key);

    void onStateChanged(boolean isConnected);

    void onDisconnected(ProPttChannelController sender);

    void onPlaybackEvent(int what, ProPttChannelController sender, String key);

    void onDurationChanged(long duration);

    void onTrackInfo(ProPttChannelController sender, String artist, String album, String track);
}
