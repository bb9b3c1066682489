/*
 * Drives the buttons of the user name screen, choosing by callerID: 0 closes the activity, 1 sends
 * the trimmed, URL-encoded name as the Name field of a JSON profile update through the shared
 * buddy store, and any other value clears the input field.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.UserNameActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserNameClickListener implements View.OnClickListener {

  public final int callerID;
  public final UserNameActivity userNameActivity;

  public UserNameClickListener(UserNameActivity userNameActivity, int callerID) {
    this.callerID = callerID;
    this.userNameActivity = userNameActivity;
  }

  @Override
  public final void onClick(View v) {
    UserNameActivity activity = this.userNameActivity;
    switch (this.callerID) {
      case 0:
        activity.finish();
        return;
      case 1:
        try {
            String trimmedText = activity.nameInput.getText().toString().trim();
            // Encoding comes before the progress dialog, so "new user" is sent as new+user, and an
            // encoding failure skips both the dialog and the update.
            String name = URLEncoder.encode(trimmedText, "UTF-8");

          try {
            this.userNameActivity.showProgressDialog();
            JSONObject profile = new JSONObject();
            profile.put("Name", name);
            RootActivity.buddyStore.updateProfile(profile.toString());
          } catch (JSONException e) {
            e.printStackTrace();
            return;
          }
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
          return;
        }
        return;
      default:
          activity.nameInput.setText(null);
    }
  }
}
