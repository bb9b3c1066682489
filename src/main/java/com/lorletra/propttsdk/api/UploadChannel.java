/*
 * Holds an upload's metadata (type, index, play time, name, size and path) with the shared
 * controller and an instance id. Ids come from this class's own static counter, kept separately
 * from FileChannel's, so the two classes can hand out the same number. createChannel, startStream
 * and stopStream return 0 here without other work.
 */
package com.lorletra.propttsdk.api;

import android.content.Context;

import com.lorletra.propttsdk.events.UploadChannelEvent;

import java.io.File;

import unnamed.AppContext2;

public class UploadChannel {
	protected Context context = null;
	protected static int g_nID = 0;
	protected UploadChannelEvent event = null;

	protected int pttChannelID = 0;
	protected int nID = 0;
	/**
	 * 90 is PTTConst.FILE_OTHER, so an upload counts as an other file until setFileType is called.
	 */
	protected int fileType = 90;
	protected int fileID = 0;
	protected int fileIndex = 0;
	protected int playTime = 0;
	protected String fileName = "";
	protected long fileSize = 0;
	protected String filePath = "";
	protected double latitude = 0;
	protected double longitude = 0;
	protected String startDate = "";
	protected String createDate = "";
	protected boolean encrypted = false;
	protected String ownerID = "";
	protected String ownerName = "";
	protected boolean foreground = false;

	protected AppContext2 controller = null;

	public UploadChannel( Context ctx ) {
		context = ctx;
		controller = AppContext2.getInstance( context );
		// The pre-increment makes the first id 1, and the counter is never reset, so ids keep
		// rising for as long as the class stays loaded.
		nID = ++g_nID;
	}

	public int createChannel(String i_szFileID) {
		return 0;
	}

	public int startStream() {
		return 0;
	}

	public int stopStream() {
		return 0;
	}

	public UploadChannelEvent getEvent() { return event; }
	public int getID() { return nID; }
	public int getFileType() { return fileType; }
	public int getPlayTime() { return playTime; }
	public int getFileIndex() {
		return fileIndex;
	}
	public long getFileSize() { return fileSize; }
	public String getFileName() { return fileName; }
	public String getFilePath() { return filePath; }

	public String getOwnerID() {
		return ownerID;
	}
	public String getOwnerName() {
		return ownerName;
	}
	public boolean getEncrypted() {
		return encrypted;
	}

	public void setFileType(int type) { fileType = type; }
	public void setPlayTime( int playtime ) { playTime = playtime; }
	public void setFileIndex( int index ) { fileIndex = index; }
	public void setFileName( String szFileName ) { fileName = szFileName; }
	/**
	 * Removes only one trailing separator, as FileChannel.setFilePath does; a null path throws
	 * NullPointerException.
	 */
	public void setFilePath( String szFilePath ) {
		filePath = szFilePath;
		if( filePath.endsWith( File.separator) )
			filePath = filePath.substring(0,filePath.length()-1);
	}

}
