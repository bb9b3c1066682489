/*
 * Handles a click according to the code fixed at construction: 0 and 2 close the activity, 1
 * schedules a PlaybackRunnable, 3 closes the activity's dialog if there is one, and any other code
 * opens the system overlay-permission screen for this app and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorletra.proptt.ui.PushToTalkActivity;
import com.lorletra.proptt.ui.RootActivity;

public final class ActionClickListener3 implements View.OnClickListener  {

	public ActionClickListener3(PushToTalkActivity activity, int code) {
		this.action = code;
		this.activity = activity;
	}

	public final int action;
	public final PushToTalkActivity activity;

	@Override
	public void onClick(View view) {
		int action = this.action;
		PushToTalkActivity activity = this.activity;
		switch (action) {
			case 0:
				activity.finish();
				break;
			case 1:
				// The runnable receives this listener and 14, and is posted to the actionBar view
				// to run after 400 ms.
				activity.actionBar.postDelayed(new PlaybackRunnable(this, 14), 400L);
				break;
			case 2:
				activity.finish();
				break;
			case 3:
				{
					Dialog dialog = activity.dialog;
					if (dialog != null) {
						dialog.dismiss();
					}
				}
				break;
			default:
				{
					Uri uri = Uri.parse("package:" + activity.getPackageName());
					Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
					activity.startActivity(intent);
					Dialog dialog = activity.dialog;
					if (dialog != null) {
						dialog.dismiss();
					}
				}
		}
	}
}
