/*
 * Handles clicks for LocationSettingActivity, with the mode set at construction picking one
 * action. Mode 0 finishes the activity, and modes 1 and 3 only dismiss its dialog. Mode 2 turns
 * location sending on in the config, starts location updates, activates the toggle, sets the
 * buddy-store flag and then dismisses the dialog. Any other mode opens the system location
 * settings and then dismisses the dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.LocationSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class LocationSettingClickListener implements View.OnClickListener {
    public final LocationSettingActivity activity;
    public final int mode;

    public LocationSettingClickListener(LocationSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = mode;
        LocationSettingActivity locationSettingActivity = activity;
        switch (i) {
            case 0:
                locationSettingActivity.finish();
                break;

            case 1:
                // The dialog may not exist yet, so each dismiss is guarded by a null check.
                if (locationSettingActivity.dialog != null) {
                    locationSettingActivity.dialog.dismiss();
                }
                break;

            case 2:
                // The config and the location updates are switched on before the toggle is shown
                // as active.
                RootActivity.appConfig2.setSendLocation(true);
                RootActivity.appContextHolder.startLocationUpdates();
                locationSettingActivity.locationToggleItem.setActivated(true);
                RootActivity.buddyStore.setUseLocation(true);
                if (locationSettingActivity.dialog != null) {
                    locationSettingActivity.dialog.dismiss();
                }
                break;

            case 3:
                if (locationSettingActivity.dialog != null) {
                    locationSettingActivity.dialog.dismiss();
                }
                break;

            default:
                Intent gpsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                // The result comes back to the activity's onActivityResult with request code 4000.
                locationSettingActivity.startActivityForResult(gpsIntent, 4000);
                if (locationSettingActivity.dialog != null) {
                    locationSettingActivity.dialog.dismiss();
                }
                break;
        }
    }
}
