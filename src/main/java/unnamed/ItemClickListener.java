package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

/**
 * Row clicks of the ui (SettingsListAdapter2) video share settings list (R8-merged, kind selects the row):
 * 0 toggles H.265 sending, 1 toggles video share with the screen off, 2 opens the detail options
 * (bitrate, frame rate, key frame: the camera-resolution screen), 3 toggles the USB camera and
 * redraws the list so its device section shows or hides.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final SettingsListAdapter2 adapter;
    public final int kind;

    public ItemClickListener(SettingsListAdapter2 adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        AppSettings settings = RootActivity.appConfig2;
        switch (kind) {
            case 0: {
                boolean on = !settings.useH265;
                settings.setUseH265(on);
                setSwitch(v, on);
                break;
            }
            case 1: {
                boolean on = !settings.useScreenOffVideoShare;
                settings.useScreenOffVideoShare = on;
                settings.putBooleanPreference("KEY_USE_SCREEN_OFF_VIDEOSHARE", on);
                setSwitch(v, on);
                break;
            }
            case 2:
                adapter.activity.startVideoQualitySettings();
                return;
            case 3: {
                boolean on = !settings.useUsbCamera;
                settings.useUsbCamera = on;
                settings.putBooleanPreference("KEY_USE_USB_CAMERA", on);
                v.setActivated(on);
                break;
            }
            default:
                return;
        }
        adapter.notifyDataSetChanged();
    }

    /** The row's switch image (location_switch_button) mirrors the new value. */
    private static void setSwitch(View row, boolean on) {
        View sw = row.findViewById(com.lorletra.proptt.embedded.R.id.location_switch_button);
        (sw != null ? sw : row).setActivated(on);
    }
}
