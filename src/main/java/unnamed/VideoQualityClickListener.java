/*
 * Handles the two action bar buttons of the camera resolution screen: both close the screen, and
 * the save button first stores the chosen size and the adapter's fields.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.VideoQualitySettingActivity;

/** Action bar of the embedded camera resolution screen: 0 back, 1 save (as ActionBarClickListener). */
public final class VideoQualityClickListener implements View.OnClickListener {
    public final VideoQualitySettingActivity activity;
    public final int kind;

    public VideoQualityClickListener(VideoQualitySettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Saving happens before finish, so the values are stored before the screen closes.
        if (this.kind == 1) {
            ActionBarClickListener.save(this.activity, this.activity.currentSize, this.activity.adapter);
        }
        this.activity.finish();
    }
}
