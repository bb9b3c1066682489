/*
 * Handles clicks for StatusMessageActivity, with the action number set at construction. Action 0
 * finishes the screen. Action 1 shows a progress dialog and sends the trimmed, URL-encoded input
 * as the StatusText field of a JSON profile update. Any other action clears the input.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.StatusMessageActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatusMessageClickListener2 implements View.OnClickListener {
    public final StatusMessageActivity activity;
    public final int action;

    // Constructor to initialize fields
    public StatusMessageClickListener2(StatusMessageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int i = action;
        StatusMessageActivity statusMessageActivity = activity;
        switch (i) {
            case 0:
                statusMessageActivity.finish();
                break;

            case 1:
                try {
                    String statusText = statusMessageActivity.inputEdit.getText().toString();
                    // Trimming comes before encoding, and URLEncoder turns spaces into plus signs,
                    // so " hi there " becomes "hi+there".
                    String encodedStatus = URLEncoder.encode(statusText.trim(), "UTF-8");
                    try {
                        statusMessageActivity.showProgressDialog();
                        JSONObject profileUpdate = new JSONObject();
                        profileUpdate.put("StatusText", encodedStatus);
                        // The profile update is JSON text such as {"StatusText":"hi+there"}.
                        RootActivity.buddyStore.updateProfile(profileUpdate.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;

            default:
                // A null text leaves the field empty.
                statusMessageActivity.inputEdit.setText(null);
                break;
        }
    }
}
