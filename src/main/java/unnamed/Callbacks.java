package unnamed;

/**
 * The six events of a chat photo upload (PhotoSendTask): started, sent or failed, once for a
 * channel's photo and once for a one-to-one room's.
 */
public interface Callbacks {
    void onChannelPhotoSendStarted();

    void onChannelPhotoSendFailed();

    void onChannelPhotoSent();

    void onPrivatePhotoSendStarted();

    void onPrivatePhotoSendFailed();

    void onPrivatePhotoSent();
}
