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

            // Any id other than 0 asks the service to stop man-down (it stops the siren and the
            // warning stages), and then closes the popup.
            default:
            {
                final Intent intent = new Intent(activity.getApplicationContext(), PTTService.class);
                intent.setAction("action.stop.man.down");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    ServiceLauncher.startForegroundEmbeddedManDownPopup(activity, intent);
                    // The foreground-start flag is set only on the API 26 and later path.
                    ManDownPopupActivity.manDownManager.talking = true;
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
