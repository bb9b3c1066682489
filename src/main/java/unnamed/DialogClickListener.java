/*
 * Click handler for a dialog owned by the VersionListAdapter2 reached through owner.target. Mode 0
 * finishes one RootActivity from ActivityStack and dismisses the dialog. Other modes close every
 * stacked activity when the selected item's maxValue is 1, and otherwise only dismiss the dialog.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public final class DialogClickListener implements android.view.View.OnClickListener {

	public final int mode;
	public final ButtonClickListener owner;

	public DialogClickListener(ButtonClickListener owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		int mode = this.mode;
		ButtonClickListener listener = this.owner;
		switch (mode) {
			case 0:
				ArrayList activeStack = ActivityStack.getInstance().activities;
				// The null and size checks keep getElement away from a missing or empty stack.
				if (activeStack != null && activeStack.size() > 0) {
					((RootActivity) TextSizeUtil.getElement(activeStack, 1)).finish();
				}

				AlertDialog currentDialog = ((VersionListAdapter2) listener.target).dialog;
				if (currentDialog != null) {
					currentDialog.dismiss();
				}
				break;
			default:
				VersionListAdapter2 adapter = (VersionListAdapter2) listener.target;
				// selectedPosition must be a valid index into items.
				if (adapter.items.get(adapter.selectedPosition).maxValue == 1) {
					ActivityStack.getInstance().finishAll();
				} else {
					AlertDialog dialog = adapter.dialog;
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				break;
		}
	}
}
