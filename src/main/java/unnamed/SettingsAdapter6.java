/*
 * Supplies ListView rows from a list of SettingItem objects, with behavior picked by type. Type 0,
 * set by the context constructor along with items and an inflater, shows each title in a plain
 * row, returns null items and uses positions as ids. Other types draw radio-button rows that show
 * selection when state is 1, while positions 1 and 11 become header rows. The int constructor sets
 * neither items nor inflater, so both must be assigned before the list asks for rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

public final class SettingsAdapter6 extends BaseAdapter {
    public final int type;
    /**
     * Every element must be a SettingItem, since getView casts each one; a null list makes
     * getCount throw.
     */
    public ArrayList items;
    public LayoutInflater mInflater;

    public int getCount() {
        switch (this.type) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    public Object getItem(int position) {
        switch (this.type) {
            case 0:
                return null;
            case 1:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    public long getItemId(int pos) {
        switch (this.type) {
            case 0:
                return (long) pos;
            case 1:
                return 0L;
            default:
                return 0L;
        }
    }

    public View getView(int pos, View view, ViewGroup parent) {
        TextView title;
        ImageView checked;
        switch (this.type) {
            case 0:
                // The recycled view passed in is ignored, so each call inflates a fresh row.
                view = this.mInflater.inflate(R.layout.custom_setting_ble, parent, false);
                ((TextView)view.findViewById(R.id.general_setting_txt)).setText(((SettingItem)this.items.get(pos)).title);
                return view;
            case 1:
                // Rows 1 and 11 are section headers without a radio button
                if (pos != 1 && pos != 11) {
                    // Every position except the two headers is an option row.
                    view = this.mInflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
                    title = (TextView)view.findViewById(R.id.ptt_setting_title);
                    // The 30-pixel left padding indents option titles under their headers.
                    title.setPadding(30, 0, 0, 0);
                    title.setText(((SettingItem)this.items.get(pos)).title);
                    checked = (ImageView)view.findViewById(R.id.ptt_setting_radio);
                    // State 1 activates both the title and the radio image so their drawables show
                    // the selected look; any other state clears it.
                    if (((SettingItem)this.items.get(pos)).state == 1) {
                        title.setActivated(true);
                        checked.setActivated(true);
                    } else {
                        title.setActivated(false);
                        checked.setActivated(false);
                    }
                } else {
                    // Header rows reuse the auto-login layout with its switch hidden, showing only
                    // the title.
                    view = this.mInflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                    ((ImageView)view.findViewById(R.id.auto_login_switch_button)).setVisibility(View.GONE);
                    ((TextView)view.findViewById(R.id.auto_login_txt)).setText(((SettingItem)this.items.get(pos)).title);
                }

                return view;
            default:
                // The same rendering as type 1, including headers at positions 1 and 11.
                if (pos != 1 && pos != 11) {
                    view = this.mInflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
                    title = (TextView)view.findViewById(R.id.ptt_setting_title);
                    title.setPadding(30, 0, 0, 0);
                    title.setText(((SettingItem)this.items.get(pos)).title);
                    checked = (ImageView)view.findViewById(R.id.ptt_setting_radio);
                    if (((SettingItem)this.items.get(pos)).state == 1) {
                        title.setActivated(true);
                        checked.setActivated(true);
                    } else {
                        title.setActivated(false);
                        checked.setActivated(false);
                    }
                } else {
                    view = this.mInflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                    ((ImageView)view.findViewById(R.id.auto_login_switch_button)).setVisibility(View.GONE);
                    ((TextView)view.findViewById(R.id.auto_login_txt)).setText(((SettingItem)this.items.get(pos)).title);
                }

                return view;
        }
    }

    public SettingsAdapter6(int type) {
        this.type = type;
    }

    public SettingsAdapter6(Context context, ArrayList items) {
        super();
        this.type = 0;
        this.items = items;
        // The inflater comes from the context's system service and is used for every row this
        // adapter builds.
        this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PttRepository.getInstance(context);
    }
}
