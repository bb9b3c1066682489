/*
 * Each callback returns an int status. Raw video and audio arrive with a byte size and a
 * timestamp, while encoded video also carries a stream id and flags.
 */
package com.lorletra.propttsdk.events;

import com.lorletra.propttsdk.api.IVideoShareManager;

/** What an external video source (IVideoShareManager) hands its frames to. */
public interface IVideoShareManagerEvent {
    int onReadVSMVideo(IVideoShareManager vsm, byte[] data, int size, long timestamp);

    int onReadVSMAudio(IVideoShareManager vsm, byte[] data, int size, long timestamp);

    int onVSMError(IVideoShareManager vsm, int errorCode);

    int onReadEncodedVSMVideo(IVideoShareManager vsm, int streamId, byte[] data, int size, long timestamp, int flags);
}
