package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.lorletra.proptt.ui.VideoShareSettingActivity;

/**
 * Buttons of the video share settings screen: kind 0 is the back button (closes the screen),
 * kind 1 the cancel button of the storage limit dialog (closes the dialog).
 */
public final class BackClickListener2 implements View.OnClickListener {
    public final VideoShareSettingActivity activity;
    public final int kind;

    public BackClickListener2(VideoShareSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            this.activity.finish();
            return;
        }
        AlertDialog dialog = this.activity.storageHelper;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
