/*
 * Encodes raw camera frames to H.265 with the platform MediaCodec encoder, reading the frame and
 * writing the result in the same QueueElement. configureVideo rebuilds the codec through uninit
 * and init. encode2 then feeds one frame per call, reordering its chroma bytes first, and polls
 * for at most one encoded buffer without waiting. A keyframe buffer that begins with a VPS is
 * split into NAL units, so the parameter sets reach the listener as one configuration block, once,
 * before the IDR data. The codec, the buffer arrays, timeBase and configSent are shared and only
 * touched under the lock on this object.
 */
package com.lorletra.propttsdk.media.codec.H265;

import android.graphics.ImageFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.media.codec.AudioConfig;
import com.lorletra.propttsdk.media.codec.EncodeListener;
import com.lorletra.propttsdk.media.codec.MCEncoder;
import com.lorletra.propttsdk.media.codec.VideoConfig;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.Util;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class H265NativeEncoder extends MCEncoder {

	public static String mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;

	private MediaCodec codec = null;
	private ByteBuffer[] inputBuffers = null;
	private ByteBuffer[] outputBuffers = null;

	private MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

	private final int lastIndex = -1;

	/**
	 * Timestamp of the first frame after init or uninit; encode2 subtracts it so timestamps start
	 * at 0. While it is 0, the next frame's timestamp becomes the base.
	 */
	private long timeBase = 0;

	/**
	 * Set once the VPS/SPS/PPS block has been delivered; init clears it, uninit does not.
	 */
	private boolean configSent = false;

    @Override
    public int configureAudio(AudioConfig audioConfig) {
        // Audio is not handled by this encoder; the call has no effect.
        return 0;
    }

    @Override
    public int configureVideo(VideoConfig videoConfig) {
        // The old codec is stopped and released before the new config is stored, so init never
        // runs over a live codec.
        this.uninit();
        this.videoConfig = videoConfig;
        DLog.log("H265NativeEncoder", "configureVideo videoConfig : " + this.videoConfig);
        this.init();
        return 0;
    }

	/**
	 * Returns 0 on every path; a failed setup shows only as a null codec, which makes encode2
	 * return -1.
	 */
	public int init()
	{
		synchronized (this)
		{
			DLog.log("H265NativeEncoder", "H264NativeEncoder init videoConfig : " + this.videoConfig + " videoConfig.getPreviewFormat() : " + this.videoConfig.getPreviewFormat());

			timeBase = 0;
			configSent = false;

			try
			{
				this.codec = MediaCodec.createEncoderByType(mimeType);

				MediaFormat mediaFormat = MediaFormat.createVideoFormat(mimeType, videoConfig.getWidth(), videoConfig.getHeight());
				// getBps is scaled by 8 * 1024, so a value of 256 gives 256 * 8 * 1024 = 2,097,152
				// bits per second.
				mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoConfig.getBps() * 8 * 1024);
				// A frame rate of 0 or below is replaced by 1.
				mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoConfig.getFps() <= 0 ? 1 : videoConfig.getFps());
				mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, videoConfig.getKeyFrameRate());
				mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, 90000);
				mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
				mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.HEVCProfileMain);

				// The input layout chosen here must match the conversion encode2 applies: YV12
				// frames become planar, every other format semi-planar.
				if(this.videoConfig.getPreviewFormat() == ImageFormat.YV12)
				{
					mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
				}
				else
				{
					mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
				}

				try
				{
					// A configure failure is only printed; the following start then throws
					// IllegalStateException, which the outer handler catches.
					this.codec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				this.codec.start();

				// These arrays are only valid after start and are refreshed when the codec reports
				// a buffer or format change.
				inputBuffers = this.codec.getInputBuffers();
				outputBuffers = this.codec.getOutputBuffers();
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
			catch (IllegalStateException e)
			{
				// The codec is released and set to null so encode2 rejects frames instead of using
				// a half-started codec.
				e.printStackTrace();

				if(this.codec != null)
				{
					this.codec.release();
				}

				this.codec = null;
			}
		}

		return 0;
	}

	@Override
	public int uninit()
	{
		synchronized (this)
		{
			if (this.codec != null)
			{
				try
				{
					// stop and release each have their own try, so a failing stop still lets
					// release run.
					this.codec.stop();
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					this.codec.release();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				this.codec = null;
			}

			this.timeBase = 0;
		}

		return 0;
	}

	private int dequeueInputBufferIndex()
	{
		// A timeout of 0 returns at once when no input buffer is free, so the lock on this object
		// is never held while waiting.
		return this.codec != null ? this.codec.dequeueInputBuffer(0) : -1;
	}

	@Override
	public int encode2(QueueElement queueElement, EncodeListener encodeListener)
	{
		synchronized (this)
		{
			if(this.codec == null)
			{
				return -1;
			}

			if(this.timeBase == 0)
			{
				this.timeBase = queueElement.timeStamp;
			}

			queueElement.timeStamp = queueElement.timeStamp - timeBase;

			try
			{
				int inputIndex = this.dequeueInputBufferIndex();

				// With no free input buffer or no frame bytes, the frame is dropped, but the
				// output stage below still runs.
				if(inputIndex < 0 || queueElement.buffer == null)
				{
				}
				else
				{
					ByteBuffer input = inputBuffers[inputIndex];
					((Buffer) input).clear();
					((Buffer) input).position(0);

					int inBuffLen = queueElement.buffer.length;

					byte[] inBuff = queueElement.buffer;

					// The converted frame has the same length as the original, so inBuffLen still
					// describes it.
					if(this.videoConfig.getPreviewFormat() == ImageFormat.YV12)
					{
						inBuff = toNv12(inBuff);
					}
					else
					{
						inBuff = swapChromaOrder(inBuff);
					}

					input.put(inBuff, 0, inBuffLen);

					this.codec.queueInputBuffer(inputIndex, 0, inBuffLen, queueElement.timeStamp, 0);
				}
			} catch (Exception e)
			{
				// a failed input stage skips draining the output for this call
				return 0;
			}

			try
			{
				// A timeout of 0 means at most one encoded buffer is taken per call, so output can
				// lag input by several frames.
				int outputBufferIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, 0);

				if (outputBufferIndex >= 0)
				{
					ByteBuffer encodedData = outputBuffers[outputBufferIndex];

					byte[] outBuff = new byte[bufferInfo.size];
					encodedData.get(outBuff, 0, bufferInfo.size);

					long timeStamp = bufferInfo.presentationTimeUs;

					((Buffer) encodedData).clear();
					((Buffer) encodedData).position(0);

					this.codec.releaseOutputBuffer(outputBufferIndex, false);

					// The raw frame in queueElement is replaced by the encoded bytes and the
					// codec's presentation time.
					queueElement.buffer = outBuff;
					queueElement.bufferLen = bufferInfo.size;
					queueElement.timeStamp = timeStamp;

					DLog.log("H265NativeEncoder", "H265NativeEncoder encode info.siz : " + bufferInfo.size);

					// The NAL type is read from bits 1 to 6 of the byte after the 4-byte start
					// code; data 0 marks ordinary frame output.
					if(bufferInfo.size < 4)
					{
						queueElement.data = 0;
					}
					else
					{
						//파싱
						int nalType = (outBuff[4]>>1& 0x3F);

						DLog.log("H265NativeEncoder", "H265NativeEncoder encode nalType : " + nalType);

						if(nalType == 32)
						{
							// data 1 marks codec configuration for the listener.
							queueElement.data = 1;

							//일정버퍼저장
							List<byte[]> codecInfos = new ArrayList<byte []>();

							int codecInfoCount = 0;

							// Each part keeps its own start code, so data[4] below is again a NAL
							// header.
							List<byte []> byteBuffers = this.splitNalUnits(outBuff);

							int navLen = byteBuffers.size();

							Util.dump(outBuff, 0, bufferInfo.size);

							DLog.log("H265NativeEncoder", "codecInfoCount : " + navLen);

							byte[] idrData = null;

							// Fewer than three units cannot hold VPS, SPS and PPS, so the whole
							// buffer is delivered as configuration.
							if(navLen >= 3)
							{
								codecInfoCount = 0;

								for(int i = 0; i < navLen; i++)
								{
									byte[] data = byteBuffers.get(i);

									int nType = (data[4]>>1& 0x3F);

									DLog.log("H265NativeEncoder", "codecInfo nType : " + nType);

									DLog.log("H265NativeEncoder", "codecInfo data.length : " + data.length);

									if(nType == 32)
									{ //VPS
										Util.dump(data, 0, data.length);
										codecInfos.add(data);

										codecInfoCount += data.length;
									}
									else if(nType == 33)
									{ //SPS
										Util.dump(data, 0, data.length);
										codecInfos.add(data);

										codecInfoCount += data.length;
									}
									else if(nType == 34)
									{ //PPS
										Util.dump(data, 0, data.length);
										codecInfos.add(data);

										codecInfoCount += data.length;
									}
									else if(nType == 20)
									{ //IDR
										idrData = data;
									}
								}

								// The block concatenates the parameter sets with their start
								// codes, in the order they appeared.
								ByteBuffer codecInfoBuff = ByteBuffer.allocate(codecInfoCount);
								((Buffer) codecInfoBuff).position(0);

								for(int i = 0; i < codecInfos.size(); i++)
								{
									codecInfoBuff.put(codecInfos.get(i));
								}
								((Buffer) codecInfoBuff).position(0);

								byte[] codecInfoBuffer = codecInfoBuff.array();

								queueElement.buffer = codecInfoBuffer;
								queueElement.bufferLen = codecInfoCount;

								Util.dump(codecInfoBuffer, 0, codecInfoCount);

								// Once configuration was delivered, only the IDR part goes out,
								// and the return skips the final delivery below.
								if(this.configSent)
								{
									if(idrData != null)
									{
										queueElement.data = (byte)0;
										queueElement.buffer = idrData;
										queueElement.bufferLen = idrData.length;

										encodeListener.onEncoded(super.codec, queueElement);
									}

									// the codec configuration is delivered only once
									return 0;
								}
								else
								{
									this.configSent = true;

									if(idrData != null)
									{
										// The listener receives the same object twice: first
										// holding the configuration, then, through the final call,
										// the IDR; it must use or copy the first contents before
										// returning.
										encodeListener.onEncoded(super.codec, queueElement);

										queueElement.data = (byte)0;
										queueElement.buffer = idrData;
										queueElement.bufferLen = idrData.length;
									}

								}
							}
							else
							{
								// The whole output, marked with data 1, is delivered by the final
								// call and counts as the configuration.
								this.configSent = true;
							}

						}
						else
						{
							queueElement.data = 0;
						}
					}

					// Delivers the frame, or on the first keyframe the IDR or the configuration
					// alone.
					encodeListener.onEncoded(super.codec, queueElement);

				}
				else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
				{
					DLog.log("H265NativeEncoder", "encoder outputBufferIndex - INFO_OUTPUT_BUFFERS_CHANGED");

					// Cached output buffers are invalid after this signal and must be fetched
					// again before the next index is used.
					outputBuffers = this.codec.getOutputBuffers();
				}
				else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
				{
					DLog.log("H265NativeEncoder", "encoder outputBufferIndex - INFO_OUTPUT_FORMAT_CHANGED format : " + this.codec.getOutputFormat());

					inputBuffers = this.codec.getInputBuffers();
					outputBuffers = this.codec.getOutputBuffers();
				}
			} catch (Exception e)
			{
				DLog.log("H265NativeEncoder", "H265NativeEncoder encode output error : " + e);
				return -1;
			}

			return 0;
		}
	}

	/* Swap the two chroma planes of a planar YUV 4:2:0 frame */
	private byte[] toNv12(byte[] data) {
		// Y is copied as is and the two quarter-size planes trade places, so YV12's V-then-U order
		// becomes U-then-V.
		byte[]dst = new byte[data.length];

		// For 640x480: 307,200 Y bytes, 76,800 per chroma plane; bytes from 384,000 go to 307,200
		// and bytes from 307,200 go to 384,000.
		int xsizeFrame = videoConfig.getWidth() * videoConfig.getHeight();
		int quarter = xsizeFrame / 4;
		int srcPos = 0;
		int destPos = 0;

		/* copy y */
		System.arraycopy(data, srcPos, dst, destPos, xsizeFrame);
		srcPos += xsizeFrame;
		destPos += xsizeFrame;
		/* copy cb */
		srcPos += quarter;
		System.arraycopy(data, srcPos, dst, destPos, quarter);
		/* copy cr */
		srcPos -= quarter;
		System.arraycopy(data, srcPos, dst, destPos + quarter, quarter);

		return dst;
	}

	private byte[] swapChromaOrder(byte[] data) {
		// Y is copied unchanged; in the interleaved chroma after it each byte pair is swapped, so
		// V0 U0 V1 U1 becomes U0 V0 U1 V1.
		byte[]dst = new byte[data.length];

		int xsizeFrame = videoConfig.getWidth() * videoConfig.getHeight();
		int srcPos = 0;

		/* copy y */
		System.arraycopy(data, srcPos, dst, srcPos, xsizeFrame);
		srcPos += xsizeFrame;

		// The loop steps two bytes at a time, so the chroma region must have an even length.
		for(; srcPos < data.length; srcPos += 2)
		{
			dst[srcPos] = data[srcPos + 1];
			dst[srcPos + 1] = data[srcPos];
		}

		return dst;
	}

	/**
	 * Returns one array per 00 00 00 01 start code, from that code up to the next; bytes before
	 * the first start code are dropped.
	 */
	private List<byte[]> splitNalUnits(byte[] bufLocal) {
		int bufLen = bufLocal.length;

		byte[] split = { 0, 0, 0, 1 };

		List<Integer> startingIndices = new ArrayList();
		int startingIndex = indexOfPattern(bufLocal, split, 0, bufLen);

		// The search resumes past the matched four bytes, so overlapping matches are never counted
		// twice.
		for (; startingIndex >= 0; startingIndex = indexOfPattern(bufLocal, split, startingIndex + split.length, bufLen)) {
			startingIndices.add(Integer.valueOf(startingIndex));
		}

		List<byte[]> result = new ArrayList();
		// Working backwards lets bufLen shrink to each start offset; with starts at 0, 30 and 42
		// in 100 bytes the parts are 0-30, 30-42 and 42-100.
		for (int i = startingIndices.size() - 1; i >= 0; i--) {
			int offset = startingIndices.get(i).intValue();
			byte[] part = new byte[bufLen - offset];
			System.arraycopy(bufLocal, offset, part, 0, part.length);
			bufLen -= part.length;
			result.add(0, part);
		}

		return result;
	}

	// KMP search; a pattern byte of 42 matches any byte
	private static int indexOfPattern(byte[] data, byte[] pattern, int offset, int length)	{
		// length is the exclusive end index, not a count; the result is the index where the match
		// begins, or -1.
		if ((data == null) || (pattern == null)) {
			return -1;
		}

		int[] failure = computePrefixFunction(pattern);

		int i = offset;
		for (int j = 0; i < length; i++)
		{
			while ((j > 0) && (pattern[j] != 42) && (pattern[j] != data[i]))
			{
				j = failure[(j - 1)];
			}
			if ((pattern[j] == 42) || (pattern[j] == data[i]))
			{
				j++;
			}
			// Example: in 00 00 00 00 01 the mismatch at index 3 falls back to j = 2, then index 4
			// completes the match and 4 - 4 + 1 = 1 is returned.
			if (j == pattern.length) {
				return i - pattern.length + 1;
			}
		}
		return -1;
	}

	/**
	 * prefix[q] is the length of the longest proper prefix of p that also ends at q; for 00 00 00
	 * 01 it is 0, 1, 2, 0.
	 */
	private static int[] computePrefixFunction(byte[] p) {
		int[] prefix = new int[p.length];
		int m = p.length;
		for (int k = 0, q = 1; q < m; q++) {
			while ((k > 0) && (p[k] != p[q])) {
				k = prefix[(k - 1)];
			}
			if (p[k] == p[q]) {
				k++;
			}
			prefix[q] = k;
		}
		return prefix;
	}
}
