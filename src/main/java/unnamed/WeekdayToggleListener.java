/*
 * Click handler for one weekday toggle in the emergency settings list. index picks the day: 0 is
 * Sunday through 5 is Friday, and any other value is Saturday. The click flips that day's flag on
 * the AppSettings object and writes the new value under the day's preference key; afterwards the
 * activity sends a TIME_SET service action and refreshes its emergency state, and the adapter
 * redraws.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.EmergencySettingActivity;

public final class WeekdayToggleListener implements View.OnClickListener {
    public final int index;
    public final SettingsAdapter4 holder;

    public WeekdayToggleListener(SettingsAdapter4 settingsAdapter4, int n) {
        this.index = n;
        this.holder = settingsAdapter4;
    }

    @Override
    public final void onClick(View view) {
        EmergencySettingActivity emergencySettingActivity;
        // Each case assigns emergencySettingActivity before breaking, which keeps it definitely
        // set for the calls after the switch; any new case must do the same.
        switch (this.index) {
            default:
                // holder.emergencySetting and holder.holder are cast to the activity and
                // AppSettings types, so the casts fail if the adapter holds other types.
                emergencySettingActivity = (EmergencySettingActivity)this.holder.emergencySetting;
                // For example, with saturday true the flag becomes false, KEY_SATURDAY is stored
                // as false, and control leaves the switch; otherwise both become true.
                if (((AppSettings)this.holder.holder).saturday) {
                    ((AppSettings)this.holder.holder).saturday = false;
                    ((AppSettings)this.holder.holder).putBooleanPreference("KEY_SATURDAY", false);
                    break;
                }
                ((AppSettings)this.holder.holder).saturday = true;
                ((AppSettings)this.holder.holder).putBooleanPreference("KEY_SATURDAY", true);
                break;
            case 0:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.emergencySetting;
                // Same flip pattern as the other days: the field and the KEY_SUNDAY preference
                // receive the same new value, so memory and storage agree.
                if (((AppSettings)this.holder.holder).sunday) {
                    ((AppSettings)this.holder.holder).sunday = false;
                    ((AppSettings)this.holder.holder).putBooleanPreference("KEY_SUNDAY", false);
                    break;
                }
                ((AppSettings)this.holder.holder).sunday = true;
                ((AppSettings)this.holder.holder).putBooleanPreference("KEY_SUNDAY", true);
                break;
            case 1:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.emergencySetting;
                if (((AppSettings)this.holder.holder).monday) {
                    ((AppSettings)this.holder.holder).monday = false;
                    ((AppSettings)this.holder.holder).putBooleanPreference("KEY_MONDAY", false);
                    break;
                }
                ((AppSettings)this.holder.holder).monday = true;
                ((AppSettings)this.holder.holder).putBooleanPreference("KEY_MONDAY", true);
                break;
            case 2:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.emergencySetting;
                if (((AppSettings)this.holder.holder).tuesday) {
                    ((AppSettings)this.holder.holder).tuesday = false;
                    ((AppSettings)this.holder.holder).putBooleanPreference("KEY_TUESDAY", false);
                    break;
                }
                ((AppSettings)this.holder.holder).tuesday = true;
                ((AppSettings)this.holder.holder).putBooleanPreference("KEY_TUESDAY", true);
                break;
            case 3:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.emergencySetting;
                if (((AppSettings)this.holder.holder).wednesday) {
                    ((AppSettings)this.holder.holder).wednesday = false;
                    ((AppSettings)this.holder.holder).putBooleanPreference("KEY_WEDNESDAY", false);
                    break;
                }
                ((AppSettings)this.holder.holder).wednesday = true;
                ((AppSettings)this.holder.holder).putBooleanPreference("KEY_WEDNESDAY", true);
                break;
            case 4:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.emergencySetting;
                if (((AppSettings)this.holder.holder).thursday) {
                    ((AppSettings)this.holder.holder).thursday = false;
                    ((AppSettings)this.holder.holder).putBooleanPreference("KEY_THURSDAY", false);
                    break;
                }
                ((AppSettings)this.holder.holder).thursday = true;
                ((AppSettings)this.holder.holder).putBooleanPreference("KEY_THURSDAY", true);
                break;
            case 5:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.emergencySetting;
                if (((AppSettings)this.holder.holder).friday) {
                    ((AppSettings)this.holder.holder).friday = false;
                    ((AppSettings)this.holder.holder).putBooleanPreference("KEY_FRIDAY", false);
                    break;
                }
                ((AppSettings)this.holder.holder).friday = true;
                ((AppSettings)this.holder.holder).putBooleanPreference("KEY_FRIDAY", true);
                break;
        }
        // These calls run for every index after the flag change, so the activity and its service
        // see the updated set of days before the list redraws.
        emergencySettingActivity.sendServiceAction("android.intent.action.TIME_SET");
        emergencySettingActivity.updateEmergencyState();
        // Called last, so the list redraws only after the stored flag and the activity state have
        // both changed.
        this.holder.notifyDataSetChanged();
    }
}
