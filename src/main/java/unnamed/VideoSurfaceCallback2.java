/*
 * SurfaceHolder callback for the video upload screen that opens the camera on the activity's
 * preview surface when the surface is created, and stops and releases the camera when it is
 * destroyed. surfaceChanged does nothing. Each switch has a case 0 and a default branch with
 * identical bodies, so type does not change the behaviour.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.lorletra.proptt.ui.VideoUploadActivity;
import com.lorletra.propttsdk.utils.DLog;

public final class VideoSurfaceCallback2 implements SurfaceHolder.Callback
{

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
        switch( this.type )
        {
        case 0:

            return;

        default:

            return;
        }
    }


    @Override
    public final void surfaceCreated( SurfaceHolder holder ) {
        switch( this.type )
        {
        case 0:
            DLog.log( this.activity.logTag, "surfaceCreated" );
            // The camera is bound to the activity's previewSurface, not to the holder passed in.
            CameraManager.getInstance(this.activity).openCamera(this.activity.previewSurface);
            UvcCameraController.getInstance(this.activity);
            UvcCameraController.log("mVideoChannel surfaceCreated");
            return;

        default:
            DLog.log( this.activity.logTag, "surfaceCreated" );
            CameraManager.getInstance(this.activity).openCamera(this.activity.previewSurface);
            UvcCameraController.getInstance(this.activity);
            UvcCameraController.log("mVideoChannel surfaceCreated");
            return;
        }

    }


    @Override
    public final void surfaceDestroyed( SurfaceHolder holder ) {
        switch( this.type )
        {
        case 0:

        DLog.log( this.activity.logTag, "surfaceDestroyed" );
        try
        {
            try
            {
                // Recording is stopped only in mode 102; in other modes the camera is just
                // released.
                if(this.activity.recordingMode == 102)
                    CameraManager.getInstance(this.activity).stop(false);
            }
            finally
            {
                // release2 is in a finally block, so it runs even when stop throws.
                CameraManager.getInstance(this.activity).release2();
            }
        }catch(Exception exception){

            exception.getStackTrace();
            UvcCameraController.getInstance(this.activity);
            // Exceptions from stop or release2 are only logged with their message, so surface
            // teardown continues.
            UvcCameraController.log("mVideoChannel surfaceDestroyed Exception : " + exception.getMessage());
        }
        return;

        default:
            DLog.log( this.activity.logTag, "surfaceDestroyed" );
            try
            {
                try
                {
                    if(this.activity.recordingMode == 102)
                        CameraManager.getInstance(this.activity).stop(false);
                }
                finally
                {
                    CameraManager.getInstance(this.activity).release2();
                }
            }catch(Exception exception){

            exception.getStackTrace();
            UvcCameraController.getInstance(this.activity);
            UvcCameraController.log("mVideoChannel surfaceDestroyed Exception : " + exception.getMessage());
            }
            return;
        }

    }



    /**
     * type only selects a switch branch in the callbacks.
     */
    public VideoSurfaceCallback2( VideoUploadActivity activity, int type )
    {
        this.activity = activity;
        this.type = type;
    }

    private void prepareSurface( SurfaceHolder holder, int format, int width, int height ){
    }

    private void cleanupSurface( SurfaceHolder holder, int format, int width, int height ){
    }


    public final int type;
    public final VideoUploadActivity activity;

}
