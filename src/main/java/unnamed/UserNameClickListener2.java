/*
 * Handles the username screen's clicks by kind: 0 closes the activity, 1 submits the entered name
 * as a profile update, and any other kind clears the input.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.UserNameActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserNameClickListener2 implements View.OnClickListener {
   public final int kind;
   public final UserNameActivity activity;

   public UserNameClickListener2(final UserNameActivity activity, final int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(final View view) {
      switch (this.kind) {
         default: {
            this.activity.nameInput.setText((CharSequence)null);
            return;
         }
         case 1: {
            try {
               // The trimmed name is URL-encoded as UTF-8 before it goes into the JSON, so "  new
               // name " is sent as "new+name".
               final String encode = URLEncoder.encode(this.activity.nameInput.getText().toString().trim(), "UTF-8");
               try {
                  // The progress dialog is shown before the JSON is built; either exception is
                  // only printed.
                  this.activity.showProgressDialog();
                  final JSONObject jsonObject = new JSONObject();
                  jsonObject.put("Name", (Object)encode);
                  RootActivity.buddyStore.updateProfile(jsonObject.toString());
               }
               catch (JSONException ex) {
                  ex.printStackTrace();
               }
            }
            catch (UnsupportedEncodingException ex2) {
               ex2.printStackTrace();
            }
            return;
         }
         case 0: {
            this.activity.finish();
         }
      }
   }
}
