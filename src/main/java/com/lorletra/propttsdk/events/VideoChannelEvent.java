/*
 * Callbacks of a video channel: creation with its id, a user joining or leaving (leaving also has
 * a reason code), preview and stream start and stop, and errors with a code and message.
 */
package com.lorletra.propttsdk.events;

import com.lorletra.propttsdk.api.VideoChannel;

public interface VideoChannelEvent {
    void onVideoChannelCreated(VideoChannel channel, int videoChannelID);

    void onVideoChannelJoined(VideoChannel channel, String userID);

    void onVideoChannelLeaved(VideoChannel channel, String userID, int reason);

    void onVideoChannelPreviewStarted(VideoChannel channel);

    void onVideoChannelPreviewStopped(VideoChannel channel);

    void onVideoChannelStreamStarted(VideoChannel channel);

    void onVideoChannelStreamStopped(VideoChannel channel);

    void onVideoChannelError(VideoChannel channel, int errorCode, String message);
}
