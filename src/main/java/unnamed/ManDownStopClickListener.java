package unnamed;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.ManDownPopupActivity;

public final class ManDownStopClickListener implements View.OnClickListener
{
    public ManDownStopClickListener(ManDownPopupActivity activity, int id)
    {
        _id        = id;
        _activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        final int                  id            = _id;
        final ManDownPopupActivity activity = _activity;

        switch (id)
        {
            case 0:
            {
                activity.finish();
            }
            break;

            // Any id other than 0 silences the local alert and notification, asks the service to
            // stop man-down, and then closes the popup.
            default:
            {
                ManDownPopupActivity.notiHelper.setActive(false);
                ManDownPopupActivity.soundPlayer.stop();

                final Intent intent = new Intent(activity.getApplicationContext(), PTTService.class);
                intent.setAction("action.stop.man.down");

                if (Build.VERSION.SDK_INT >= 26)
                {
                    ServiceLauncher.startForegroundEmbeddedManDownPopup(activity, intent);
                    // stopRequested is set only on the API 26 and later path.
                    ManDownPopupActivity.manDownManager.stopRequested = true;
                }
                else
                {
                    activity.startService(intent);
                }

                activity.finish();
            }
            break;
        }
    }

    public final ManDownPopupActivity _activity;
    public final int                  _id;
}
