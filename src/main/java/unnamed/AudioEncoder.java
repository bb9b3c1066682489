package unnamed;

import android.hardware.usb.UsbDevice;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * The USB button accessory's controller state (the twin of accessory.usbdevice.USBDeviceController):
 * the UsbManager, the device type (1 = the SmartSee button, VID 0x0483 / PID 0x5740), the open
 * serial link and its connection state.
 * Kind 0 is CameraManager's audio encoder instead: 16-bit mono PCM frames in, AAC samples out to an
 * EncoderCallback (codec, buffers, sampleRate, setSampleRate, encode).
 */
public final class AudioEncoder {
    public static AudioEncoder instance;
    public final int kind;
    public Object usbManager;
    public int usbDeviceType;
    public Object usbDeviceSerial;
    public Object context;
    public UsbDevice attachedDevice;
    public int connectionState;
    public Object proPttExtClient;
    public Object client;

    public AudioEncoder(int kind) {
        this.kind = kind;
    }

    public Object codec;
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    public MediaCodec.BufferInfo bufferInfo;
    public int sampleRate;

    // Starts the AAC encoder at this rate; frame timestamps are in samples of it.
    public final void setSampleRate(int sampleRate) throws Exception {
        this.sampleRate = sampleRate;
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        MediaCodec encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.codec = encoder;
    }

    public final void encode(Frame frame, EncoderCallback callback) {
        MediaCodec encoder = (MediaCodec) this.codec;
        if (encoder == null) {
            return;
        }
        int index = encoder.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer input = encoder.getInputBuffer(index);
            input.clear();
            int length = Math.min(frame.kind, input.capacity());
            input.put((byte[]) frame.content, 0, length);
            encoder.queueInputBuffer(index, 0, length, frame.timestamp * 1000000L / this.sampleRate, 0);
        }
        VideoEncoder.drain(encoder, this.bufferInfo, callback, this.sampleRate);
    }
}
