/*
 * Handles clicks on the camera settings screen by kind: one kind closes it, and the other writes
 * the chosen image format and resolution to the app settings and then closes.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.UVCCameraSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class SettingsClickListener5 implements View.OnClickListener {
    public final int kind;
    public final UVCCameraSettingActivity activity;

    /**
     * Kind 0 closes without saving.
     */
    public SettingsClickListener5(UVCCameraSettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        UVCCameraSettingActivity uVCCameraSettingActivity = this.activity;
        switch (i) {
            case 0:
                uVCCameraSettingActivity.finish();
                return;
            default:
                // Items 2, 3 and 4 map to formats 1, 2 and 3. The first with state 1 wins, so if
                // items 3 and 4 are both set the format is 2. If none is set, the stored format is
                // left unchanged.
                if (((SettingItem) uVCCameraSettingActivity.cameraSettingItems.get(2)).state == 1) {
                    RootActivity.appConfig2.setUvcImageFormat(1);
                } else if (((SettingItem) uVCCameraSettingActivity.cameraSettingItems.get(3)).state == 1) {
                    RootActivity.appConfig2.setUvcImageFormat(2);
                } else if (((SettingItem) uVCCameraSettingActivity.cameraSettingItems.get(4)).state == 1) {
                    RootActivity.appConfig2.setUvcImageFormat(3);
                }
                // Items 6 and 7 map to resolutions 1 and 2; these lookups need at least eight
                // items in the list.
                if (((SettingItem) uVCCameraSettingActivity.cameraSettingItems.get(6)).state == 1) {
                    RootActivity.appConfig2.setUvcResolution(1);
                } else if (((SettingItem) uVCCameraSettingActivity.cameraSettingItems.get(7)).state == 1) {
                    RootActivity.appConfig2.setUvcResolution(2);
                    // Only resolution 2 stores a custom size, kept in both the in-memory fields
                    // and the preferences; choosing item 6 leaves any earlier width and height in
                    // place.
                    AppSettings appSettings = RootActivity.appConfig2;
                    int width = uVCCameraSettingActivity.cameraSettingAdapter.selectedWidth;
                    appSettings.uvcWidth = width;
                    appSettings.putIntPreference(width, "KEY_UVC_WIDTH");
                    AppSettings appSettings2 = RootActivity.appConfig2;
                    int height = uVCCameraSettingActivity.cameraSettingAdapter.selectedHeight;
                    appSettings2.uvcHeight = height;
                    appSettings2.putIntPreference(height, "KEY_UVC_HEIGHT");
                }
                uVCCameraSettingActivity.saveButton.setEnabled(false);
                uVCCameraSettingActivity.finish();
                return;
        }
    }
}
