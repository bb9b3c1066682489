/*
 * Holds a file channel's metadata (file name, size, path, owner and type) together with the shared
 * controller and a per-instance id. The id comes from a class-wide counter that the constructor
 * increments before assigning, so the first channel gets 1. createChannel, startStream and
 * stopStream return 0 here without other work.
 */
package com.lorletra.propttsdk.api;

import android.content.Context;

import com.lorletra.propttsdk.events.FileChannelEvent;

import java.io.File;

import unnamed.AppContext2;

public class FileChannel {
    protected Context context = null;
    protected static int g_nID = 0;
    protected FileChannelEvent event = null;
    protected int nID = 0;
    protected int fileID = 0;
    protected int channelID = 0;
    protected String fileName = "";
    protected long fileSize = 0;
    protected String filePath = "";
    /**
     * -1 matches neither FILE_CHANNEL_SENDER (1) nor FILE_CHANNEL_RECEIVER (2) in PTTConst.
     */
    protected int channelType = -1;
    protected boolean encrypted = false;
    protected String ownerID = "";
    protected String ownerName = "";
    protected boolean foreground = false;
    protected AppContext2 controller = null;

    public FileChannel( Context ctx ) {
        context = ctx;
        controller = AppContext2.getInstance( context );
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

    public FileChannelEvent getEvent() {
        return event;
    }

	public int getChannelID() {
		return channelID;
	}

    public int getID() {
        return nID;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

	public String getOwnerID() {
		return ownerID;
	}

	public String getOwnerName() {
		return ownerName;
	}

    public int getChannelType() {
        return channelType;
    }

    public boolean getEncrypted() {
        return encrypted;
    }

    public void setFileName( String i_fileName ) {
        fileName = i_fileName;
    }

    /**
     * Strips a single trailing separator, so "/data/files/" becomes "/data/files" while "/data//"
     * keeps one; a null path throws NullPointerException at endsWith.
     */
    public void setFilePath( String i_filePath ) {
        filePath = i_filePath;
        if( filePath.endsWith( File.separator ) )
            filePath = filePath.substring( 0, filePath.length()-1 );
    }
}
