package unnamed;

import android.content.Context;

/**
 * The app's video upload progress, one for the process: progress is the percent of the video being
 * uploaded now, -1 while none is (the service's upload channel sets it). The upload list shows it
 * for a row whose own progress is not known yet.
 */
public final class UploadManager {
    public static UploadManager instance;
    public final Context context;
    public int progress = -1;

    public UploadManager(Context context) {
        this.context = context;
    }

    public static synchronized UploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadManager(context.getApplicationContext());
        }
        return instance;
    }
}
