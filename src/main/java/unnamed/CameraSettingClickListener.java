/*
 * Handles the two buttons of the UVC camera setting screen. Action 0 closes the activity without
 * saving. Any other action writes the chosen image format and resolution to
 * RootActivity.appConfig2, then disables the save button and closes.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.UVCCameraSettingActivity;

public final class CameraSettingClickListener implements View.OnClickListener {
    public final int action;
    public final UVCCameraSettingActivity activity;

    public CameraSettingClickListener(UVCCameraSettingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UVCCameraSettingActivity owner = this.activity;

        switch (this.action) {
            case 0:

                owner.finish();
                return;
            default:

                // Items 2, 3 and 4 map to image formats 1, 2 and 3, and the first one whose state
                // is 1 wins. If none of them is selected, the stored format is left as it was.
                if (((SettingItem) owner.items.get(2)).state == 1) {
                    RootActivity.appConfig2.setUvcImageFormat(1);
                } else if (((SettingItem) owner.items.get(3)).state == 1) {
                    RootActivity.appConfig2.setUvcImageFormat(2);
                } else if (((SettingItem) owner.items.get(4)).state == 1) {
                    RootActivity.appConfig2.setUvcImageFormat(3);
                }

                // Items 6 and 7 map to resolutions 1 and 2. Only choice 2 also stores the width
                // and height picked in the adapter, each written to its own preference key.
                if (((SettingItem) owner.items.get(6)).state == 1) {
                    RootActivity.appConfig2.setUvcResolution(1);
                } else if (((SettingItem) owner.items.get(7)).state == 1) {
                    RootActivity.appConfig2.setUvcResolution(2);
                    AppSettings settings = RootActivity.appConfig2;
                    settings.uvcWidth = owner.adapter.selectedWidth;
                    settings.putIntPreference(settings.uvcWidth, "KEY_UVC_WIDTH");
                    settings = RootActivity.appConfig2;
                    settings.uvcHeight = owner.adapter.selectedHeight;
                    settings.putIntPreference(settings.uvcHeight, "KEY_UVC_HEIGHT");
                }

                owner.saveButton.setEnabled(false);
                owner.finish();
        }
    }
}
