/*
 * Callbacks of a file channel: creation with its id, stream start, stop and completion, byte
 * chunks captured or received with their offset and length, and errors with a code and message.
 */
package com.lorletra.propttsdk.events;

import com.lorletra.propttsdk.api.FileChannel;

public interface FileChannelEvent {
    void onFileChannelCreated(FileChannel channel, int fileChannelID);

    void onFileChannelStreamStarted(FileChannel channel);

    void onFileChannelStreamStopped(FileChannel channel);

    void onFileChannelStreamCompleted(FileChannel channel);

    void onFileChannelBulkDataCaptured(FileChannel channel, byte[] data, long offset, long length);

    void onFileChannelBulkDataReceived(FileChannel channel, byte[] data, long offset, long length);

    void onFileChannelError(FileChannel channel, int errorCode, String message);
}
