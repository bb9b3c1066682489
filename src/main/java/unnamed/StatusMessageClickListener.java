/*
 * Handles clicks on the status message screen, with the action chosen by id. Id 0 closes the
 * activity. Id 1 trims and URL-encodes the typed status, shows a progress dialog, and sends it as
 * the StatusText field of a JSON profile update through RootActivity.buddyStore. Any other id
 * clears the input field.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.StatusMessageActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusMessageClickListener implements View.OnClickListener
{
    public StatusMessageClickListener(StatusMessageActivity activity, int id)
    {
        _id = id;
        _activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        final int        id            = _id;
        final StatusMessageActivity activity = _activity;

        switch (id)
        {
            case 0:
            {
                activity.finish();
            }
            break;

            case 1:
            {
                final EditText messageInput = activity.messageInput;

                try
                {
                    // The text is trimmed and then encoded as UTF-8, with spaces becoming '+'. For
                    // example, " hi there " becomes "hi+there".
                    String statusText = messageInput.getText().toString();
                    statusText = statusText.trim();
                    statusText = URLEncoder.encode(statusText, "UTF-8");

                    final JSONObject json = new JSONObject();
                    try
                    {
                        // The progress dialog is shown before the JSON is built and sent. The
                        // update request itself is only a JSON string such as
                        // {"StatusText":"hi+there"}.
                        activity.showProgressDialog();
                        json.put("StatusText", statusText);
                        RootActivity.buddyStore.updateProfile(json.toString());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
            break;

            default:
            {
                // A null text leaves the EditText empty.
                activity.messageInput.setText(null);
            }
            break;
        }
    }

    public final StatusMessageActivity _activity;
    public final int                   _id;
}
