/*
 * Video share manager of type Capturer that passes encoded video given to appendData on to the
 * registered event handler. Frames are forwarded only after setVSMEventHandler has stored a
 * handler and startVSM has set recording, and stopVSM halts forwarding. Every other getter and
 * both write methods do nothing and return 0.
 */
package unnamed;

import com.lorletra.propttsdk.api.IVideoShareManager;
import com.lorletra.propttsdk.events.IVideoShareManagerEvent;
import com.lorletra.propttsdk.utils.DLog;

import java.text.SimpleDateFormat;
import java.util.Date;

final public class VideoShareRecorder extends IVideoShareManager {
    /**
     * Base time for frame timestamps, read by appendData; nothing in this class assigns it.
     */
    public long startMillis;
    public boolean recording;

    public final void appendData(byte[] data) {
        if (evtVSM != null && this.recording) {
            long elapsed;
            {
                long now;
                // Elapsed milliseconds since startMillis, so 2000 ms becomes a timestamp of 180000
                // after the multiplication below.
                elapsed = (now = System.currentTimeMillis()) - this.startMillis;
            }

            try {
                IVideoShareManagerEvent event = this.evtVSM;
                int dataLen = data.length;
                // timestamp in 90 kHz units
                event.onReadVSMVideo(this, data, dataLen, elapsed * 90L);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date currentDate = new Date(System.currentTimeMillis());
                String formattedDate = dateFormat.format(currentDate);

            } catch (Exception e) {
                // Any exception from the handler is logged under the tag below; appendData does
                // not rethrow it, and the frame is not resent.
                StringBuilder messageBuilder = new StringBuilder("VideoShareRecord appendData Exception=");
                String message = messageBuilder.append(e).toString();
                String logTag = "ProPTTVideoChannel";
                DLog.e(logTag, message);
            }

        }
    }

    public final int getVSMAudioBitsPerSample() {
        return 0;
    }

    public final int getVSMAudioChannelCount() {
        return 0;
    }

    public final int getVSMAudioFormat() {
        return 0;
    }

    public final int getVSMAudioSampleRate() {
        return 0;
    }

    public final VSMType getVSMType() {
        return VSMType.Capturer;
    }

    public final int getVSMVideoFPS() {
        return 0;
    }

    public final int getVSMVideoFormat() {
        return 0;
    }

    public final int getVSMVideoHeigh() {
        return 0;
    }

    public final int getVSMVideoWidth() {
        return 0;
    }

    public final int isVSMInitialized() {
        return 0;
    }

    public final int setVSMEventHandler(IVideoShareManagerEvent handler) {
        this.evtVSM = handler;
        return 0;
    }

    /**
     * Sets only the flag; startMillis is left as it is.
     */
    public final int startVSM() {
        this.recording = true;
        return 0;
    }

    public final int stopVSM() {
        this.recording = false;
        return 0;
    }

    public final int writeVSMAudio(byte[] data, int length, long timestamp) {
        return 0;
    }

    /**
     * Video passed to this method is discarded; data enters only through appendData.
     */
    public final int writeVSMVideo(byte[] data, int length, long timestamp) {
        return 0;
    }
}
