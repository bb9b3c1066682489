/*
 * Builds a dialog with a title and two buttons each time a pass row is tapped. The e-mail flag
 * chooses the title, the button text and the listeners. The new dialog replaces any one still open
 * as the activity's progressDialog.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.ProPTTPassActivity;

import androidx.appcompat.app.AlertDialog;

/**
 * A pass row tapped (kind 1: the store's passes, kind 0: the fixed list shown when the store is
 * unavailable). An unverified e-mail asks for verification first (ProPttPassClickListener 3 goes
 * there, 2 cancels); otherwise the purchase is confirmed: OnClickDispatcher reserves the payment
 * for that pass, ProPttPassClickListener 4 cancels.
 */
public final class PassItemClickListener implements AdapterView.OnItemClickListener {
    public final ProPTTPassActivity activity;
    public final int kind;

    public PassItemClickListener(ProPTTPassActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Recorded even on the verification path, although only the confirm path passes the
        // position straight to its listener.
        activity.mSelectedPosition = position;
        View dialogView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.custom_ok_cancel_dialog, null, false);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        // The layout's delete button serves as the OK button here, and its text is replaced on
        // both paths.
        TextView okButton = (TextView) dialogView.findViewById(R.id.txt_delete_button);
        View cancelButton = dialogView.findViewById(R.id.txt_cancel_button);
        if (!activity.mCheckedEmail) {
            title.setText(activity.getString(R.string.VerificationRequired));
            okButton.setText(activity.getString(R.string.EmailVerification));
            okButton.setOnClickListener(new ProPttPassClickListener(activity, 3));
            cancelButton.setOnClickListener(new ProPttPassClickListener(activity, 2));
        } else {
            // position indexes items directly, so items must be in the order the list shows them,
            // and each entry must be a SettingItem or the cast throws.
            title.setText(((SettingItem) activity.items.get(position)).title);
            okButton.setText(activity.getString(R.string.Confirm));
            okButton.setOnClickListener(new OnClickDispatcher(position, 4, activity));
            cancelButton.setOnClickListener(new ProPttPassClickListener(activity, 4));
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // A fresh builder is kept on the activity for each tap, so no settings from an earlier
        // dialog carry over.
        activity.dialogBuilder = new AlertDialog.Builder(activity);
        activity.dialogBuilder.setView(dialogView);
        activity.progressDialog = activity.dialogBuilder.show();
    }
}
