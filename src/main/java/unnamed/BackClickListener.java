package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Back/close button of the settings screens. Kind 29 is the cancel button of the PTT history
 * storage dialog (target SettingsClickListener3, or SettingClickListener on the embedded screen) and closes that dialog; every other kind is a
 * screen's back button (target the screen itself) and closes the screen.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public BackClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 29) {
            Dialog dialog = this.target instanceof SettingClickListener ? ((SettingClickListener) this.target).adapter.configStore
                    : ((SettingsClickListener3) this.target).adapter.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            return;
        }
        ((Activity) this.target).finish();
    }
}
