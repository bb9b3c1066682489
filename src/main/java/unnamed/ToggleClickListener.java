package unnamed;

import android.os.Build;
import android.view.View;

import com.lorletra.proptt.embedded.R;

/**
 * The action code picks the behaviour: 0 expands or collapses the detail rows, 1 toggles SSL, and
 * any other value toggles SSAID.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int action;
    public final SettingListAdapter3 owner;
    public final String ssaid;
    public final SettingsRowViews views;

    public ToggleClickListener(SettingListAdapter3 settingListAdapter3, SettingsRowViews settingsRowViews, String str, int i) {
        this.action = i;
        this.owner = settingListAdapter3;
        this.views = settingsRowViews;
        this.ssaid = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        String str = this.ssaid;
        SettingListAdapter3 settingListAdapter3 = this.owner;
        SettingsRowViews settingsRowViews = this.views;
        switch (i) {
            case 0:
                // The details view's visibility acts as the expanded flag: 0 is VISIBLE, 8 is
                // GONE.
                if (settingsRowViews.details.getVisibility() == 0) {
                    settingsRowViews.details.setVisibility(8);
                    settingsRowViews.row1.setVisibility(8);
                    settingsRowViews.row2.setVisibility(8);
                    settingsRowViews.row3.setVisibility(8);
                    settingsRowViews.row4.setVisibility(8);
                    settingsRowViews.row5.setVisibility(8);
                    settingsRowViews.arrowIcon.setImageResource(R.drawable.icon_arrow_down);
                    settingsRowViews.ssaidText.setVisibility(8);
                    return;
                }
                settingsRowViews.details.setVisibility(0);
                settingsRowViews.row1.setVisibility(0);
                // row2 is only shown on API 28 and below. On newer versions it stays GONE from the
                // last collapse.
                if (Build.VERSION.SDK_INT <= 28) {
                    settingsRowViews.row2.setVisibility(0);
                }
                settingsRowViews.row3.setVisibility(0);
                settingsRowViews.row4.setVisibility(0);
                settingsRowViews.row5.setVisibility(0);
                settingsRowViews.arrowIcon.setImageResource(R.drawable.icon_arrow_up);
                if (settingListAdapter3.settings.isUseSsaid()) {
                    settingsRowViews.ssaidText.setVisibility(0);
                    settingsRowViews.ssaidText.setText("SSAID : " + str);
                    return;
                }
                settingsRowViews.ssaidText.setVisibility(8);
                return;
            case 1:
                // The toggle is set from the value before the flip, so it ends up matching the new
                // setting.
                settingsRowViews.toggle1.setSelected(!settingListAdapter3.settings.isUseSsl());
                settingListAdapter3.settings.setUseSsl(!settingListAdapter3.settings.isUseSsl());
                if (settingListAdapter3.settings.isUseSsl()) {
                    settingsRowViews.row1.setEnabled(true);
                    settingsRowViews.row1.setAlpha(1.0f);
                    if (settingListAdapter3.settings.isUseSsaid()) {
                        settingsRowViews.ssaidText.setVisibility(0);
                        settingsRowViews.ssaidText.setText("SSAID : " + str);
                    } else {
                        settingsRowViews.ssaidText.setVisibility(8);
                    }
                    settingsRowViews.row2.setEnabled(true);
                    settingsRowViews.row2.setAlpha(1.0f);
                    settingsRowViews.row4.setEnabled(true);
                    settingsRowViews.row4.setAlpha(1.0f);
                    // row5 (device login) stays usable only while at least one identifier option
                    // is on: SSAID, IMEI or phone number.
                    if (settingListAdapter3.settings.isUseSsaid() || settingListAdapter3.settings.isUseImei() || settingListAdapter3.settings.isUsePhoneNumber()) {
                        settingsRowViews.row5.setEnabled(true);
                        settingsRowViews.row5.setAlpha(1.0f);
                        return;
                    } else {
                        settingsRowViews.row5.setEnabled(false);
                        settingsRowViews.row5.setAlpha(0.5f);
                        return;
                    }
                }
                // Turning SSL off clears every identifier option and device login, in both
                // settings and toggles. The dependent rows are then dimmed to half alpha and
                // disabled.
                settingListAdapter3.settings.setUseSsaid(false);
                settingsRowViews.toggle2.setSelected(false);
                settingsRowViews.ssaidText.setVisibility(8);
                settingListAdapter3.settings.setUseImei(false);
                settingsRowViews.toggle3.setSelected(false);
                settingListAdapter3.settings.setUsePhoneNumber(false);
                settingsRowViews.toggle4.setSelected(false);
                settingListAdapter3.settings.setUseDeviceLogin(false);
                settingsRowViews.toggle5.setSelected(false);
                settingsRowViews.row1.setEnabled(false);
                settingsRowViews.row1.setAlpha(0.5f);
                settingsRowViews.row2.setEnabled(false);
                settingsRowViews.row2.setAlpha(0.5f);
                settingsRowViews.row4.setEnabled(false);
                settingsRowViews.row4.setAlpha(0.5f);
                settingsRowViews.row5.setEnabled(false);
                settingsRowViews.row5.setAlpha(0.5f);
                return;
            default:
                settingsRowViews.toggle2.setSelected(!settingListAdapter3.settings.isUseSsaid());
                settingListAdapter3.settings.setUseSsaid(!settingListAdapter3.settings.isUseSsaid());
                if (settingListAdapter3.settings.isUseSsaid()) {
                    settingsRowViews.ssaidText.setVisibility(0);
                    settingsRowViews.ssaidText.setText("SSAID : " + str);
                    // setOn*Listener replaces any earlier listener, so enabling again does not
                    // stack them. Turning SSAID off leaves these listeners attached.
                    settingsRowViews.row1.setOnTouchListener(new DispatchTouchListener(this, 7));
                    settingsRowViews.row1.setOnLongClickListener(new LongClickHandler(0, this));
                } else {
                    settingsRowViews.ssaidText.setVisibility(8);
                }
                // These checks read the toggle views, not settings, so the toggles must mirror
                // settings. With no identifier selected, device login is also forced off.
                if (settingsRowViews.toggle2.isSelected() || settingsRowViews.toggle3.isSelected() || settingsRowViews.toggle4.isSelected()) {
                    settingsRowViews.row5.setEnabled(true);
                    settingsRowViews.row5.setAlpha(1.0f);
                    return;
                } else {
                    settingsRowViews.toggle5.setSelected(false);
                    settingListAdapter3.settings.setUseDeviceLogin(false);
                    settingsRowViews.row5.setEnabled(false);
                    settingsRowViews.row5.setAlpha(0.5f);
                    return;
                }
        }
    }
}
