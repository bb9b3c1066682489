package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.ManDownPopupActivity;

/**
 * The man-down popup's buttons: 0 (keep) closes the popup and detection goes on; 1 (off) asks the
 * service to stop man-down detection, then closes the popup.
 */
public final class ManDownClickListener implements View.OnClickListener {
    public final ManDownPopupActivity activity;
    public final int kind;

    public ManDownClickListener(ManDownPopupActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            Intent intent = new Intent(activity.getApplicationContext(), PTTService.class);
            intent.setAction("action.stop.man.down");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ServiceLauncher.startForegroundServiceFromManDownPopup(activity, intent);
                ManDownPopupActivity.manDownController.talking = true;
            } else {
                activity.startService(intent);
            }
        }
        activity.finish();
    }
}
