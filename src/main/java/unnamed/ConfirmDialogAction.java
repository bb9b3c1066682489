package unnamed;

import android.view.View;

/**
 * Kinds 0 (the row) and 1 (the box) of the upgrade dialog's "don't show again" check box: a tap
 * toggles it, and while it is set the recommended version is stored as KEY_UPGRADE_VERSION.
 */
public final class ConfirmDialogAction implements View.OnClickListener {
    public final int kind;
    public final View checkBox;
    public final String version;

    public ConfirmDialogAction(View checkBox, String version, int kind) {
        this.kind = kind;
        this.checkBox = checkBox;
        this.version = version;
    }

    @Override
    public final void onClick(View view) {
        boolean checked = !checkBox.isSelected();
        checkBox.setSelected(checked);
        AppSettings.getInstance(checkBox.getContext()).putStringPreference("KEY_UPGRADE_VERSION", checked && version != null ? version : "");
    }
}
