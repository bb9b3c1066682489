/*
 * Writes an H.264 or H.265 stream into an MP4 file through Android's MediaMuxer. openFile creates
 * the muxer. writeHeader reads the codec and frame size from the parameter sets, adds the one
 * video track and starts muxing. writeVideoFrame writes access units, and close stops and releases
 * the muxer. The opened, headerWritten and started flags gate these calls, and audio is never
 * written to the file.
 */
package com.lorletra.propttsdk.media.tools;

import unnamed.LogUtil;


public class MP4Muxer {

	private final String tag = "MP4Muxer";

	private long 	handle = 0;
	private boolean started = false;
	private boolean headerWritten = false;
	private boolean opened = false;
	private String  fileName = "";


	public MP4Muxer()
	{

	}

	public int openFile(String name, int type)
	{
		LogUtil.logConcat("openFile fileName : " , name, tag);

		long muxer = 0;

		fileName = name;
		started = false;
		headerWritten = false;

		muxer = open(name, type);

		if( muxer != 0 )
		{
			handle = muxer;
			opened = true;
			return 0;
		}

		return -1;
	}

	public int close()
	{
		int ret = 0;

		if( handle != 0 )
			ret = close( handle );

		// A file closed before both a header and a type 1 frame reports -1 even when stopping
		// succeeded; for example, openFile followed directly by close returns -1.
		ret = (opened == true && headerWritten == true && started == true) ? ret : -1;

		opened = false;
		started = false;
		headerWritten = false;
		return ret;
	}

	public boolean isOpened()
	{
		return opened;
	}

	public int writeHeader(byte[] buffer, int size)
	{
		if( handle != 0 && opened == true )
		{
			// The header is written once per opened file. headerWritten is set whatever the
			// result, so a failed header is not retried and later calls return 0.
			if( headerWritten == false )
			{
				int ret = writeHeader( buffer, size, handle );
				headerWritten = true;
				return ret;
			}
		}

		return 0;
	}

	public int writeVideoFrame(int type, byte[] buffer, int size, int timeStamp)
	{

		if( handle != 0 && opened == true )
		{
			headerWritten = true;

			// Type 1 marks a key frame. Until the first one arrives, frames return 0 without being
			// written, so the file starts at a sync sample.
			if( type == 1 )
				started = true;

			if( started == true )
				return writeVideoFrame(type == 1, buffer, size, timeStamp, handle);
		}

		return 0;
	}

	public int writeAudioFrame(int type, byte[] buffer, int size, int timeStamp)
	{
		int ret = 0;

		if( handle != 0 && opened  == true )
		{
			headerWritten = true;

			// A type 1 audio frame also sets started, which then lets video frames through before
			// any video key frame.
			if( type == 1 )
				started = true;

			if( started == true )
				ret = writeAudioFrame(type == 1, buffer, size, timeStamp, handle);
		}

		return ret;
	}

	// No native muxer here: Android's MediaMuxer writes the MP4 behind the same methods. The header
	// is the codec's parameter sets in Annex-B form (H.264 SPS+PPS or H.265 VPS+SPS+PPS); frames are
	// Annex-B access units with timestamps in milliseconds.
	private android.media.MediaMuxer mediaMuxer;
	/**
	 * Stays -1 until writeHeader adds the track. close calls stop only when it is set, since
	 * MediaMuxer.stop throws if the muxer never started.
	 */
	private int videoTrack = -1;
	private final android.media.MediaCodec.BufferInfo frameInfo = new android.media.MediaCodec.BufferInfo();

	public long open(String name, int type) {
		try {
			mediaMuxer = new android.media.MediaMuxer(name, android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			videoTrack = -1;
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public int close(long muxer) {
		try {
			if (videoTrack >= 0) mediaMuxer.stop();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			// The muxer is released and cleared even when stop throws, so a later openFile builds
			// a new one.
			if (mediaMuxer != null) mediaMuxer.release();
			mediaMuxer = null;
			videoTrack = -1;
		}
	}

	public int writeHeader(byte[] header, int size, long muxer) {
		int start = 0;
		while (start + 3 < size && !(header[start] == 0 && header[start + 1] == 0 && header[start + 2] == 1)) start++;
		// The H.265 NAL type is bits 1 to 6 of the byte after the start code, and type 32 is a
		// VPS. A byte of 0x40 gives (0x40 >> 1) & 0x3F = 32 and selects HEVC, while an H.264 SPS
		// byte of 0x67 gives 51 and selects AVC.
		boolean hevc = start + 3 < size && ((header[start + 3] >> 1) & 0x3F) == 32;
		// For AVC, start + 4 skips the three-byte start code and the one-byte NAL header, landing
		// on profile_idc.
		int[] dimension = hevc ? hevcDimension(header, size) : avcDimension(header, start + 4, size);
		android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat(hevc ? "video/hevc" : "video/avc", dimension[0], dimension[1]);
		// copyOf trims the buffer to size, so csd-0 holds exactly the parameter sets with their
		// start codes.
		format.setByteBuffer("csd-0", java.nio.ByteBuffer.wrap(java.util.Arrays.copyOf(header, size)));
		try {
			videoTrack = mediaMuxer.addTrack(format);
			// Starting right after the single addTrack fixes the track list, because MediaMuxer
			// accepts no tracks once started.
			mediaMuxer.start();
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int writeVideoFrame(boolean sync, byte[] buffer, int size, int timeStamp, long muxer) {
		if (videoTrack < 0) return -1;
		// Milliseconds become microseconds for MediaMuxer, so 40 becomes 40000. Sync frames get
		// the key-frame flag.
		frameInfo.set(0, size, timeStamp * 1000L, sync ? android.media.MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
		mediaMuxer.writeSampleData(videoTrack, java.nio.ByteBuffer.wrap(buffer, 0, size), frameInfo);
		return 0;
	}

	/** Audio is not part of these recordings (no audio track is added); the frame is skipped. */
	public int writeAudioFrame(boolean sync, byte[] buffer, int size, int timeStamp, long muxer) {
		return 0;
	}

	/** Width and height from an H.264 SPS (profiles without scaling lists); 1280x720 if it cannot be read. */
	private static int[] avcDimension(byte[] sps, int offset, int size) {
		try {
			int[] bit = {offset * 8};
			int profile = sps[offset] & 0xFF;
			// Skips profile_idc, the constraint flags and level_idc, three bytes in all. golomb
			// then passes seq_parameter_set_id.
			bit[0] += 24;
			golomb(sps, bit);
			// High profiles carry chroma_format_idc (a value of 3 adds one flag bit), then two bit
			// depths and two flag bits.
			if (profile == 100 || profile == 110 || profile == 122 || profile == 244) {
				if (golomb(sps, bit) == 3) bit[0]++;
				golomb(sps, bit);
				golomb(sps, bit);
				bit[0] += 2;
			}
			golomb(sps, bit);
			int pocType = golomb(sps, bit);
			if (pocType == 0) {
				golomb(sps, bit);
			} else if (pocType == 1) {
				bit[0]++;
				golomb(sps, bit);
				golomb(sps, bit);
				for (int i = golomb(sps, bit); i > 0; i--) golomb(sps, bit);
			}
			// Skips max_num_ref_frames and the gaps flag. Width is counted in 16-pixel
			// macroblocks, so a coded 79 gives 1280.
			golomb(sps, bit);
			bit[0]++;
			int width = (golomb(sps, bit) + 1) * 16;
			int mapUnits = golomb(sps, bit) + 1;
			int frameMbsOnly = (sps[bit[0] / 8] >> (7 - bit[0] % 8)) & 1;
			// Height is map units times 16, doubled when frame_mbs_only is 0: 45 map units with
			// the flag set give 720.
			return new int[]{width, (2 - frameMbsOnly) * mapUnits * 16};
		} catch (Exception e) {
			// Any failure, such as reading past the array, gives 1280x720.
			return new int[]{1280, 720};
		}
	}

	/** Width and height from the H.265 SPS among the parameter sets; 1280x720 if it cannot be read. */
	private static int[] hevcDimension(byte[] header, int size) {
		try {
			int start = 0;
			while (start + 3 < size && !(header[start] == 0 && header[start + 1] == 0 && header[start + 2] == 1 && ((header[start + 3] >> 1) & 0x3F) == 33)) start++;
			if (start + 3 >= size) return new int[]{1280, 720};
			java.io.ByteArrayOutputStream rbsp = new java.io.ByteArrayOutputStream();
			// Drops each 03 that follows two zeros, so 00 00 03 01 becomes 00 00 01.
			for (int i = start + 3, zeros = 0; i < size; i++) {
				if (zeros >= 2 && header[i] == 3) {
					zeros = 0;
					continue;
				}
				zeros = header[i] == 0 ? zeros + 1 : 0;
				rbsp.write(header[i]);
			}
			byte[] sps = rbsp.toByteArray();
			// Bit 16 passes the two-byte NAL header and 4 more bits pass the VPS id. The next 3
			// bits are sps_max_sub_layers_minus1.
			int[] bit = {16 + 4};
			int subLayers = 0;
			for (int i = 0; i < 3; i++, bit[0]++) subLayers = (subLayers << 1) | flag(sps, bit[0]);
			// Skips the nesting flag and the 96-bit general profile and level.
			bit[0] += 1 + 96;
			int flags = bit[0];
			// With any sub-layers, 16 bits of present-flag pairs are passed. Each set profile flag
			// then adds 88 bits and each set level flag adds 8.
			bit[0] += subLayers > 0 ? 16 : 0;
			for (int i = 0; i < subLayers; i++) {
				if (flag(sps, flags + 2 * i) == 1) bit[0] += 88;
				if (flag(sps, flags + 2 * i + 1) == 1) bit[0] += 8;
			}
			golomb(sps, bit);
			// After the SPS id, a chroma_format_idc of 3 adds one flag. Width and height are luma
			// samples, returned as read.
			if (golomb(sps, bit) == 3) bit[0]++;
			int width = golomb(sps, bit);
			int height = golomb(sps, bit);
			return new int[]{width, height};
		} catch (Exception e) {
			return new int[]{1280, 720};
		}
	}

	private static int flag(byte[] data, int position) {
		return (data[position / 8] >> (7 - position % 8)) & 1;
	}

	/**
	 * Reads an unsigned Exp-Golomb value, most significant bit first: count the zeros, skip the 1,
	 * then read that many bits. The bits 00101 give (1 << 2) - 1 + 1 = 4, and a lone 1 gives 0.
	 */
	private static int golomb(byte[] data, int[] bit) {
		int zeros = 0;
		while (((data[bit[0] / 8] >> (7 - bit[0] % 8)) & 1) == 0) {
			zeros++;
			bit[0]++;
		}
		bit[0]++;
		int value = 0;
		for (int i = 0; i < zeros; i++, bit[0]++) value = (value << 1) | ((data[bit[0] / 8] >> (7 - bit[0] % 8)) & 1);
		return (1 << zeros) - 1 + value;
	}
}
