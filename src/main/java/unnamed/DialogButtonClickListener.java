package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Buttons of the "delete all files" prompt of the PTT record settings: kind 0 deletes this
 * account's PTT records and their audio files, kind 1 only closes the prompt. The owner is the
 * row listener that opened the prompt (SettingsClickListener3 on the phone screen,
 * SettingClickListener on the embedded one).
 */
public final class DialogButtonClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public DialogButtonClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog;
        Activity activity;
        if (this.owner instanceof SettingClickListener) {
            PushToTalkRecordSettingAdapter adapter = ((SettingClickListener) this.owner).adapter;
            dialog = adapter.configStore;
            activity = adapter.activity;
        } else {
            HistorySizeAdapter adapter = ((SettingsClickListener3) this.owner).adapter;
            dialog = adapter.dialog;
            activity = adapter.activity;
        }
        if (this.kind == 0) {
            PttDatabase.getInstance(activity).clearAccountData();
            activity.setResult(-1);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
