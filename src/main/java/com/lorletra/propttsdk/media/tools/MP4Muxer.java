package com.lorletra.propttsdk.media.tools;

import unnamed.MiscUtils;

public class MP4Muxer {

	static {
		try {
			System.loadLibrary("MP4Muxer");
		} catch (Exception e) {
      e.printStackTrace();
		}
	}
	private final String tag = "MP4Muxer";

	private long 	handle = 0;
	private boolean started = false;
	private boolean headerWritten = false;
	private boolean opened = false;
	private String  fileName = "";


	public MP4Muxer()
	{

	}

	/**
	 * Clears both write flags first; returns 0 with a nonzero native handle, else -1.
	 */
	public int openFile(String name, int type)
	{
		MiscUtils.logConcat("openFile fileName : " , name, tag);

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

		// Reports -1 unless a sync frame was written since opening, whatever the native close
		// returned.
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
			// Only the first header per open reaches the native muxer.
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
			// Any frame counts as a header, so a later writeHeader call does nothing.
			headerWritten = true;

			// Frames before the first sync frame (type 1) are dropped and return 0.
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

			if( type == 1 )
				started = true;

			if( started == true )
				ret = writeAudioFrame(type == 1, buffer, size, timeStamp, handle);
		}

		return ret;
	}

	public native long open(String name, int type);

	public native int close(long muxer);
	public native int writeHeader(byte[] header, int size, long muxer);

	public native int writeVideoFrame(boolean sync, byte[] buffer, int size, int timeStamp, long muxer);
	public native int writeAudioFrame(boolean sync, byte[] buffer, int size, int timeStamp, long muxer);
}
