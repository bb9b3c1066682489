/*
 * Toggles one login identifier in PttRepository and keeps that row's check view in step. For the
 * IMEI and phone number rows, it then enforces that device login can only stay chosen while at
 * least one identifier row is selected.
 */
package unnamed;

import android.view.View;

/**
 * The identifier rows of the secure login panel (SettingListAdapter3 modes 1 and 2): 0 toggles
 * IMEI, 1 mobile network only, 2 phone number and any other value device login. Device login stays
 * usable only while SSAID, IMEI or phone number is on.
 */
public final class SecureCheckClickListener implements View.OnClickListener {
    public final SettingListAdapter3 owner;
    public final SettingsRowViews views;
    public final int kind;

    public SecureCheckClickListener(SettingListAdapter3 owner, SettingsRowViews views, int kind) {
        this.owner = owner;
        this.views = views;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PttRepository settings = this.owner.settings;
        SettingsRowViews rows = this.views;
        // Each case reads the current setting both for the view and for the setter, so the check
        // shows the new value. Only IMEI and phone number go on to the test below; the other two
        // rows change nothing else.
        switch (this.kind) {
            case 0:
                rows.imeiCheck.setSelected(!settings.isUseImei());
                settings.setUseImei(!settings.isUseImei());
                break;
            case 1:
                rows.mobileOnlyCheck.setSelected(!settings.isUseOnlyMobileNetwork());
                settings.setUseOnlyMobileNetwork(!settings.isUseOnlyMobileNetwork());
                return;
            case 2:
                rows.phoneNumberCheck.setSelected(!settings.isUsePhoneNumber());
                settings.setUsePhoneNumber(!settings.isUsePhoneNumber());
                break;
            default:
                rows.deviceLoginCheck.setSelected(!settings.isUseDeviceLogin());
                settings.setUseDeviceLogin(!settings.isUseDeviceLogin());
                return;
        }
        // The test reads the views' selected state, so the SSAID row counts as it is shown. With
        // all three unselected, device login is cleared, disabled and dimmed to half alpha.
        if (rows.ssaidCheck.isSelected() || rows.imeiCheck.isSelected() || rows.phoneNumberCheck.isSelected()) {
            rows.deviceLoginLayout.setEnabled(true);
            rows.deviceLoginLayout.setAlpha(1.0f);
        } else {
            rows.deviceLoginCheck.setSelected(false);
            settings.setUseDeviceLogin(false);
            rows.deviceLoginLayout.setEnabled(false);
            rows.deviceLoginLayout.setAlpha(0.5f);
        }
    }
}
