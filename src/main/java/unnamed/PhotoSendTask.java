/*
 * Sends a bitmap as a JPEG photo in numbered chunks, either to a group channel (kind 0, target a
 * ProPttChannelController) or to a private chat room (any other kind, target a OneToOneChat). Both
 * paths report through updatePictureState with the request id and through the callback. They set
 * state 0 and fire the started callback before sending, set state 2 and fire the failed callback
 * on the first negative send result, and set state 1 after the last chunk. Each photo takes the
 * next value of a sequence counter on the target, and that value is written into every chunk of
 * the photo.
 */
package unnamed;

import android.graphics.Bitmap;

import com.lorletra.propttsdk.api.PTTChannel;
import com.lorletra.propttsdk.utils.DLog;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

final public class PhotoSendTask implements Runnable {
    final public int kind;
    final public Object target;
    final public long requestId;
    final public Callbacks callback;
    final public Bitmap bitmap;

    public PhotoSendTask(Object target, long requestId, Callbacks callback, Bitmap bitmap,int kind) {
        this.kind = kind;
        this.target = target;
        this.requestId = requestId;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    public final void run() {
        switch (this.kind){
            case 0: {
                ProPttChannelController instance = (ProPttChannelController) this.target;
                String requestIdStr = Long.toString(this.requestId);
                instance.updatePictureState(0, requestIdStr);
                PTTChannel channel = instance.channel;
                instance.getChannelId();
                this.callback.onChannelPhotoSendStarted();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 50 of 100 gives fewer bytes and so fewer chunks.
                this.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                // Incremented before the loop reads it, so every chunk of this photo carries the
                // new value.
                instance.sendSequence++;
                byte[] photoBytes = stream.toByteArray();
                int remaining = photoBytes.length;
                String tag = "";
                StringBuilder message = new StringBuilder(tag);
                DLog.log(tag, message.append("sendPhoto remainLength : ").append(remaining).append(" bitmap getConfig : ").append(this.bitmap.getConfig()).toString());
                PttRepository repository = instance.repository;
                Bitmap thumbnailBitmap = this.bitmap;
                int channelId = channel.getChannelID();
                String channelIdStr = Integer.toString(channelId);
                String thumbnailName = "test";
                // A thumbnail of the full bitmap is saved under the channel id; only the returned
                // size is logged.
                LogUtil.logValue(repository.saveThumbnail(thumbnailName, thumbnailBitmap, channelIdStr), "sendPhoto fileSize : ", "");
                int fSize = 32767;

                // Chunk count for each header: a 70000-byte photo gives 70000 / 32767 = 2, plus 1,
                // so 3 chunks.
                short chunkCount = (short) ((short) (photoBytes.length / fSize) + 1);

                int pReqMax = 32767;

                ByteBuffer buffer = ByteBuffer.wrap(photoBytes);
                ((Buffer) buffer).position(0);
                int frameNum = 1;
                int sent;
                // With 70000 bytes the loop sends 32767, 32767 and 4466 bytes as frames 1, 2 and
                // 3. An empty photo still runs once and sends a header with no data.
                do {
                    // each message carries at most 32767 bytes of the photo
                    int len = remaining - pReqMax > 0 ? pReqMax : remaining;
                    remaining -= len;
                    short sequence = instance.sendSequence;

                    int nextFrameNum = frameNum + 1;
                    byte[] header = new byte[]{};
                    byte[] chunk = new byte[len];
                    buffer.get(chunk);
                    // The twelve bytes ahead of the chunk hold the sequence, the chunk count and
                    // the frame number, in that order.
                    ByteBuffer packet = ByteBuffer.allocate(12 + len);
                    ((Buffer) packet).position(0);
                    packet.put(PttContainer2.intToBytes(sequence));
                    packet.put(PttContainer2.intToBytes(chunkCount));
                    packet.put(PttContainer2.intToBytes(frameNum));
                    packet.put(chunk);
                    ((Buffer) packet).position(0);
                    chunk = packet.array();
                    // A negative return ends the photo at once, setting state 2 and skipping the
                    // remaining chunks.
                    sent = channel.sendPubliceCustomMessage(chunk, chunk.length);


                    if (sent < 0) {
                        String failedId = Long.toString(this.requestId);
                        instance.updatePictureState(2, failedId);
                        int requestChannelId = channel.getChannelID();
                        this.callback.onChannelPhotoSendFailed();
                        return;
                    }

                    LogUtil.logAppending(new StringBuilder("sendPubliceCustomMessage ret : ").append(sent).append(" data.length : "), chunk.length, "");
                    frameNum = nextFrameNum;
                } while (remaining > 0);

                String doneId = Long.toString(this.requestId);
                instance.updatePictureState(1, doneId);
                // sent holds only the last chunk's result, so a zero there marks the request done
                // with state 1 but fires no sent callback.
                if (sent > 0) {
                    instance.getChannelId();
                    this.callback.onChannelPhotoSent();
                }

                LocaleSettings account = instance.repository.userAccount;
                break;
            }
            default: {
                OneToOneChat instance2 = (OneToOneChat) this.target;
                String chatroomId = instance2.mChatroomId;
                String tag = instance2.mTag;

                // Unlike the channel path, this path catches any exception and only prints it. A
                // throw partway through leaves the picture state as last set and fires no failed
                // callback.
                try {
                    String requestIdStr = Long.toString(this.requestId);
                    instance2.updatePictureState(0, requestIdStr);
                    this.callback.onPrivatePhotoSendStarted();
                    ByteArrayOutputStream imgStream = new ByteArrayOutputStream();
                    this.bitmap.compress(Bitmap.CompressFormat.JPEG, 50, imgStream);
                    // Plays the same role as sendSequence on the channel path: it is bumped once
                    // per photo before any chunk is built.
                    instance2.mPictureState++;
                    byte[] dataArr = imgStream.toByteArray();
                    int remaining = dataArr.length;
                    String fSize = "sendPhoto remainLength : " + remaining + " bitmap getConfig : " + this.bitmap.getConfig();
                    DLog.log(tag, fSize);
                    String fileSizeMessage = "sendPhoto fileSize : " + instance2.mProPTT.saveThumbnail("test", this.bitmap, chatroomId);
                    DLog.log(tag, fileSizeMessage);
                    // Uses the same chunk arithmetic as the channel path, at 32767 bytes per
                    // chunk.
                    short chunkCount = (short) ((short) (dataArr.length / 32767) + 1);
                    short pReqMax2 = 32767;


                    ByteBuffer buffer = ByteBuffer.wrap(dataArr);
                    ((Buffer) buffer).position(0);
                    int frameNum = 1;
                    int res;


                    do {
                        int len = remaining - pReqMax2 > 0 ? pReqMax2 : remaining;
                        remaining -= len;
                        short sequence = instance2.mPictureState;
                        int nextFrameNum = frameNum + 1;
                        byte[] header = new byte[]{};
                        byte[] chunk = new byte[len];
                        buffer.get(chunk);
                        ByteBuffer packet = ByteBuffer.allocate(12 + len);
                        ((Buffer) packet).position(0);
                        packet.put(PttContainer2.intToBytes(sequence));
                        packet.put(PttContainer2.intToBytes(chunkCount));
                        packet.put(PttContainer2.intToBytes(frameNum));
                        packet.put(chunk);
                        ((Buffer) packet).position(0);
                        chunk = packet.array();
                        // Every chunk goes to the chat room id that was read from the target
                        // before sending started.
                        res = instance2.mMessageSender.sendPrivateCustomMessage(chatroomId, chunk, chunk.length);
                        if (res < 0) {
                            String failedId = Long.toString(this.requestId);
                            instance2.updatePictureState(2, failedId);
                            this.callback.onPrivatePhotoSendFailed();
                            return;
                        }
                        frameNum = nextFrameNum;
                    } while (remaining > 0);

                    String doneId = Long.toString(this.requestId);
                    instance2.updatePictureState(1, doneId);
                    // As on the channel path, only a positive result from the final chunk fires
                    // the sent callback.
                    if (res > 0) {
                        this.callback.onPrivatePhotoSent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
