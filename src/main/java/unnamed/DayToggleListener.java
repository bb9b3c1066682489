/*
 * Flips one weekday of the emergency schedule when a view is clicked. The mode chosen at
 * construction picks the day. Each click toggles that day's flag in the adapter's AppSettings and
 * stores the same value as a boolean preference. It then asks the EmergencySettingActivity to
 * start the PTT service with the time-set action and to recompute its emergency schedule. Last, it
 * tells the adapter that its data changed.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.ui.EmergencySettingActivity;

public final class DayToggleListener implements View.OnClickListener {
    /**
     * Day index: 0 Sunday, 1 Monday, 2 Tuesday, 3 Wednesday, 4 Thursday, 5 Friday; every other
     * value, negative ones included, falls to the default branch and toggles Saturday.
     */
    public final int mode;
    /**
     * Must expose emergencySetting as an EmergencySettingActivity and holder as an AppSettings;
     * both are cast on each click, so other types throw ClassCastException.
     */
    public final SettingsAdapter4 adapter;

    public DayToggleListener(SettingsAdapter4 ph, int i) {
        this.mode = i;
        this.adapter = ph;
    }

    /**
     * Each click inverts the current value rather than setting a fixed one, so two clicks return
     * the day to its starting state.
     */
    @Override
    public final void onClick(View view) {
        // Every branch follows the same steps in the same order; only the field and the preference
        // key differ. Example: mode 2 with tuesday true sets tuesday to false and writes
        // KEY_TUESDAY as FALSE; a second click sets both back to true.
        switch (this.mode) {
            case 0:
                EmergencySettingActivity emergencySettingActivity = (EmergencySettingActivity) this.adapter.emergencySetting;
                AppSettings appSettings = (AppSettings) this.adapter.holder;
                // The in-memory flag and the stored preference are written together with the same
                // value, so they stay in step after every click.
                if (appSettings.sunday) {
                    appSettings.sunday = false;
                    appSettings.putBooleanPreference("KEY_SUNDAY", Boolean.FALSE);
                } else {
                    appSettings.sunday = true;
                    appSettings.putBooleanPreference("KEY_SUNDAY", Boolean.TRUE);
                }
                // Runs only after the flag and the preference hold the new value; the service
                // start is passed the android.intent.action.TIME_SET action string.
                emergencySettingActivity.startPttService("android.intent.action.TIME_SET");
                emergencySettingActivity.updateEmergencySchedule();
                // Notifying last lets the adapter rebind its rows with the flag already toggled.
                this.adapter.notifyDataSetChanged();
                break;
            case 1:
                EmergencySettingActivity emergencySettingActivity2 = (EmergencySettingActivity) this.adapter.emergencySetting;
                AppSettings appSettings2 = (AppSettings) this.adapter.holder;
                if (appSettings2.monday) {
                    appSettings2.monday = false;
                    appSettings2.putBooleanPreference("KEY_MONDAY", Boolean.FALSE);
                } else {
                    appSettings2.monday = true;
                    appSettings2.putBooleanPreference("KEY_MONDAY", Boolean.TRUE);
                }
                emergencySettingActivity2.startPttService("android.intent.action.TIME_SET");
                emergencySettingActivity2.updateEmergencySchedule();
                this.adapter.notifyDataSetChanged();
                break;
            case 2:
                EmergencySettingActivity emergencySettingActivity3 = (EmergencySettingActivity) this.adapter.emergencySetting;
                AppSettings appSettings3 = (AppSettings) this.adapter.holder;
                if (appSettings3.tuesday) {
                    appSettings3.tuesday = false;
                    appSettings3.putBooleanPreference("KEY_TUESDAY", Boolean.FALSE);
                } else {
                    appSettings3.tuesday = true;
                    appSettings3.putBooleanPreference("KEY_TUESDAY", Boolean.TRUE);
                }
                emergencySettingActivity3.startPttService("android.intent.action.TIME_SET");
                emergencySettingActivity3.updateEmergencySchedule();
                this.adapter.notifyDataSetChanged();
                break;
            case 3:
                EmergencySettingActivity emergencySettingActivity4 = (EmergencySettingActivity) this.adapter.emergencySetting;
                AppSettings appSettings4 = (AppSettings) this.adapter.holder;
                if (appSettings4.wednesday) {
                    appSettings4.wednesday = false;
                    appSettings4.putBooleanPreference("KEY_WEDNESDAY", Boolean.FALSE);
                } else {
                    appSettings4.wednesday = true;
                    appSettings4.putBooleanPreference("KEY_WEDNESDAY", Boolean.TRUE);
                }
                emergencySettingActivity4.startPttService("android.intent.action.TIME_SET");
                emergencySettingActivity4.updateEmergencySchedule();
                this.adapter.notifyDataSetChanged();
                break;
            case 4:
                EmergencySettingActivity emergencySettingActivity5 = (EmergencySettingActivity) this.adapter.emergencySetting;
                AppSettings appSettings5 = (AppSettings) this.adapter.holder;
                if (appSettings5.thursday) {
                    appSettings5.thursday = false;
                    appSettings5.putBooleanPreference("KEY_THURSDAY", Boolean.FALSE);
                } else {
                    appSettings5.thursday = true;
                    appSettings5.putBooleanPreference("KEY_THURSDAY", Boolean.TRUE);
                }
                emergencySettingActivity5.startPttService("android.intent.action.TIME_SET");
                emergencySettingActivity5.updateEmergencySchedule();
                this.adapter.notifyDataSetChanged();
                break;
            case 5:
                EmergencySettingActivity emergencySettingActivity6 = (EmergencySettingActivity) this.adapter.emergencySetting;
                AppSettings appSettings6 = (AppSettings) this.adapter.holder;
                if (appSettings6.friday) {
                    appSettings6.friday = false;
                    appSettings6.putBooleanPreference("KEY_FRIDAY", Boolean.FALSE);
                } else {
                    appSettings6.friday = true;
                    appSettings6.putBooleanPreference("KEY_FRIDAY", Boolean.TRUE);
                }
                emergencySettingActivity6.startPttService("android.intent.action.TIME_SET");
                emergencySettingActivity6.updateEmergencySchedule();
                this.adapter.notifyDataSetChanged();
                break;
            // Reached for mode 6 and for any value outside 0 to 5.
            default:
                EmergencySettingActivity emergencySettingActivity7 = (EmergencySettingActivity) this.adapter.emergencySetting;
                AppSettings appSettings7 = (AppSettings) this.adapter.holder;
                if (appSettings7.saturday) {
                    appSettings7.saturday = false;
                    appSettings7.putBooleanPreference("KEY_SATURDAY", Boolean.FALSE);
                } else {
                    appSettings7.saturday = true;
                    appSettings7.putBooleanPreference("KEY_SATURDAY", Boolean.TRUE);
                }
                emergencySettingActivity7.startPttService("android.intent.action.TIME_SET");
                emergencySettingActivity7.updateEmergencySchedule();
                this.adapter.notifyDataSetChanged();
                break;
        }
    }
}
