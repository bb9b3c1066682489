/*
 * Handles clicks on a pair of front and back camera buttons for a voice settings activity: mode 0
 * selects the front camera and any other mode selects the back camera. Each click swaps which
 * button is selected and stores the choice in RootActivity.appConfig2. It then sets the activity's
 * cameraName from a string resource, dismisses voiceHolder if one exists, and rewrites the camera
 * row of the activity's list before the adapter redraws.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.VoicePTTActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class CameraSwitchListener implements View.OnClickListener {
    public final VoicePTTActivity activity;
    public final ImageView backCameraButton;
    public final ImageView frontCameraButton;

    public final int mode;

    public CameraSwitchListener(VoicePTTActivity activity, ImageView frontCameraButton, ImageView backCameraButton, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.frontCameraButton = frontCameraButton;
        this.backCameraButton = backCameraButton;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                frontCameraButton.setSelected(true);
                backCameraButton.setSelected(false);

                RootActivity.appConfig2.setVideoPttCameraType(CameraFacing.FRONT_CAMERA);
                activity.cameraName = activity.getString(R.string.FrontCamera);

                // voiceHolder can be null here, so it is only dismissed when present.
                if (activity.voiceHolder != null) {
                    activity.voiceHolder.dismiss();
                }

                // Row 3 of activity.items is taken to be the camera row. It is replaced with a new
                // SettingItem rather than edited, and notifyDataSetChanged makes the list redraw
                // it with the new name. items needs at least four entries or set throws
                // IndexOutOfBoundsException.
                activity.items.set(3, new SettingItem(activity.getString(R.string.Camera), activity.cameraName));
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                frontCameraButton.setSelected(false);
                backCameraButton.setSelected(true);

                RootActivity.appConfig2.setVideoPttCameraType(CameraFacing.BACK_CAMERA);
                activity.cameraName = activity.getString(R.string.BacksideCamera);

                if (activity.voiceHolder != null) {
                    activity.voiceHolder.dismiss();
                }

                activity.items.set(3, new SettingItem(activity.getString(R.string.Camera), activity.cameraName));
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
