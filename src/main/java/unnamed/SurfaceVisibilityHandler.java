/*
 * Shows or hides a VideoShareActivity's preview surface each time a message arrives. The what
 * value fixed at construction picks the action: 0 hides the surface with View.GONE, and any other
 * value makes it visible. Errors are logged through RootActivity.appState2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;

public final class SurfaceVisibilityHandler extends Handler {

    public final int what;
    public final VideoShareActivity activity;

    public SurfaceVisibilityHandler(VideoShareActivity videoShareActivity, int what) {
        super();
        this.what = what;
        this.activity = videoShareActivity;

    }

    @Override
    final public void handleMessage(Message msg) {
        // Switches on the constructor's value, so msg.what is never read.
        switch (what) {
            case 0:
            try {
                if (activity.previewSurface != null)
                    activity.previewSurface.setVisibility(View.GONE);
            } catch (Exception e) {
                RootActivity.appState2.log(e.getMessage());
            }
            break;
            default:
            try {
                if (activity.previewSurface != null)
                    activity.previewSurface.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                RootActivity.appState2.log(e.getMessage());
            }
            break;
        }
        super.handleMessage(msg);
    }
}
