package unnamed;

import android.view.View;

import com.lorletra.proptt.embedded.ui.EmergencySettingActivity;

/**
 * The index selects the day: 0 is Sunday through 5 is Friday, and any other index is Saturday.
 * Each press flips that day's flag.
 */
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
        switch (this.index) {
            default:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.activity;
                // The in-memory field is updated first, then the same value is written under the
                // day's KEY_ preference, so both stay equal after every press.
                if (((AppSettings)this.holder.settings).saturday) {
                    ((AppSettings)this.holder.settings).saturday = false;
                    ((AppSettings)this.holder.settings).putBooleanPreference("KEY_SATURDAY", false);
                    break;
                }
                ((AppSettings)this.holder.settings).saturday = true;
                ((AppSettings)this.holder.settings).putBooleanPreference("KEY_SATURDAY", true);
                break;
            case 0:
                // Each branch assigns emergencySettingActivity, which the lines after the switch
                // rely on. holder.activity must be an EmergencySettingActivity or the cast fails.
                emergencySettingActivity = (EmergencySettingActivity)this.holder.activity;
                if (((AppSettings)this.holder.settings).sunday) {
                    ((AppSettings)this.holder.settings).sunday = false;
                    ((AppSettings)this.holder.settings).putBooleanPreference("KEY_SUNDAY", false);
                    break;
                }
                ((AppSettings)this.holder.settings).sunday = true;
                ((AppSettings)this.holder.settings).putBooleanPreference("KEY_SUNDAY", true);
                break;
            case 1:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.activity;
                if (((AppSettings)this.holder.settings).monday) {
                    ((AppSettings)this.holder.settings).monday = false;
                    ((AppSettings)this.holder.settings).putBooleanPreference("KEY_MONDAY", false);
                    break;
                }
                ((AppSettings)this.holder.settings).monday = true;
                ((AppSettings)this.holder.settings).putBooleanPreference("KEY_MONDAY", true);
                break;
            case 2:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.activity;
                if (((AppSettings)this.holder.settings).tuesday) {
                    ((AppSettings)this.holder.settings).tuesday = false;
                    ((AppSettings)this.holder.settings).putBooleanPreference("KEY_TUESDAY", false);
                    break;
                }
                ((AppSettings)this.holder.settings).tuesday = true;
                ((AppSettings)this.holder.settings).putBooleanPreference("KEY_TUESDAY", true);
                break;
            case 3:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.activity;
                if (((AppSettings)this.holder.settings).wednesday) {
                    ((AppSettings)this.holder.settings).wednesday = false;
                    ((AppSettings)this.holder.settings).putBooleanPreference("KEY_WEDNESDAY", false);
                    break;
                }
                ((AppSettings)this.holder.settings).wednesday = true;
                ((AppSettings)this.holder.settings).putBooleanPreference("KEY_WEDNESDAY", true);
                break;
            case 4:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.activity;
                if (((AppSettings)this.holder.settings).thursday) {
                    ((AppSettings)this.holder.settings).thursday = false;
                    ((AppSettings)this.holder.settings).putBooleanPreference("KEY_THURSDAY", false);
                    break;
                }
                ((AppSettings)this.holder.settings).thursday = true;
                ((AppSettings)this.holder.settings).putBooleanPreference("KEY_THURSDAY", true);
                break;
            case 5:
                emergencySettingActivity = (EmergencySettingActivity)this.holder.activity;
                if (((AppSettings)this.holder.settings).friday) {
                    ((AppSettings)this.holder.settings).friday = false;
                    ((AppSettings)this.holder.settings).putBooleanPreference("KEY_FRIDAY", false);
                    break;
                }
                ((AppSettings)this.holder.settings).friday = true;
                ((AppSettings)this.holder.settings).putBooleanPreference("KEY_FRIDAY", true);
                break;
        }
        // After any day change a TIME_SET action goes to the service and the emergency state is
        // recomputed before the list is redrawn.
        emergencySettingActivity.sendServiceAction("android.intent.action.TIME_SET");
        emergencySettingActivity.updateEmergencyState();
        this.holder.notifyDataSetChanged();
    }
}
