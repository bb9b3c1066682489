package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * Runnable whose mode picks the job: 0 reopens the target file and sends a resolve request, any
 * other value streams the file to the session in chunks.
 */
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
            ByteBuffer buffer = channel.mRawBuffer;

            // reopen the target file and ask the server to resolve the video
            try {
               // Empties the buffer so no bytes from an earlier transfer are read as new data.
               buffer.limit(0);
               buffer.position(0);
               RandomAccessFile previous = channel.mPendingInfoReq;
               if(previous != null) {
                  previous.close();
               }

               // Cleared before reopening so a failed open leaves null, not the handle closed just
               // above.
               channel.mPendingInfoReq = null;
               // When mSid2 returns 1 the file is opened under its plain name; otherwise a ".part"
               // file is used and its length is kept as the resume offset.
               if(CoreFileChannel.mSid2(channel) == 1) {
                  channel.mPendingInfoReq = new RandomAccessFile(CoreFileChannel.mDimension(channel) + File.separator + CoreFileChannel.mHit(channel), "rw");
               } else {
                  channel.mPendingInfoReq = new RandomAccessFile(CoreFileChannel.mRadius(channel) + File.separator + CoreFileChannel.mDrawer(channel) + ".part", "rw");
                  long length = channel.mPendingInfoReq.length();
                  channel.mPendingResolveReq = length;
                  // resume a partial download at its end
                  if(length > 0L) {
                     channel.mPendingInfoReq.seek(length);
                  }
               }

               JSONObject request = new JSONObject();
               request.put("IP", channel.mEventNotifier);
               request.put("Port", channel.mCurrentState);
               CoreFileChannel.getSourceB(channel).controller.requestByHttp(false, "RESOLVE_VIDEO_REQ", request, new SourceB(this, 1));
            } catch (Exception e) {
            }

            // Cleared whether or not the request was sent.
            channel.mOutGoingProcess = false;
            return;
         }
         default: {
            CoreFileChannel channel = this.channel;

            try {
               RandomAccessFile previous = channel.mPendingInfoReq;
               if(previous != null) {
                  previous.close();
               }

               RandomAccessFile file = channel.mPendingInfoReq = new RandomAccessFile(CoreFileChannel.mTimestamp(channel) + File.separator + CoreFileChannel.mRemoteUri(channel), "rw");
               // A resumed stream seeks past the bytes already sent and reports them once, with a
               // null buffer, to the resume listener.
               long processed = channel.mByteProcessed;
               if(processed > 0L) {
                  file.seek(processed);
                  if(CoreFileChannel.getResumeListener(channel) != null) {
                     CoreFileChannel.resumeListener(channel).onFileChannelBulkDataCaptured(channel, null, 0L, channel.mByteProcessed);
                  }
               }

               // One buffer is reused for every pass, so a listener sees contents that the next
               // read overwrites.
               byte[] chunk = new byte[65488];
               // Stops on mIncomingProtocol, when mOctet is no longer ahead, on a read of 0 or
               // less (end of file or read error), or after the last chunk.
               while(!channel.mIncomingProtocol && CoreFileChannel.mOctet(channel) > channel.mByteProcessed) {
                  int read;
                  try {
                     read = channel.mPendingInfoReq.read(chunk, 0, 65488);
                  } catch (Exception e) {
                     read = 0;
                  }

                  if(read <= 0) {
                     break;
                  }

                  long total = CoreFileChannel.mSerialised(channel);
                  long sent = channel.mByteProcessed;
                  long length = read;
                  // packet type 9 marks the last chunk of the file
                  int type;
                  // Type 9 only when this chunk lands exactly on mSerialised; e.g. total 100000,
                  // sent 65488, read 34512 gives 9.
                  if(total == sent + length) {
                     type = 9;
                  } else {
                     type = 1;
                  }

                  if(CoreFileChannel.getChunkListener(channel) != null) {
                     CoreFileChannel.chunkListener(channel).onFileChannelBulkDataCaptured(channel, chunk, 0L, length);
                  }

                  NetworkController.sendPacket(type, chunk, read, channel.mSessionHandle);
                  // Advanced only after the send returns, so a throwing send leaves the count
                  // unchanged for that chunk.
                  channel.mByteProcessed += length;
                  if(type == 9) {
                     break;
                  }
               }

               channel.mPendingInfoReq.close();
               channel.mPendingInfoReq = null;
               if(CoreFileChannel.getStopListener(channel) != null) {
                  CoreFileChannel.stopListener(channel).onFileChannelStreamStopped(channel);
               }
               return;
            } catch (Exception e) {
               if(CoreFileChannel.getErrorListener(channel) != null) {
                  CoreFileChannel.errorListener(channel).onFileChannelError(channel, 41000, e.getMessage());
               }
            }
            return;
         }
      }
   }
}
