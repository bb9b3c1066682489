/*
 * Click handler that, while its button is visible, shows an upgrade dialog built from the
 * OK/Cancel layout and keeps it in the host's updateInfo. The dialog's content depends on the item
 * at the host's lastClickedPosition, not on the clicked view. Mode 0 and every other mode run
 * identical code.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import androidx.appcompat.app.AlertDialog;

public final class UpgradeClickListener implements View.OnClickListener {
    public final int mode;

    public final VersionListAdapter host;
    public final ImageView button;


    public UpgradeClickListener(VersionListAdapter host, ImageView button, int mode) {
        this.mode = mode;
        this.host = host;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    Context context = this.host.activity;
                    // While the button is hidden, a click does nothing.
                    if (this.button.getVisibility() == View.VISIBLE) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View dialogView = this.host.inflater.inflate(R.layout.custom_ok_cancel_dialog, null, false);
                        // Title, message and confirm label are replaced only when that item's
                        // maxValue is not 1; with maxValue 1 the layout's own texts stay.
                        // lastClickedPosition must be a valid index into items.
                        if (((SettingItem) this.host.items.get(this.host.lastClickedPosition)).maxValue != 1) {
                            ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(context.getString(R.string.Upgrade));
                            ((TextView) dialogView.findViewById(R.id.dialog_content))
                                    .setText(context.getString(R.string.UpgradeMessage) + "\n"
                                    + context.getString(R.string.UpgradeMessage2));
                            ((TextView) dialogView.findViewById(R.id.txt_delete_button)).setText(context.getString(R.string.OK));
                        }

                        // The confirm button gets DialogClickListener2 mode 0 and cancel gets mode
                        // 1, both built with this listener.
                        dialogView.findViewById(R.id.txt_delete_button).setOnClickListener(new DialogClickListener2(this, 0));
                        dialogView.findViewById(R.id.txt_cancel_button).setOnClickListener(new DialogClickListener2(this, 1));
                        builder.setView(dialogView);
                        // The shown dialog replaces whatever updateInfo held before.
                        host.updateInfo = builder.show();
                    }
                    return;
                }
            default:
                {
                    Context context = this.host.activity;
                    // Same visibility guard as mode 0.
                    if (this.button.getVisibility() == View.VISIBLE) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View dialogView = this.host.inflater.inflate(R.layout.custom_ok_cancel_dialog, null, false);
                        // Same maxValue rule as mode 0, and lastClickedPosition must be a valid
                        // index here as well.
                        if (((SettingItem) this.host.items.get(this.host.lastClickedPosition)).maxValue != 1) {
                            ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(context.getString(R.string.Upgrade));
                            ((TextView) dialogView.findViewById(R.id.dialog_content))
                                    .setText(context.getString(R.string.UpgradeMessage) + "\n"
                                    + context.getString(R.string.UpgradeMessage2));
                            ((TextView) dialogView.findViewById(R.id.txt_delete_button)).setText(context.getString(R.string.OK));
                        }

                        dialogView.findViewById(R.id.txt_delete_button).setOnClickListener(new DialogClickListener2(this, 0));
                        dialogView.findViewById(R.id.txt_cancel_button).setOnClickListener(new DialogClickListener2(this, 1));
                        builder.setView(dialogView);
                        // As in mode 0, the shown dialog replaces whatever updateInfo held.
                        host.updateInfo = builder.show();
                    }
                    return;
                }
        }
    }
}
