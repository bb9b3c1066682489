/*
 * Decodes H.264 packets through a native decoder reached by the JNI methods at the end, writing
 * each decoded picture into a fresh byte array that replaces the packet's buffer before the
 * listener gets it. init must run first so that nativeHandle is set. decode, init and uninit lock
 * on this object, so the handle and keyFrameSeen are never swapped during a decode. A status query
 * after each native decode decides whether the output buffer is resized, the packet is dropped, or
 * the frame is passed on.
 */
package com.lorletra.propttsdk.media.codec.H264;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.DecodeListener;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;

public class H264Decoder extends MCDecoder
{
	/**
	 * Zero means no native decoder exists; uninit checks it before freeing.
	 */
	private long nativeHandle   = 0;

	/**
	 * Starts at 3,110,400 bytes, one 1920x1080 picture at 12 bits per pixel. It is replaced
	 * whenever the native side reports a new size.
	 */
	private int frameBufferSize = 1920 * 1080 * 12 / 8;

	private boolean keyFrameSeen = false;

	static
	{
		try
		{
			// The libraries load in this order, the decoder library last. A failure is only
			// printed, so the class still loads and the fault shows up at the first native call.
			System.loadLibrary("avutil-55");
			System.loadLibrary("avcodec-57");
			System.loadLibrary("H264-decoder");
		}
		catch (Exception | UnsatisfiedLinkError e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int configureAudio(AudioConfig audioConfig)
	{
		return 0;
	}

	@Override
	public int configureVideo(VideoConfig videoConfig)
	{
		this.videoConfig = videoConfig;

		return 0;
	}

	@Override
	public int decode(int streamIndex, QueueElement packet, DecodeListener listener)
	{
		synchronized (this)
		{
			byte[] data = packet.buffer;
			// Byte 4 is read as the NAL header, so at least a 4-byte start code plus one byte is
			// needed.
			if (data.length < 5)
			{
				return 0;
			}
			try
			{
				// NAL unit type: 5 = IDR slice, 7 = SPS
				int naluType = data[4] & 0x1F;
				if (naluType == 0x05)
				{
					keyFrameSeen = true;
				}
				// drop everything but SPS until the first IDR frame
				if (naluType != 0x07 && !keyFrameSeen)
				{
					return 0;
				}
				// A new array is made per call because it becomes the packet's buffer and is kept
				// by the listener.
				byte[] canvasData = new byte[frameBufferSize];
				int result = decode(data, packet.bufferLen, canvasData, frameBufferSize, nativeHandle);
				int status = getInfo(12, nativeHandle);
				// The packet that reports the change yields no frame. For example, at 640x480 the
				// next buffers are 640*480*3/2 = 460,800 bytes.
				if (status == 1001)
				{
					// the decoder reported a new picture size; resize the YUV 4:2:0 output buffer
					videoConfig.setWidth(getInfo(8, nativeHandle));
					videoConfig.setHeight(getInfo(9, nativeHandle));
					videoConfig.setColorFormat(0);
					frameBufferSize = videoConfig.getWidth() * videoConfig.getHeight() * 3 / 2;
					return 0;
				}
				// These statuses end the call with no listener callback.
				if (status == 0 || status == 1002)
				{
					return 0;
				}
				videoConfig.setColorFormat(0);
				packet.buffer = canvasData;
				// The length is the full buffer size, not the native return value.
				packet.bufferLen = frameBufferSize;
				listener.onDecoded(streamIndex, this.codec, packet);
				return result;
			}
			catch (Exception e)
			{
				return 0;
			}
		}
	}

	@Override
	public int flush()
	{
		// The next decode again waits for an IDR frame.
		keyFrameSeen = false;
		return super.flush();
	}

	@Override
	public byte[] getCodecInformation()
	{
		return null;
	}

	@Override
	public int init()
	{
		synchronized (this)
		{
			nativeHandle = initialize();
		}
		return 0;
	}

	@Override
	public int uninit()
	{
		synchronized (this)
		{
			if (nativeHandle != 0)
			{
				uninitialize(nativeHandle);
			}
			nativeHandle = 0;
			// flush runs after the handle is cleared, so a later decode also restarts from the
			// next IDR.
			flush();
		}
		return 0;
	}

	public native int configure(int colorSpace, int surfaceType, long nativeHandle);

	public native int decode(byte[] in, int size, byte[] outCanvasData, int outCanvasSize, long h264DecoderHandle);

	public native int getCodecInfo(byte[] codecInformation, int size, long h264Handle);

	public native int getInfo(int info, long nativeHandle);

	public native long initialize();

	public native int uninitialize(long nativeHandle);
}
