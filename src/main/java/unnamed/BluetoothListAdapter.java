/*
 * Turns each SettingItem of items into a freshly inflated row view, with the layout chosen by
 * position and by the item's fields. The headset, button and battery switches read their state
 * from settings, not from item.state. Branch order matters: the last position wins, then positions
 * 1, 2 and 4, then the activity's BLE scan row, then a null subtitle for a section head; anything
 * else is a radio row. convertView is ignored, so every call inflates anew.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.BlueToothActivity;

import java.util.ArrayList;

/**
 * Rows of the embedded Bluetooth settings (BlueToothActivity.onCreate builds them): section heads,
 * the headset (1) and button (2) connections with their switches, the description (4), the button
 * models as radio rows (the standard BLE one with its device picker) and the battery saving switch last. Row taps go to ListItemClickListener 9.
 */
public final class BluetoothListAdapter extends BaseAdapter {
    public BlueToothActivity activity;
    public ArrayList items;
    public LayoutInflater inflater;
    public AppSettings settings;
    public AudioRouter audioRouter;
    public BluetoothAdapter bluetoothAdapter;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SettingItem item = (SettingItem) items.get(position);
        View v;
        // Tested first: with three items, position 2 becomes the battery switch rather than the
        // button row.
        if (position == items.size() - 1) {
            // The switch row that ListItemClickListener 9 (row 13) looks up as vox_switch_button.
            v = inflater.inflate(R.layout.custom_voice_ptt_vox, parent, false);
            ((TextView) v.findViewById(R.id.vox_title)).setText(item.title);
            // Hides the sensitivity controls of the shared VOX layout, leaving only the title and
            // the switch.
            v.findViewById(R.id.vox_sense_setting_layout).setVisibility(View.GONE);
            v.findViewById(R.id.vox_switch_button).setActivated(settings.bluetoothBatterySaveMode);
        } else if (position == 1 || position == 2) {
            v = inflater.inflate(R.layout.em_custom_notificaton_setting_list, parent, false);
            ((TextView) v.findViewById(R.id.notification_setting_txt)).setText(item.title + " : " + item.subtitle);
            // Position 1 reads notBluetoothHeadset and position 2 reads notBluetoothPttButton.
            v.findViewById(R.id.notification_switch_button).setActivated(position == 1 ? settings.notBluetoothHeadset : settings.notBluetoothPttButton);
        } else if (position == 4) {
            v = inflater.inflate(R.layout.em_custom_other_setting_explain, parent, false);
            ((TextView) v.findViewById(R.id.other_setting_explain)).setText(item.title);
        } else if (activity != null && position == activity.bleScanRow) {
            // The standard BLE row: once chosen, its device picker opens the scan (ActivityActionListener 7).
            v = inflater.inflate(R.layout.custom_select_ble, parent, false);
            ((TextView) v.findViewById(R.id.ptt_setting_title2)).setText(item.title);
            ((TextView) v.findViewById(R.id.ptt_sub_explain2)).setText(item.subtitle);
            // State 1 marks the chosen model, and only then is the device picker below shown.
            v.findViewById(R.id.ptt_setting_radio2).setActivated(item.state == 1);
            // A null or blank saved name leaves the bare SelectDevice text; otherwise " - " and
            // the name are appended.
            String name = settings.bluetoothButtonName;
            ((TextView) v.findViewById(R.id.title)).setText(activity.getString(R.string.SelectDevice)
                    + (name == null || name.trim().equals("") ? "" : " - " + name));
            v.findViewById(R.id.device_layout).setVisibility(item.state == 1 ? View.VISIBLE : View.GONE);
            // A new listener is made on every getView call and gets this adapter for action 7.
            v.findViewById(R.id.device_layout).setOnClickListener(new ActivityActionListener(this, 7));
        } else if (item.subtitle == null) {
            // A null subtitle alone marks a section head, so a radio row needs a non-null
            // subtitle.
            v = inflater.inflate(R.layout.em_custom_setting_sub_head, parent, false);
            ((TextView) v.findViewById(R.id.sub_head_txt)).setText(item.title);
        } else {
            v = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
            TextView title = (TextView) v.findViewById(R.id.ptt_setting_title);
            title.setText(item.title);
            title.setActivated(item.state == 1);
            v.findViewById(R.id.ptt_setting_radio).setActivated(item.state == 1);
        }
        if (activity != null) {
            // Runs after every branch, so each row type gets the locale font, but only when
            // activity is set.
            activity.applyFontForLocale(activity, v);
        }
        return v;
    }
}
