/*
 * Runs one of two jobs on a CoreFileChannel, chosen by mode. Mode 0 clears the channel's buffer
 * and reopens its local file; for channels whose type is not 1, this is a .part file resumed at
 * its end. It then sends a RESOLVE_VIDEO_REQ HTTP request with the channel's server IP and port,
 * and the reply goes to an HttpResponseHandler built with mode 1. Any other mode streams the
 * channel's file over its connection from uploadedBytes onward, in packets of at most 65488 bytes.
 * Both jobs report failures through the channel's event listener with code 41000.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import org.json.JSONObject;

public final class VideoDownloadTask implements Runnable {
   public final int mode;
   public final CoreFileChannel channel;

   public VideoDownloadTask(CoreFileChannel channel, int mode) {
      this.mode = mode;
      this.channel = channel;
   }

   @Override
   public final void run() {
      switch(this.mode){
         case 0: {
            CoreFileChannel channel = this.channel;
            ByteBuffer buffer = channel.buffer;

            // reopen the target file and ask the server to resolve the video
            try {
               // A limit and position of 0 leave the buffer with nothing remaining, so no bytes
               // from an earlier attempt are read again.
               buffer.limit(0);
               buffer.position(0);
               RandomAccessFile previous = channel.file;
               // The previous handle is closed before a new one replaces it in the field.
               if(previous != null) {
                  previous.close();
               }

               channel.file = null;
               // Type 1 writes straight into the final file, while other types go to a .part file.
               // Mode rw creates the file if it does not exist.
               if(channel.getChannelType() == 1) {
                  channel.file = new RandomAccessFile(channel.getFilePath() + File.separator + channel.getFileName(), "rw");
               } else {
                  channel.file = new RandomAccessFile(channel.getFilePath() + File.separator + channel.getFileName() + ".part", "rw");
                  // downloadedBytes starts at what is already on disk; a 4096-byte .part file
                  // gives 4096, and writing resumes at offset 4096.
                  long length = channel.file.length();
                  channel.downloadedBytes = length;
                  // resume a partial download at its end
                  if(length > 0L) {
                     channel.file.seek(length);
                  }
               }

               JSONObject request = new JSONObject();
               request.put("IP", channel.serverIp);
               request.put("Port", channel.port);
               CoreFileChannel.getController(channel).network.requestByHttp(false, "RESOLVE_VIDEO_REQ", request, new HttpResponseHandler(this, 1));
            } catch (Exception e) {
               // An error is reported only when a listener is set.
               if(channel.getEvent() != null) {
                  channel.getEvent().onFileChannelError(channel, 41000, e.getMessage());
               }
            }

            // Cleared on both the success and the failure path.
            channel.reconnectScheduled = false;
            return;
         }
         default: {
            CoreFileChannel channel = this.channel;

            try {
               RandomAccessFile previous = channel.file;
               if(previous != null) {
                  previous.close();
               }

               RandomAccessFile file = channel.file = new RandomAccessFile(channel.getFilePath() + File.separator + channel.getFileName(), "rw");
               // uploadedBytes carries progress across runs. When it is above 0, the file is
               // positioned there and the listener is told, with null data, that this many bytes
               // are already done.
               long processed = channel.uploadedBytes;
               if(processed > 0L) {
                  file.seek(processed);
                  if(channel.getEvent() != null) {
                     channel.getEvent().onFileChannelBulkDataCaptured(channel, null, 0L, channel.uploadedBytes);
                  }
               }

               // Reused for every read, so the listener receives the same array on each pass with
               // its contents replaced.
               byte[] chunk = new byte[65488];
               // Stops on mIncomingProtocol, when mOctet is no longer ahead, on a read of 0 or
               // less (end of file), or after the last chunk.
               while(!channel.stopRequested && channel.getFileSize() > channel.uploadedBytes) {
                  // A read error ends the stream with an error callback below.
                  int read = channel.file.read(chunk, 0, 65488);

                  if(read <= 0) {
                     break;
                  }

                  long total = channel.getFileSize();
                  long sent = channel.uploadedBytes;
                  long length = read;
                  // packet type 9 marks the last chunk of the file
                  int type;
                  // For a 100000-byte file, the first read of 65488 gives type 1. The second read
                  // of 34512 brings the total to exactly 100000, so it is type 9 and the loop
                  // ends.
                  if(total == sent + length) {
                     type = 9;
                  } else {
                     type = 1;
                  }

                  // The listener sees each chunk before it is sent, and uploadedBytes advances
                  // only after sendPacket returns. An exception during sending therefore leaves
                  // that chunk uncounted.
                  if(channel.getEvent() != null) {
                     channel.getEvent().onFileChannelBulkDataCaptured(channel, chunk, 0L, length);
                  }

                  NetworkController.sendPacket(type, chunk, read, channel.connection);
                  channel.uploadedBytes += length;
                  if(type == 9) {
                     break;
                  }
               }

               // Reached after a stop request, end of file or the last chunk; the file is closed
               // and the listener is told the stream stopped. An exception skips this and reports
               // 41000 instead.
               channel.file.close();
               channel.file = null;
               if(channel.getEvent() != null) {
                  channel.getEvent().onFileChannelStreamStopped(channel);
               }
               return;
            } catch (Exception e) {
               if(channel.getEvent() != null) {
                  channel.getEvent().onFileChannelError(channel, 41000, e.getMessage());
               }
            }
            return;
         }
      }
   }
}
