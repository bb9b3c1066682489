/*
 * Content observer that restarts a media loader in its host screen when watched content changes.
 * Type 1 acts in the one-argument onChange and restarts the image loader of an
 * ImageSelectActivity. Type 0 acts in the two-argument onChange and restarts the album loader of
 * an AlbumSelectActivity. Both stop the running loader thread before starting a new one and
 * storing it in the host's loaderThread.
 */
package unnamed;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.lorletra.proptt.multipleimageselect.activities.AlbumSelectActivity;
import com.lorletra.proptt.multipleimageselect.activities.ImageSelectActivity;

public final class GalleryObserver extends ContentObserver {
    public final Object host;
    /**
     * Decides how host is cast: 1 for ImageSelectActivity, 0 for AlbumSelectActivity.
     */
    public final int type;

    public GalleryObserver(Object permissionCheckHost, Handler handler, int requestCode) {
        super(handler);
        this.type = requestCode;
        this.host = permissionCheckHost;
    }

    @Override
    public void onChange(boolean selfChange) {
        switch (this.type) {
            case 1: {
                // Reload the images on a fresh thread after stopping the running one.
                ImageSelectActivity activity = (ImageSelectActivity) this.host;
                TaskRunnable2 loader = new TaskRunnable2(activity, 29);
                activity.stopLoaderThread();
                (activity.loaderThread = new Thread(loader)).start();
                return;
            }
            default:
                super.onChange(selfChange);
                return;
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        switch (this.type) {
            case 0: {
                // Reload the albums on a fresh thread after stopping the running one.
                AlbumSelectActivity activity = (AlbumSelectActivity) this.host;
                TaskRunnable2 loader = new TaskRunnable2(activity, 2);
                activity.stopLoaderThread();
                (activity.loaderThread = new Thread(loader)).start();
                return;
            }
            default:
                // For type 1 the base class forwards this call to the one-argument onChange, so
                // the image reload still runs.
                super.onChange(selfChange, uri);
                return;
        }
    }
}
