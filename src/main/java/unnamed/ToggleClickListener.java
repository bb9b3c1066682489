/*
 * Handles clicks on the login-options rows of a settings list, using an action code to pick one of
 * three toggles. Code 0 expands or collapses the section, code 1 flips the owner's useSsl setting,
 * and any other code flips useSsaid. Each toggle keeps the check views, row enabled states and
 * stored settings in step. Rows for SSAID, IMEI, phone number and device login are usable only
 * while useSsl is on. Device login stays enabled only while at least one of the three identifiers
 * is on. All state is shared with the owner's settings and the SettingsRowViews of that row.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.lorletra.proptt.embedded.R;

public final class ToggleClickListener implements View.OnClickListener {
    /**
     * 0 expand/collapse, 1 toggle useSsl, any other value toggles useSsaid.
     */
    public final int action;
    public final SettingListAdapter3 owner;
    /**
     * Value shown in ssaidText as "SSAID : " followed by this string.
     */
    public final String ssaid;
    public final SettingsRowViews views;

    public ToggleClickListener(SettingListAdapter3 owner, SettingsRowViews views, String ssaid, int action) {
        this.action = action;
        this.owner = owner;
        this.views = views;
        this.ssaid = ssaid;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        String str = this.ssaid;
        SettingListAdapter3 settingListAdapter3 = this.owner;
        SettingsRowViews settingsRowViews = this.views;
        switch (i) {
            case 0:
                // The visibility of loginLayout is the collapsed/expanded state; when visible,
                // every sub-row is hidden and the arrow points down.
                if (settingsRowViews.loginLayout.getVisibility() == View.VISIBLE) {
                    settingsRowViews.loginLayout.setVisibility(View.GONE);
                    settingsRowViews.ssaidLayout.setVisibility(View.GONE);
                    settingsRowViews.imeiLayout.setVisibility(View.GONE);
                    settingsRowViews.mobileOnlyLayout.setVisibility(View.GONE);
                    settingsRowViews.phoneNumberLayout.setVisibility(View.GONE);
                    settingsRowViews.deviceLoginLayout.setVisibility(View.GONE);
                    settingsRowViews.loginOptionImg.setImageResource(R.drawable.icon_arrow_down);
                    settingsRowViews.ssaidText.setVisibility(View.GONE);
                    return;
                }
                settingsRowViews.loginLayout.setVisibility(View.VISIBLE);
                settingsRowViews.ssaidLayout.setVisibility(View.VISIBLE);
                // The IMEI row is shown only up to API 28; on newer systems it stays GONE after
                // expanding.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    settingsRowViews.imeiLayout.setVisibility(View.VISIBLE);
                }
                settingsRowViews.mobileOnlyLayout.setVisibility(View.VISIBLE);
                settingsRowViews.phoneNumberLayout.setVisibility(View.VISIBLE);
                settingsRowViews.deviceLoginLayout.setVisibility(View.VISIBLE);
                settingsRowViews.loginOptionImg.setImageResource(R.drawable.icon_arrow_up);
                // The SSAID value is shown only while the setting is on.
                if (settingListAdapter3.settings.isUseSsaid()) {
                    settingsRowViews.ssaidText.setVisibility(View.VISIBLE);
                    settingsRowViews.ssaidText.setText("SSAID : " + str);
                    return;
                }
                settingsRowViews.ssaidText.setVisibility(View.GONE);
                return;
            case 1:
                // The check and the setting are both set to the negation of the old value, so they
                // always end up equal. For example, if useSsl was true, the check is deselected,
                // the setting becomes false, and the branch below disables every row.
                settingsRowViews.loginCheck.setSelected(!settingListAdapter3.settings.isUseSsl());
                settingListAdapter3.settings.setUseSsl(!settingListAdapter3.settings.isUseSsl());
                if (settingListAdapter3.settings.isUseSsl()) {
                    settingsRowViews.ssaidLayout.setEnabled(true);
                    settingsRowViews.ssaidLayout.setAlpha(1.0f);
                    if (settingListAdapter3.settings.isUseSsaid()) {
                        settingsRowViews.ssaidText.setVisibility(View.VISIBLE);
                        settingsRowViews.ssaidText.setText("SSAID : " + str);
                    } else {
                        settingsRowViews.ssaidText.setVisibility(View.GONE);
                    }
                    settingsRowViews.imeiLayout.setEnabled(true);
                    settingsRowViews.imeiLayout.setAlpha(1.0f);
                    settingsRowViews.phoneNumberLayout.setEnabled(true);
                    settingsRowViews.phoneNumberLayout.setAlpha(1.0f);
                    // Device login is enabled only if one identifier is on; here the stored
                    // settings decide, whereas the default branch reads the check views.
                    if (settingListAdapter3.settings.isUseSsaid() || settingListAdapter3.settings.isUseImei() || settingListAdapter3.settings.isUsePhoneNumber()) {
                        settingsRowViews.deviceLoginLayout.setEnabled(true);
                        settingsRowViews.deviceLoginLayout.setAlpha(1.0f);
                        return;
                    } else {
                        settingsRowViews.deviceLoginLayout.setEnabled(false);
                        settingsRowViews.deviceLoginLayout.setAlpha(0.5f);
                        return;
                    }
                }
                // Turning useSsl off clears all four flags and their checks, and dims their rows
                // to alpha 0.5. Turning it back on therefore leaves every identifier off and
                // device login disabled.
                settingListAdapter3.settings.setUseSsaid(false);
                settingsRowViews.ssaidCheck.setSelected(false);
                settingsRowViews.ssaidText.setVisibility(View.GONE);
                settingListAdapter3.settings.setUseImei(false);
                settingsRowViews.imeiCheck.setSelected(false);
                settingListAdapter3.settings.setUsePhoneNumber(false);
                settingsRowViews.phoneNumberCheck.setSelected(false);
                settingListAdapter3.settings.setUseDeviceLogin(false);
                settingsRowViews.deviceLoginCheck.setSelected(false);
                settingsRowViews.ssaidLayout.setEnabled(false);
                settingsRowViews.ssaidLayout.setAlpha(0.5f);
                settingsRowViews.imeiLayout.setEnabled(false);
                settingsRowViews.imeiLayout.setAlpha(0.5f);
                settingsRowViews.phoneNumberLayout.setEnabled(false);
                settingsRowViews.phoneNumberLayout.setAlpha(0.5f);
                settingsRowViews.deviceLoginLayout.setEnabled(false);
                settingsRowViews.deviceLoginLayout.setAlpha(0.5f);
                return;
            default:
                // Flips useSsaid, with the check view and setting kept equal as in case 1.
                settingsRowViews.ssaidCheck.setSelected(!settingListAdapter3.settings.isUseSsaid());
                settingListAdapter3.settings.setUseSsaid(!settingListAdapter3.settings.isUseSsaid());
                if (settingListAdapter3.settings.isUseSsaid()) {
                    settingsRowViews.ssaidText.setVisibility(View.VISIBLE);
                    settingsRowViews.ssaidText.setText("SSAID : " + str);
                    // These replace any touch or long-click listeners already set on the SSAID
                    // row.
                    settingsRowViews.ssaidLayout.setOnTouchListener(new DispatchTouchListener(this, 7));
                    settingsRowViews.ssaidLayout.setOnLongClickListener(new LongClickHandler(0, this));
                } else {
                    settingsRowViews.ssaidText.setVisibility(View.GONE);
                }
                // For example, if SSAID has just been turned off and IMEI and phone are unchecked,
                // device login is unchecked, stored as false, disabled and dimmed to 0.5.
                if (settingsRowViews.ssaidCheck.isSelected() || settingsRowViews.imeiCheck.isSelected() || settingsRowViews.phoneNumberCheck.isSelected()) {
                    settingsRowViews.deviceLoginLayout.setEnabled(true);
                    settingsRowViews.deviceLoginLayout.setAlpha(1.0f);
                    return;
                } else {
                    settingsRowViews.deviceLoginCheck.setSelected(false);
                    settingListAdapter3.settings.setUseDeviceLogin(false);
                    settingsRowViews.deviceLoginLayout.setEnabled(false);
                    settingsRowViews.deviceLoginLayout.setAlpha(0.5f);
                    return;
                }
        }
    }
}
