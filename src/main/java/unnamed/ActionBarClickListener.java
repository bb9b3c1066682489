package unnamed;

import android.app.Activity;
import android.hardware.Camera;
import android.view.View;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoQualitySettingActivity;

/**
 * Action bar of the phone camera resolution screen: 0 back, 1 save. Saving stores the chosen
 * preview size (KEY_RESOLUTION "width,height", which the video capture reads through
 * PttRepository.videoWidth/videoHeight) and the typed bitrate, frame rate and key frame interval.
 */
public final class ActionBarClickListener implements View.OnClickListener {
    public final VideoQualitySettingActivity activity;
    public final int kind;

    public ActionBarClickListener(VideoQualitySettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 1) {
            save(this.activity, this.activity.previewSize, this.activity.adapter);
        }
        this.activity.finish();
    }

    /** Shared with the embedded screen's VideoQualityClickListener. */
    public static void save(Activity activity, Camera.Size size, SettingsAdapter5 adapter) {
        AppSettings settings = RootActivity.appConfig2;
        if (size != null) {
            settings.resolution = size.width + "," + size.height;
            settings.putStringPreference("KEY_RESOLUTION", settings.resolution);
            RootActivity.appState.videoWidth = size.width;
            RootActivity.appState.videoHeight = size.height;
        }
        if (adapter.bitrateInput != null && adapter.bitrateInput.getText().length() > 0) {
            settings.setBiterate(adapter.bitrateInput.getText().toString());
        }
        if (adapter.frameRateInput != null && adapter.frameRateInput.getText().length() > 0) {
            settings.setFrameRate(adapter.frameRateInput.getText().toString());
        }
        if (adapter.keyFrameInput != null && adapter.keyFrameInput.getText().length() > 0) {
            settings.setKeyFrameRate(adapter.keyFrameInput.getText().toString());
        }
        activity.setResult(-1);
    }
}
