/*
 * Wraps a native muxer handle and uses three flags to decide when writes reach the native side.
 * openFile gets the handle, and writeHeader passes the header once. writeFrame then drops frames
 * until a frame of type 1 arrives after the header. close frees the handle, resets all state, and
 * returns -1 unless the open, header and key-frame stages were all reached.
 */
package com.lorletra.propttsdk.media.tools;

import com.lorletra.propttsdk.utils.DLog;

public class Muxer {
    private final String logTag;
    private long nativeHandle;
    private boolean keyFrameSeen;
    private boolean headerWritten;
    private boolean opened;
    private String fileName;

    /**
     * Returns 0 when a frame is dropped; otherwise returns the native status. Example: once the
     * header is written, a type 0 frame is dropped, a type 1 frame is written, and later type 0
     * frames are written too.
     */
    public int writeFrame( int frameType , byte[] input , int len ,int pts )
    {
        /* not initialized */
        if ( nativeHandle == 0 || opened == false )
            return 0 ;

        /* frames are dropped until the header is written and a key frame arrives */
        if ( headerWritten && frameType == 1 ) {
            keyFrameSeen = true ;
        }

        if (headerWritten && keyFrameSeen) {
            boolean keyframe = false;
            if ( frameType == 1 ) {
                keyframe = true;
            }

            // Only type 1 counts as a key frame; pts is passed as the native timestamp.
            int nStatus = writeFrame(keyframe, input, len, pts, nativeHandle);
            return nStatus ;
        }

        return 0 ;
    }

    public int writeHeader( byte[] input , int len )
    {
        int nStatus = 0 ;
        // Only the first call after a successful openFile writes anything; later calls return 0.
        if (nativeHandle != 0 && opened == true && headerWritten == false ) {
            /* the header is passed to the native side as a non-key frame */
            nStatus = writeFrame(false, input, len, 0, nativeHandle);
            headerWritten = true ;
        }
        return nStatus ;
    }



    public Muxer()
    {
        logTag = "Muxer" ;
        nativeHandle  = 0 ;
        keyFrameSeen = false ;
        headerWritten = false ;
        opened = false ;
        fileName = "" ;
    }

    public int close()
    {
        int nStatus = 0 ;
        if ( nativeHandle != 0 )
            nStatus = closeFile( nativeHandle );

        // The native close status is replaced by -1 when any stage was missed, such as a file that
        // got a header but no key frame.
        if ( opened == false || headerWritten == false || keyFrameSeen == false )
            nStatus = -1 ;

        // The flags and nativeHandle are reset so a later openFile starts fresh.
        opened = false ;
        keyFrameSeen = false ;
        headerWritten = false ;
        nativeHandle = 0 ;
        return nStatus;
    }

    public boolean isOpened()
    {
        return opened ;
    }

    protected native long open( String path );
    protected native int writeHeader ( byte[] header , int len , long native_handle );
    protected native int writeFrame ( boolean keyframe , byte[] data , int len , int timestamp , long native_handle );
    protected native int closeFile(long native_handle );

    public int openFile( String path )
    {
        DLog.log(logTag , "openFile fileName : " +path);
        fileName = path ;
        // A failed open leaves nativeHandle and opened as they were and returns -1.
        keyFrameSeen = false ; headerWritten = false ;
        long handle = open(path);
        if ( handle != 0 ) {
            nativeHandle = handle ;
            opened = true ;
            return 0 ;
        }
        return -1;
    }

    static {
        // Runs when the class is first initialized, so these libraries load before any native
        // method is called.
        try {
            System.loadLibrary("avutil-55") ;
            System.loadLibrary("avcodec-57") ;
            System.loadLibrary("avformat-57") ;
            System.loadLibrary("Muxer") ;
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
