package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

/**
 * A one-line list: the devices found by the embedded BLE scan (SettingItem rows, as SettingsAdapter6
 * shows them on the phone screen), or the plain strings of the pass period list.
 */
public final class DeviceListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList items;

    public DeviceListAdapter() {
    }

    public DeviceListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.custom_setting_ble, parent, false);
        Object item = items.get(position);
        ((TextView) view.findViewById(R.id.general_setting_txt)).setText(item instanceof SettingItem ? ((SettingItem) item).title : String.valueOf(item));
        return view;
    }
}
