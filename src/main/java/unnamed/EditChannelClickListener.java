/*
 * Handles clicks for EditChannelActivity, with actionId choosing the behaviour: closing the
 * screen, toggling the TOT panel, saving edits, or the buy and cancel buttons of a payment prompt.
 * Saving reads the activity's inputs into a JSON update and clamps TOT into 30 to 120. It pushes
 * the update through the channel's PTTChannel and returns the new values as the activity result.
 * When saving is refused, it builds a dialog whose two buttons get new listeners with actions 4
 * and 5, so the same class serves both the screen and that dialog.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.EditChannelActivity;
import com.lorletra.proptt.ui.ProPTTPassActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTChannel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

public final class EditChannelClickListener implements View.OnClickListener {
   /**
    * Selects the branch in onClick: 0 and 3 both finish, 1 toggles, 2 saves and 4 opens the pass
    * screen. Any other value only dismisses the dialog.
    */
   public final int actionId;
   public final EditChannelActivity activity;

   public EditChannelClickListener(EditChannelActivity activity, int actionId) {
      this.actionId = actionId;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view){
      switch(this.actionId) {
      case 0:
         this.activity.finish();
         break;
      case 1:

         // The panel's selected state is its open or closed flag, so visibility and the arrow icon
         // follow it.
         if (this.activity.totContent.isSelected()) {
            this.activity.totContent.setSelected(false);
            this.activity.totContent.setVisibility(View.INVISIBLE);
            this.activity.channelArrow.setImageResource(R.drawable.icon_arrow_down);
         } else {
            this.activity.totContent.setSelected(true);
            this.activity.totContent.setVisibility(View.VISIBLE);
            this.activity.channelArrow.setImageResource(R.drawable.icon_arrow_up);
         }

         return;
      case 2:
         // Editing goes ahead unless the channel type is "P" and the account type is not 2; in
         // that case the payment dialog is shown instead.
         if (!this.activity.channel.getType().equals("P") || RootActivity.appState.userAccount.accountType == 2) {
            JSONObject request = new JSONObject();
            // Name and description are stored on the activity before the JSON is built, so the
            // result intent below reuses the same values.
            this.activity.channelName = this.activity.nameInput.getText().toString();
            this.activity.description = this.activity.descriptionInput.getText().toString();

            try {
               request.put("ChannelID", this.activity.channelId
);
               request.put("ChannelName", this.activity.channelName);
               request.put("Description", this.activity.description);
               // A non-numeric TOT throws NumberFormatException, which is caught below. tot keeps
               // its previous value and TOT is left out of the request, while ChannelID,
               // ChannelName and Description are already in it.
               this.activity.tot = Integer.parseInt(this.activity.totEdit.getText().toString());
               // Example: 200 is sent and stored as 120, 10 becomes 30, and 45 passes unchanged.
               if (this.activity.tot > 120) {
                  request.put("TOT", 120);
                  this.activity.tot = 120;
               } else if (this.activity.tot < 30) {
                  request.put("TOT", 30);
                  this.activity.tot = 30;
               } else {
                  request.put("TOT", this.activity.tot);
               }
            } catch (JSONException | NumberFormatException e) {
               e.printStackTrace();
            }

            ProPttChannelController channel = this.activity.channel;
            // The controller's TOT is set even when parsing failed, using whatever tot the
            // activity holds.
            channel.totSeconds = this.activity.tot;
            String body = request.toString();
            PTTChannel pttChannel = channel.channel;
            // Without a PTTChannel the update is not sent, but the result is still returned and
            // the screen still closes.
            if (pttChannel != null) {
               pttChannel.updateChannel(body);
            }

            Intent result = new Intent();
            // Name, description and TOT, all as strings in that order, go under the Modification
            // extra.
            ArrayList modification = new ArrayList();
            modification.add(this.activity.channelName);
            modification.add(this.activity.description);
            modification.add(Integer.toString(this.activity.tot));
            result.putStringArrayListExtra("Modification", modification);
            // -1 is Activity.RESULT_OK.
            this.activity.setResult(-1, result);
            this.activity.finish();
         } else {
            this.activity.requestHandler = new AlertDialog.Builder(this.activity);
            LayoutInflater inflater = this.activity.getLayoutInflater();
            EditChannelActivity owner = this.activity;
            View dialogView = inflater.inflate(R.layout.custom_request_payment_dialog, null, false);
            ((TextView)dialogView.findViewById(R.id.dialog_title)).setText(R.string.AlertNotPaidUserForEdit);
            // Buy uses action 4, which opens the pass screen. Cancel uses action 5, which falls to
            // the default branch and only dismisses the dialog.
            dialogView.findViewById(R.id.txt_buy).setOnClickListener(new EditChannelClickListener(activity, 4));
            dialogView.findViewById(R.id.txt_cancel).setOnClickListener(new EditChannelClickListener(activity, 5));

            AlertDialog.Builder builder = owner.requestHandler;
            AlertDialog.Builder params = builder;
            params.setView(dialogView);
            // Any dialog already held in loadingDialog is dismissed first, so only the new one
            // remains referenced.
            AlertDialog previous = owner.loadingDialog;
            if (previous != null) {
               previous.dismiss();
            }

            // The shown dialog is kept in loadingDialog, where action 4 and the default branch
            // later dismiss it.
            owner.loadingDialog = owner.requestHandler.show();
         }
         break;
      case 3:
         this.activity.finish();
         break;
      case 4:
         // Opens the pass purchase screen and then closes the payment dialog; the edit screen
         // stays open.
         Intent passIntent = new Intent(this.activity, ProPTTPassActivity.class);
         this.activity.startActivity(passIntent);
         AlertDialog shown = this.activity.loadingDialog;
         if (shown != null) {
            shown.dismiss();
         }
         break;
      default:
         // Action 5 and any other unlisted id only close the dialog, if one is held.
         AlertDialog pending = this.activity.loadingDialog;
         if (pending != null) {
            pending.dismiss();
         }
      }

   }
}
