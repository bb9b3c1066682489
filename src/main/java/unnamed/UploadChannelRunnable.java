/*
 * Runs one of two jobs on an upload channel, chosen by kind: kind 0 reconnects, and any other kind
 * streams the channel's file over its TCP connection. Both reopen the channel's RandomAccessFile
 * after closing any previous one. Both report exceptions through the channel's error callback with
 * code 41000 and a log entry. The reconnect job sends an HTTP request answered through a handler
 * built on this runnable. The upload job resumes from lastUploadedSize, advances it packet by
 * packet and may throttle its rate.
 */
package unnamed;

import com.lorletra.propttsdk.events.UploadChannelEvent;
import com.lorletra.propttsdk.utils.DLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.json.JSONObject;

public final class UploadChannelRunnable implements Runnable {
    public final int kind;

    public final UploadFileChannel channel;

    public UploadChannelRunnable(UploadFileChannel channel, int kind) {
        this.kind = kind;
        this.channel = channel;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                UploadFileChannel channel = this.channel;
                ByteBuffer receiveBuffer = channel.receiveBuffer;
                final String logTag3 = channel.logTag;
                DLog.log(logTag3, "reconnectRunnable start");
                // The receive buffer is first emptied: a limit and position of 0 leave no
                // remaining bytes in it.
                try {
                    ((Buffer) receiveBuffer).limit(0);
                    ((Buffer) receiveBuffer).position(0);
                    RandomAccessFile fileAccess = channel.fileAccess;
                    if (fileAccess != null) {
                        fileAccess.close();
                    }
                    // Mode "rw" creates the file if it does not exist.
                    channel.fileAccess = new RandomAccessFile(UploadFileChannel.getFilePath3(channel) + File.separator + UploadFileChannel.getFileName3(channel), "rw");
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("IP", channel.ownerIdentifier);
                    jSONObject.put("Port", channel.mode);
                    // The request carries ownerIdentifier as IP and mode as Port, and
                    // HttpResponseHandler receives this runnable and the value 2.
                    UploadFileChannel.getControllerInstance(channel).network.requestByHttp(false, "RESOLVE_VIDEO_REQ", jSONObject, new HttpResponseHandler(this, 2));
                } catch (Exception e4) {
                    if (UploadFileChannel.getEventTarget(channel) != null) {
                        UploadFileChannel.getEventOwner(channel).onUploadChannelError(channel, 41000, e4.getMessage());
                    }
                    LogHelper.logException(e4, new StringBuilder("reconnectRunnable e="), logTag3);
                }
                DLog.log(logTag3, "reconnectRunnable end");
                // reconnecting is cleared on both the success path and the caught-exception path.
                channel.reconnecting = false;
                return;
            }
            default: {
                UploadFileChannel channel = this.channel;
                try {
                    RandomAccessFile fileAccess = channel.fileAccess;
                    if (fileAccess != null) {
                        fileAccess.close();
                    }
                    RandomAccessFile file = channel.fileAccess = new RandomAccessFile(UploadFileChannel.getFilePathCopy(channel) + File.separator + UploadFileChannel.getFileNameCopy(channel), "rw");
                    long lastUploadedSize = channel.lastUploadedSize;
                    // On resume, the file seeks past the bytes already uploaded, and that offset
                    // is reported through the data-captured callback with no data.
                    if (lastUploadedSize > 0L) {
                        file.seek(lastUploadedSize);
                        if (UploadFileChannel.getEventCallback(channel) != null) {
                            UploadFileChannel.getEventListener(channel).onUploadChannelBulkDataCaptured(channel, null, 0L, channel.lastUploadedSize);
                        }
                    }
                    // startTime and sentBytes measure throughput from the start of this run, not
                    // from the start of the file, for the pacing below.
                    long startTime = System.currentTimeMillis();
                    // Upload rate limit in bits per second; 0 means unlimited
                    long rateLimit = (long) UploadFileChannel.getControllerOwner(channel).uploadBandwidthLimit * 1048576L;
                    // One read buffer serves every packet: listeners given bArr see it overwritten
                    // on the next read, and only the first readLength bytes are valid.
                    byte[] bArr = new byte[65488];
                    long sentBytes = 0L;
                    // Stops on uploadPending, file fully sent, an empty read, or after the last
                    // packet.
                    while (!channel.uploadPending && UploadFileChannel.getFileSize3(channel) > channel.lastUploadedSize) {
                        // A read error ends the upload with an error callback below.
                        int read = channel.fileAccess.read(bArr, 0, 65488);
                        if (read <= 0) {
                            break;
                        }
                        long readLength = read;
                        // 9 marks the last packet of the file, 1 any other packet
                        int packetType = 9;
                        // Example: with a file of 100000 bytes and 65488 already sent, the read
                        // returns 34512 bytes; 65488 + 34512 equals the size from getFileSizeCopy,
                        // so this packet keeps type 9.
                        if (UploadFileChannel.getFileSizeCopy(channel) != channel.lastUploadedSize + readLength) {
                            packetType = 1;
                        }
                        if (UploadFileChannel.getEventRef(channel) != null) {
                            UploadChannelEvent event = UploadFileChannel.getEventHolder(channel);
                            event.onUploadChannelBulkDataCaptured(channel, bArr, 0L, readLength);
                        }
                        // lastUploadedSize advances only after sendPacket returns, so if
                        // sendPacket throws, the offset stays at the last completed packet.
                        NetworkController.sendPacket(packetType, bArr, read, channel.tcpConnection);
                        channel.lastUploadedSize += readLength;
                        if (packetType == 9) {
                            break;
                        }
                        if (rateLimit > 0L) {
                            long totalSent = sentBytes + readLength;
                            // Computes how long the sent bits should take at the limit, minus the
                            // elapsed time. Example: a limit of 1 gives 1048576; after 130976
                            // bytes, 130976 * 8 / 1048576 * 1000 is about 999 ms, so with 200 ms
                            // elapsed it sleeps 799 ms.
                            long delay = (long) (totalSent * 8.0F / rateLimit * 1000.0F)
                                    - (System.currentTimeMillis() - startTime);
                            // Delays of 10 ms or less are skipped; an interrupted sleep lands in
                            // the catch and is reported as an error.
                            if (delay > 10L) {
                                Thread.sleep(delay);
                            }
                            sentBytes = totalSent;
                        }
                    }
                    // Reached whenever the loop ends without an exception: the file is closed and
                    // the field cleared before the stream-stopped callback fires.
                    channel.fileAccess.close();
                    channel.fileAccess = null;
                    if (UploadFileChannel.getEventSource(channel) != null) {
                        UploadFileChannel.getEventSink(channel).onUploadChannelStreamStopped(channel);
                    }
                    return;
                } catch (Exception e3) {
                    if (UploadFileChannel.getEventTarget(channel) != null) {
                        UploadFileChannel.getEventOwner(channel).onUploadChannelError(channel, 41000, e3.getMessage());
                    }
                    LogHelper.logException(e3, new StringBuilder("uploadRunnable e="), channel.logTag);
                }
                return;
            }
        }
    }
}
