/*
 * Toggles an ImageButton's selected state on click and keeps the location-popup setting in step
 * with it. The flag in RootActivity.appConfig2 and the stored KEY_SHOW_LOCATION_POPUP preference
 * are written together.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import com.lorletra.proptt.ui.RootActivity;

public final class ToggleClickListener2 implements View.OnClickListener {
    public final int mode;
    public final ImageButton button;

    public ToggleClickListener2(ImageButton imageButton, int mode) {
        this.mode = mode;
        button = imageButton;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        ImageButton button = this.button;

        switch(mode) {
            case 0:
                // The state read before flipping decides the new value: a button that was selected
                // turns the popup off, and one that was not turns it on.
                boolean wasSelected = button.isSelected();
                button.setSelected(!wasSelected);
                if (wasSelected) {
                    AppSettings cfg = RootActivity.appConfig2;
                    cfg.showLocationPopup = false;
                    cfg.putBooleanPreference("KEY_SHOW_LOCATION_POPUP", false);
                } else {
                    AppSettings cfg = RootActivity.appConfig2;
                    cfg.showLocationPopup = true;
                    cfg.putBooleanPreference("KEY_SHOW_LOCATION_POPUP", true);
                }
                break;
            // Any mode other than 0 runs the same toggle on the same preference.
            default:
                boolean selectedBefore = button.isSelected();
                button.setSelected(!selectedBefore);
                if (selectedBefore) {
                    AppSettings cfg = RootActivity.appConfig2;
                    cfg.showLocationPopup = false;
                    cfg.putBooleanPreference("KEY_SHOW_LOCATION_POPUP", false);
                } else {
                    AppSettings cfg = RootActivity.appConfig2;
                    cfg.showLocationPopup = true;
                    cfg.putBooleanPreference("KEY_SHOW_LOCATION_POPUP", true);
                }
        }

    }
}
