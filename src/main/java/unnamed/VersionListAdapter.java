package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.AboutProPTTActivity;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

/**
 * Each list position maps to a fixed row kind. The screen's disableService chooses between two position layouts, and
 * items must hold an entry for every position a layout reads.
 */
public final class VersionListAdapter extends BaseAdapter {
    public ArrayList items;
    public AboutProPTTActivity activity;
    public LayoutInflater inflater;
    public PttRepository settings;
    public int lastClickedPosition = 0;
    public AlertDialog updateInfo;
    public View profileView;
    public View emptyCellView;
    public View versionContentView;
    public View updateView;
    public View versionView;
    public View emptyItemView;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Always null; rows read items directly by position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PttRepository settings = this.settings;
        LayoutInflater inflater = this.inflater;
        ArrayList items = this.items;
        AboutProPTTActivity activity = this.activity;
        // A null disableService is written back as "auto" so later calls see the same value.
        String str = activity.disableService;
        if (str == null) {
            activity.disableService = "auto";
            str = "auto";
        }
        // The first layout is used for "false", or for "auto" when isStoreVersion() is true. Any
        // other value, including "auto" on a non-store build, uses the second layout.
        if ((str.equals("auto") && settings.isStoreVersion()) || str.equals("false")) {
            // Layout one: 0 and 9–11 text rows, 1 update row, 2, 5 and 8 spacers, 3 and 4
            // profile-style rows, 6 version note, 7 profile row.
            switch (position) {
                case 0:
                case 9:
                case 10:
                case 11:
                    View view = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                    this.versionView = view;
                    TextView latest_version_title = (TextView) view.findViewById(R.id.latest_version_title);
                    boolean empty = true;
                    TextView latest_version_content = (TextView) this.versionView.findViewById(R.id.latest_version_content);
                    String str2 = ((SettingItem) items.get(position)).title;
                    String str3 = ((SettingItem) items.get(position)).subtitle;
                    latest_version_title.setText(str2);
                    latest_version_content.setText(str3);
                    if (position != 0) {
                        empty = false;
                    }
                    // Row 0 is drawn in the default colour and rows 9–11 in dark gray, whatever
                    // the flag name suggests.
                    int color = empty ? activity.getColor(R.color.default_color) : activity.getColor(R.color.dark_gray_color);
                    latest_version_title.setTextColor(color);
                    latest_version_content.setTextColor(color);
                    return this.versionView;
                case 1:
                    // Set whenever the update row is drawn, not when it is clicked.
                    this.lastClickedPosition = position;
                    // The update row view is cached and reused. A new click listener replaces the
                    // old one on each call; its last argument is 0 in this layout and 1 in the
                    // other.
                    View view2 = this.updateView;
                    if (view2 == null) {
                        view2 = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                        this.updateView = view2;
                    }
                    TextView textView = (TextView) view2.findViewById(R.id.latest_version_title);
                    TextView textView2 = (TextView) this.updateView.findViewById(R.id.latest_version_content);
                    textView2.setTextColor(activity.getColor(R.color.default_color));
                    ImageView imageView = (ImageView) this.updateView.findViewById(R.id.img_update);
                    this.updateView.setOnClickListener(new UpgradeClickListener(this, imageView, 0));
                    textView.setText(((SettingItem) items.get(position)).title);
                    textView2.setText(((SettingItem) items.get(position)).subtitle);
                    // The icon is shown only when minValue is 1. No branch hides it, and the view
                    // is cached, so once shown it stays visible.
                    if (((SettingItem) items.get(position)).minValue == 1) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    return this.updateView;
                case 2:
                case 5:
                case 8:
                    View view3 = inflater.inflate(R.layout.custom_empty_item, parent, false);
                    this.emptyItemView = view3;
                    return view3;
                case 3:
                case 4:
                    // With server type 4, rows 3 and 4 become blank cells. Both rows write
                    // emptyCellView, so the field holds whichever row was built last.
                    if (settings.getServerType() == 4) {
                        View view4 = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                        this.emptyCellView = view4;
                        return view4;
                    }
                    View view5 = this.inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                    this.emptyCellView = view5;
                    TextView textView3 = (TextView) view5.findViewById(R.id.my_profile_txt);
                    String str4 = ((SettingItem) items.get(position)).title;
                    textView3.setText(str4);
                    return this.emptyCellView;
                case 6:
                    View view6 = this.versionContentView;
                    if (view6 == null) {
                        view6 = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                        this.versionContentView = view6;
                    }
                    TextView latest_version_title2 = (TextView) view6.findViewById(R.id.latest_version_title);
                    TextView latest_version_content2 = (TextView) this.versionContentView.findViewById(R.id.latest_version_content);
                    String str5 = ((SettingItem) items.get(position)).title;
                    String str6 = ((SettingItem) items.get(position)).subtitle;
                    latest_version_title2.setText(str5);
                    latest_version_content2.setText(str6);
                    latest_version_content2.setTextColor(activity.getColor(R.color.explain_confirm_save_color));
                    return this.versionContentView;
                case 7:
                    View inflate = this.inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                    this.profileView = inflate;
                    TextView textView4 = (TextView) inflate.findViewById(R.id.my_profile_txt);
                    int i = position;
                    String str7 = ((SettingItem) items.get(i)).title;
                    textView4.setText(str7);
                    return this.profileView;
            }
            // Positions outside the layout return convertView unchanged, which may be null.
            return convertView;
        }
        // Layout two: 0 and 6–8 text rows, 1 update row, 2 and 5 spacers, 3 version note, 4
        // profile row.
        switch (position) {
            case 0:
            case 6:
            case 7:
            case 8:
                View view7 = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                this.versionView = view7;
                TextView latest_version_title3 = (TextView) view7.findViewById(R.id.latest_version_title);
                TextView latest_version_content3 = (TextView) this.versionView.findViewById(R.id.latest_version_content);
                String str8 = ((SettingItem) items.get(position)).title;
                String str9 = ((SettingItem) items.get(position)).subtitle;
                latest_version_title3.setText(str8);
                latest_version_content3.setText(str9);
                // Same rule as the first layout: row 0 uses the default colour and all other text
                // rows use dark gray.
                boolean empty2 = position != 0;
                int color2 = empty2 ? activity.getColor(R.color.dark_gray_color) : activity.getColor(R.color.default_color);
                latest_version_title3.setTextColor(color2);
                latest_version_content3.setTextColor(color2);
                return this.versionView;
            case 1:
                this.lastClickedPosition = position;
                View view8 = this.updateView;
                if (view8 == null) {
                    view8 = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                    this.updateView = view8;
                }
                TextView textView5 = (TextView) view8.findViewById(R.id.latest_version_title);
                TextView textView6 = (TextView) this.updateView.findViewById(R.id.latest_version_content);
                textView6.setTextColor(activity.getColor(R.color.default_color));
                ImageView imageView2 = (ImageView) this.updateView.findViewById(R.id.img_update);
                this.updateView.setOnClickListener(new UpgradeClickListener(this, imageView2, 1));
                textView5.setText(((SettingItem) items.get(position)).title);
                textView6.setText(((SettingItem) items.get(position)).subtitle);
                if (((SettingItem) items.get(position)).minValue == 1) {
                    imageView2.setVisibility(View.VISIBLE);
                }
                return this.updateView;
            case 2:
            case 5:
                View view9 = inflater.inflate(R.layout.custom_empty_item, parent, false);
                this.emptyItemView = view9;
                return view9;
            case 3:
                // Cached like the update row, so text and colour are reapplied on every call.
                View view10 = this.versionContentView;
                if (view10 == null) {
                    view10 = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                    this.versionContentView = view10;
                }
                TextView latest_version_title4 = (TextView) view10.findViewById(R.id.latest_version_title);
                TextView latest_version_content4 = (TextView) this.versionContentView.findViewById(R.id.latest_version_content);
                String str10 = ((SettingItem) items.get(position)).title;
                String str11 = ((SettingItem) items.get(position)).subtitle;
                latest_version_title4.setText(str10);
                latest_version_content4.setText(str11);
                latest_version_content4.setTextColor(activity.getColor(R.color.explain_confirm_save_color));
                return this.versionContentView;
            case 4:
                View inflate2 = this.inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                this.emptyCellView = inflate2;
                TextView textView7 = (TextView) inflate2.findViewById(R.id.my_profile_txt);
                int i2 = position;
                String str12 = ((SettingItem) items.get(i2)).title;
                textView7.setText(str12);
                return this.emptyCellView;
            default:
                return convertView;
        }
    }
}
