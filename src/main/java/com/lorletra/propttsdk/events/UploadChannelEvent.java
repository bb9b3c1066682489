/*
 * Callbacks of an upload channel: creation with its id and an uploaded count, stream start, stop
 * and completion, captured byte chunks with offset and length, and errors with a code and message.
 */
package com.lorletra.propttsdk.events;

import com.lorletra.propttsdk.api.UploadChannel;

public interface UploadChannelEvent {
    void onUploadChannelCreated(UploadChannel channel, int uploadChannelID, long uploaded);

    void onUploadChannelStreamStarted(UploadChannel channel);

    void onUploadChannelStreamStopped(UploadChannel channel);

    void onUploadChannelStreamCompleted(UploadChannel channel);

    void onUploadChannelBulkDataCaptured(UploadChannel channel, byte[] data, long offset, long length);

    void onUploadChannelError(UploadChannel channel, int errorCode, String message);
}
