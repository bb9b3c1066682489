package unnamed;

/**
 * Callbacks of the phone build's video share screen: video channel life cycle, its dialogs and
 * the foreground channel's chat and session events. As a RangeListener it is the video channel's
 * frame sink, told the running time of the share.
 */
public interface VideoChannelListener extends RangeListener {
    void onChannelDisconnected();

    void onVideoChannelCreated(int channelId);

    void onLogoutResult(ProPttChannelController channel, String data);

    void onFloatWindowUpdate2(int channelId);

    void onVideoChannelError(VideoChannelController channel, int errorCode, String errorMessage);

    void onDialogShown(VideoChannelController channel);

    void onDialogButtonClicked(VideoChannelController channel, int byteCount);

    void onChannelInfoChanged(ProPttChannelController channel);

    void onVideoDescriptionConfirmed();

    void onChatMessageAdded(OneToOneChat chat);

    void onChatMessageRemoved(OneToOneChat chat);

    void onDialogItemSelected(VideoChannelController channel, int orientation);

    void onDialogDismissed(VideoChannelController channel);

    void onPlayerStopped();
}
