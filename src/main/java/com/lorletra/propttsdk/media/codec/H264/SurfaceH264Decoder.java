/*
 * Decodes an H.264 stream with Android MediaCodec and renders the pictures straight onto the
 * SurfaceTexture of a TextureView. The codec stays unstarted until decode sees an SPS packet and
 * the view's texture is available. configureCodec then splits that packet at its start codes,
 * installs the first two units as csd-0 and csd-1, and starts the codec on a new TextureSurface.
 * After that, packets are fed from the first IDR frame on, and at most one output buffer is
 * drained and rendered per call. Surface callbacks rebuild the codec from the stored codecInfo or
 * mark the surface unusable, and most state changes lock this object.
 */
package com.lorletra.propttsdk.media.codec.H264;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.TextureView;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.DecodeListener;
import com.lorletra.propttsdk.media.codec.MCDecoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Util;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SurfaceH264Decoder extends MCDecoder implements TextureView.SurfaceTextureListener
{
	private String codecMimeType = "";
	private static String mimeType = "video/avc";

	private MediaCodec mediaCodec = null;
	private MediaCodec.BufferInfo bufferInfo = null;
	private ByteBuffer[] inputBuffers = null;
	private MediaFormat format        = null;
	// SPS and PPS taken from the codec configuration data
	private byte[] spsData = null;
	private byte[] ppsData = null;

	private TextureSurface outputSurface;

	/**
	 * Wraps the view's SurfaceTexture. ready is set only after the codec has started on it.
	 * keyFrameSeen gates the feeding of packets until an IDR arrives.
	 */
	public class TextureSurface extends Surface
	{
		private boolean ready = false;
		private boolean keyFrameSeen = false;

		private SurfaceTexture texture;

		public TextureSurface(SurfaceTexture surfaceTexture)
		{
			super(surfaceTexture);

			texture = surfaceTexture;
		}

		public static boolean isReady(TextureSurface textureSurface)
		{
			return textureSurface.ready;
		}

		public static boolean isKeyFrameSeen(TextureSurface textureSurface)
		{
			return textureSurface.keyFrameSeen;
		}

		public static SurfaceTexture getTexture(TextureSurface textureSurface)
		{
			return textureSurface.texture;
		}

		public static void setReady(TextureSurface textureSurface, boolean ready)
		{
			textureSurface.ready = ready;
		}

		public static void setKeyFrameSeen(TextureSurface textureSurface, boolean keyFrameSeen)
		{
			textureSurface.keyFrameSeen = keyFrameSeen;
		}

	}

	/**
	 * Time of the first packet after a configure, subtracted so that presentation times start near
	 * zero.
	 */
	private long baseTimestamp = 0;

	// KMP search; 0x2A ('*') in the pattern matches any byte
	private static int indexOf(final byte[] data, final int dataOffset, final int dataLen, final byte[] pattern)
	{
		// dataLen is an end index, not a count from dataOffset. With pattern 00 00 00 01 and data
		// 00 00 00 00 01, patt reaches 3, falls back to prefix[2]=2 on the fourth zero, climbs to
		// 4 on 01, and returns 1.
		if (data != null && pattern != null)
		{
			final int[] prefix = buildPrefixTable(pattern);

			int patt = 0;

			for (int dataIndex = dataOffset; dataIndex < dataLen; dataIndex++)
			{
				// The wildcard counts only here; buildPrefixTable treats 0x2A as an ordinary byte.
				while (patt > 0 && (pattern[patt] != 0x2A) && pattern[patt] != data[dataIndex])
				{
					patt = prefix[patt - 1];
				}

				if (pattern[patt] == 0x2A || pattern[patt] == data[dataIndex])
				{
					patt++;
				}

				if (patt == pattern.length)
				{
					return dataIndex - pattern.length + 1;
				}
			}
		}
		return -1;
	}

	private synchronized void configureCodec(byte[] configData)
	{
		Util.dump(configData, 0, configData.length);

		final List splittedNalPacketList = splitNalUnits(configData);
		// Fewer than two units leaves the codec unconfigured, but baseTimestamp is still reset.
		if (splittedNalPacketList.size() >= 2)
		{
			spsData = (byte[]) splittedNalPacketList.get(0);
			ppsData = (byte[]) splittedNalPacketList.get(1);

			Util.dump(spsData, 0, spsData.length);
			Util.dump(ppsData, 0, ppsData.length);

			// The arrays still begin with their start codes.
			format.setByteBuffer("csd-0", ByteBuffer.wrap(spsData));
			format.setByteBuffer("csd-1", ByteBuffer.wrap(ppsData));
			try
			{
				DLog.log(TAG, "decoder.configure playView : " + playView + " isSurfaceTextureAvailable : "
				        + (playView != null && playView.isAvailable()));
				// Without an available view texture nothing starts, and decode keeps routing SPS
				// packets back here.
				if (playView != null && playView.isAvailable())
				{
					if (outputSurface != null)
					{
						outputSurface.release();
					}
					outputSurface = new TextureSurface(playView.getSurfaceTexture());
					mediaCodec.configure(format, outputSurface, null, 0);
					mediaCodec.start();
					inputBuffers = mediaCodec.getInputBuffers();
					TextureSurface.setReady(outputSurface, true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		this.baseTimestamp = 0;
	}

	// splits the data at each 00 00 00 01 start code; every unit keeps its start code
	private List splitNalUnits(byte[] nalPacket)
	{
		int index1 = 0;
		int index2 = 0;
		int length = nalPacket.length;
		byte[] originNalPacket = nalPacket;
		final byte[] startCode = { 0, 0, 0, 1 };
		ArrayList startCodeIndexList = new ArrayList();
		ArrayList splittedNalPacketList = null;

		// The search resumes four bytes past each match, so no start code is counted twice.
		for (index1 = indexOf(nalPacket, index1, length, startCode); index1 >= 0; index1 = indexOf(nalPacket, index2,
		        length, startCode))
		{
			startCodeIndexList.add(Integer.valueOf(index1));
			index2 = index1 + 4;
		}

		splittedNalPacketList = new ArrayList();

		// walk backwards so each unit ends where the following one starts
		for (index1 = startCodeIndexList.size() - 1; index1 >= 0; index1--)
		{
			index2 = ((Integer) startCodeIndexList.get(index1)).intValue();
			// Example: 00 00 00 01 67 AA 00 00 00 01 68 BB gives offsets 0 and 6, then the
			// six-byte units [00 00 00 01 68 BB] and [00 00 00 01 67 AA]. Bytes before the first
			// start code are dropped, and no start code gives an empty list.
			nalPacket = new byte[length - index2];
			System.arraycopy(originNalPacket, index2, nalPacket, 0, nalPacket.length);

			splittedNalPacketList.add(0, nalPacket);
			length -= nalPacket.length;
		}
		return splittedNalPacketList;
	}

	@Override
	public int configureAudio(AudioConfig audioConfig)
	{
		return 0;
	}

	@Override
	public int configureVideo(VideoConfig videoConfig)
	{
		// Rebuilding clears the surface's ready flag, so the next SPS packet configures the new
		// codec.
		uninit();
		this.videoConfig = videoConfig;
		init();

		return 0;
	}

	@Override
	public int decode(int streamIndex, QueueElement packet, DecodeListener listener)
	{
		synchronized (this)
		{
			byte[] data = packet.buffer;
			int dataLen = packet.bufferLen;
			// The timestamp is divided by 90 and made relative, e.g. 180000 then 183000 gives base
			// 2000 and times 0 and 33. A scaled value of 0 leaves the base unset, so the next
			// packet becomes the base.
			long timestamp = packet.timeStamp / 90L;
			if (this.baseTimestamp == 0L)
			{
				this.baseTimestamp = timestamp;
			}
			timestamp -= this.baseTimestamp;

			if (mediaCodec != null && data != null && dataLen > 4)
			{
				// Only four-byte start codes are accepted; three-byte ones return -1.
				if ((data[0] != 0x00) || (data[1] != 0x00) || (data[2] != 0x00) || (data[3] != 0x01))
				{
					DLog.log(TAG, "H264NativeDecoder decode no startCode");
					return -1;
				}
				int nalType = (data[4] & 0x1F);

				if (outputSurface != null && TextureSurface.isReady(outputSurface))
				{
					if (!TextureSurface.isKeyFrameSeen(outputSurface) && nalType == 0x05)
					{
						TextureSurface.setKeyFrameSeen(outputSurface, true);
					}
					if (TextureSurface.isKeyFrameSeen(outputSurface))
					{
						try
						{
							// Waits up to 1000 microseconds for a free input buffer.
							final int inputBufferIndex = mediaCodec.dequeueInputBuffer(1000L);
							if (inputBufferIndex >= 0)
							{
								// Data larger than the buffer throws BufferOverflowException,
								// which the catch turns into -1.
								inputBuffers[inputBufferIndex].put(data, 0, dataLen);
								inputBuffers[inputBufferIndex].clear();
								inputBuffers[inputBufferIndex].position(0);
								mediaCodec.queueInputBuffer(inputBufferIndex, 0, dataLen, timestamp, 0);
							}
							// Polls without waiting, and drains at most one buffer per packet, so
							// output can trail input.
							int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0L);
							if (outputBufferIndex >= 0)
							{
								// render to the output surface
								mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
							}
							else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
							{
								DLog.log(this.getClass().getSimpleName(), "outputBufferIndex - INFO_OUTPUT_BUFFERS_CHANGED");
							}
							else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
							{
								format = mediaCodec.getOutputFormat();
								DLog.log(getClass().getSimpleName(), "outputBufferIndex - INFO_OUTPUT_FORMAT_CHANGED format : "
								        + format);
							}
							if (inputBufferIndex < 0) {
								// no input buffer was free, the frame was not queued
							    return -1000;
							}
							return 0;
						}
						catch (Exception e)
						{
							e.printStackTrace();
							return -1;
						}
					}
				}
				else
				{
					// Until the surface is ready, only SPS packets are used. The packet is
					// expected to hold SPS then PPS, and all other packets are dropped with 0.
					if (nalType == 0x07)
					{
						codecInfo = data;
						configureCodec(data);
					}
				}
			}
			// This value is also returned when there is no codec or the packet has four bytes or
			// fewer.
			return 0;
		}
	}

	@Override
	public int flush()
	{
		DLog.log(TAG, "flush decoder : " + mediaCodec);

		if (outputSurface != null)
		{
			// After a flush the codec needs a new IDR before packets are fed again.
			TextureSurface.setKeyFrameSeen(outputSurface, false);
		}
		try
		{
			if (mediaCodec != null)
			{
				mediaCodec.flush();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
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
			try
			{
				this.codecMimeType = mimeType;

				// A failure is printed and leaves the fields as far as they got; 0 is returned
				// regardless.
				mediaCodec = MediaCodec.createDecoderByType(codecMimeType);

				format = MediaFormat.createVideoFormat(codecMimeType, this.videoConfig.getWidth(),
				        this.videoConfig.getHeight());
				bufferInfo = new MediaCodec.BufferInfo();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return 0;
	}

	@Override
	public synchronized void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
	{
		DLog.log(TAG, "onSurfaceTextureAvailable surface : " + surface + " _surface : " + surface);
		// reconfigure the codec on the new surface with the stored SPS/PPS
		if (codecInfo != null)
		{
			uninit();
			init();
			configureCodec(codecInfo);
		}

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
	{
		DLog.log(TAG, "onSurfaceTextureDestroyed surface : " + surface);
		if (outputSurface != null)
		{
			DLog.log(TAG, "onSurfaceTextureDestroyed this.surface : " + TextureSurface.getTexture(outputSurface));
		}
		if (outputSurface != null && TextureSurface.getTexture(outputSurface) == surface)
		{
			TextureSurface.setReady(outputSurface, false);
		}
		// Returning true lets the TextureView release the texture itself.
		return true;

	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
	{
		DLog.log(TAG, "onSurfaceTextureSizeChanged");
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface)
	{

	}

	@Override
	public void setPlayView(TextureView playView)
	{
		super.setPlayView(playView);
		DLog.log(TAG, "setPlayView playView : " + playView);
		if (playView != null)
		{
			// Registering here lets surface availability drive reconfiguration.
			playView.setSurfaceTextureListener(this);
		}
	}

	@Override
	public synchronized int uninit()
	{
		if (mediaCodec != null)
		{
			try
			{
				// A codec that was never started throws here; that is ignored so release still
				// runs.
				mediaCodec.stop();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			mediaCodec.release();
			mediaCodec = null;
		}
		inputBuffers = null;
		bufferInfo = null;
		if (outputSurface != null)
		{
			TextureSurface.setReady(outputSurface, false);

			TextureSurface.setKeyFrameSeen(outputSurface, false);

			outputSurface.release();
		}

		if (playView != null)
		{
			releaseSurface(playView.getSurfaceTexture());
		}
		return 0;
	}

	private void releaseSurface(SurfaceTexture outputSurface)
	{
	}

	/**
	 * prefix[i] is the length of the longest proper prefix of pattern[0..i] that is also its
	 * suffix; for 00 00 00 01 it is {0,1,2,0}.
	 */
	private static int[] buildPrefixTable(final byte[] pattern)
	{
		final int[] prefix = new int[pattern.length];
		int patt = 0;
		for (int index = 1; index < pattern.length; index++)
		{
			while (patt > 0 && pattern[patt] != pattern[index])
			{
				patt = prefix[patt - 1];
			}
			if (pattern[patt] == pattern[index])
			{
				patt++;
			}
			prefix[index] = patt;
		}
		return prefix;
	}
}
