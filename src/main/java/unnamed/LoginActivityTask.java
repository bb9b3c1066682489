/*
 * A Runnable with two jobs picked by id. Id 0 posts PlaybackRunnable 6 to the UI thread, then
 * marks buddyStore as connected and calls disconnect(false). Any other id copies companyLogo into
 * logoPath, downloads and decodes that URL into logoBitmap, and then posts PlaybackRunnable 7. The
 * download opens a network stream, so that branch has to run off the main thread.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.lorletra.proptt.ui.LoginActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class LoginActivityTask implements Runnable
{
    public LoginActivityTask(LoginActivity activity, int id)
    {
        _id        = id;
        _activity = activity;
    }

    @Override
    public final void run()
    {
        final int        id       = _id;
        final LoginActivity activity = _activity;

        switch (id)
        {
            case 0:
            {
                // When called off the UI thread the runnable is only queued, so the disconnect
                // below may run before it. On the UI thread it runs at once.
                activity.runOnUiThread(new PlaybackRunnable(this, 6));
                final AudioRouter client = RootActivity.buddyStore;
                client.connected = true;
                client.disconnect(false);
            }
            break;

            default:
            {
                activity.logoPath = activity.companyLogo;

                // A malformed logo URL leaves url null. The download is then skipped, logoBitmap
                // keeps its old value, and runnable 7 is still posted.
                URL url = null;

                try
                {
                    url = new URL(activity.logoPath);
                }
                catch (MalformedURLException e)
                {
                    e.printStackTrace();
                }

                if (url != null)
                {
                    // Try-with-resources closes the stream in every case. decodeStream returns
                    // null for data it cannot decode, and that null is stored in logoBitmap.
                    try (InputStream in = url.openStream())
                    {
                        activity.logoBitmap = BitmapFactory.decodeStream(in);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                // This line is reached whether the download succeeded, failed or was skipped, so
                // the UI step always follows.
                activity.runOnUiThread(new PlaybackRunnable(this, 7));
            }
            break;
        }
    }

    public final LoginActivity _activity;
    public final int        _id;
}
