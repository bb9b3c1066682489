/*
 * Toggles the map options held in the shared RootActivity.appState and mirrors them on the full
 * map screen's check boxes, or closes or refreshes the screen; the row and its box share one case,
 * so either tap has the same effect.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.FullMapActivity;
import com.lorletra.proptt.ui.RootActivity;

/**
 * Clicks of the full map screen: 0/2 auto scale row and box, 1/3 "except me" row and box,
 * 4 close, 5 refresh.
 */
public final class ClickListener2 implements View.OnClickListener {
    public final FullMapActivity activity;
    public final int kind;

    public ClickListener2(FullMapActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FullMapActivity activity = this.activity;
        switch (this.kind) {
            case 0:
            case 2:
                // The flag lives in the static app state, not in this screen, and zooming to all
                // markers straight after applies the new value at once.
                RootActivity.appState.autoScale = !RootActivity.appState.autoScale;
                activity.autoScaleCheckBox.setSelected(RootActivity.appState.autoScale);
                activity.zoomToAllMarkers();
                return;
            case 1:
            case 3:
                // The box shows the flipped value, while setLocationMode gets its opposite: with
                // locationPaused false, paused becomes true, the box is selected and
                // setLocationMode(false) runs.
                boolean paused = !RootActivity.appState.locationPaused;
                activity.exceptMeCheckBox.setSelected(paused);
                // setLocationMode(false) pauses sharing, setLocationMode(true) resumes it.
                activity.setLocationMode(!paused);
                return;
            case 4:
                activity.finish();
                return;
            // Kind 5 and any kind above it refresh: locationsReceived is reset before the refresh
            // animation starts.
            default:
                activity.locationsReceived = false;
                activity.startRefreshAnimation();
        }
    }
}
