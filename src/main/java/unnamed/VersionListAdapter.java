/*
 * Builds the rows of the about screen's list from SettingItem entries, choosing each row's layout
 * purely by position. getView picks one of two position layouts from activity.disableService and
 * settings.isStoreVersion(). Most rows are inflated fresh on every call, but the update row and
 * the note row are cached and reused. Positions a layout does not map get convertView back. The
 * update row attaches an UpgradeClickListener and shows its icon when the item's minValue is 1.
 */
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
    /**
     * SettingItem entries indexed by row position; getCount returns its size, so it must be set
     * before the list asks for rows.
     */
    public ArrayList items;
    public AboutProPTTActivity activity;
    public LayoutInflater inflater;
    public PttRepository settings;
    /**
     * getView writes this only while building row 1, so once that row is shown it holds 1.
     */
    public int lastClickedPosition = 0;
    public AlertDialog updateInfo;
    /**
     * These hold the last view built for each row kind. updateView and versionContentView are
     * reused on later calls, while the others are replaced on each call.
     */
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
        // Always null; getView reads items directly rather than through getItem.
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
        String disableService = activity.disableService;
        if (disableService == null) {
            activity.disableService = "auto";
            disableService = "auto";
        }
        // "false", or "auto" when isStoreVersion() is true, selects the twelve-position layout (0
        // to 11). Any other value, such as "auto" on a non-store build, selects the nine-position
        // layout (0 to 8) below.
        if ((disableService.equals("auto") && settings.isStoreVersion()) || disableService.equals("false")) {
            switch (position) {
                case 0:
                case 9:
                case 10:
                case 11:
                    this.versionView = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                    TextView versionTitle = (TextView) this.versionView.findViewById(R.id.latest_version_title);
                    // Only position 0 keeps empty true, so it gets default_color while positions
                    // 9, 10 and 11 get dark_gray_color.
                    boolean empty = true;
                    TextView versionContent = (TextView) this.versionView.findViewById(R.id.latest_version_content);
                    versionTitle.setText(((SettingItem) items.get(position)).title);
                    versionContent.setText(((SettingItem) items.get(position)).subtitle);
                    if (position != 0) {
                        empty = false;
                    }
                    int color = empty ? activity.getColor(R.color.default_color) : activity.getColor(R.color.dark_gray_color);
                    versionTitle.setTextColor(color);
                    versionContent.setTextColor(color);
                    return this.versionView;
                case 1:
                    this.lastClickedPosition = position;
                    View updateRow = this.updateView;
                    // The update row is inflated once and then reused. A new UpgradeClickListener
                    // is still attached on every call and replaces the previous one.
                    if (updateRow == null) {
                        updateRow = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                        this.updateView = updateRow;
                    }
                    TextView updateTitle = (TextView) updateRow.findViewById(R.id.latest_version_title);
                    TextView updateContent = (TextView) this.updateView.findViewById(R.id.latest_version_content);
                    updateContent.setTextColor(activity.getColor(R.color.default_color));
                    ImageView updateIcon = (ImageView) this.updateView.findViewById(R.id.img_update);
                    // This layout passes 0 as the listener's last argument; the nine-position
                    // layout passes 1.
                    this.updateView.setOnClickListener(new UpgradeClickListener(this, updateIcon, 0));
                    updateTitle.setText(((SettingItem) items.get(position)).title);
                    updateContent.setText(((SettingItem) items.get(position)).subtitle);
                    // Visibility is only ever set to VISIBLE, and the row view is reused, so an
                    // icon once shown stays shown on later calls.
                    if (((SettingItem) items.get(position)).minValue == 1) {
                        updateIcon.setVisibility(View.VISIBLE);
                    }
                    return this.updateView;
                case 2:
                case 5:
                case 8:
                    this.emptyItemView = inflater.inflate(R.layout.custom_empty_item, parent, false);
                    return this.emptyItemView;
                case 3:
                case 4:
                    // When getServerType() is 4, positions 3 and 4 become blank cells and their
                    // items are not read. Otherwise each shows its item's title in the profile
                    // layout.
                    if (settings.getServerType() == 4) {
                        this.emptyCellView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                        return this.emptyCellView;
                    }
                    this.emptyCellView = this.inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                    TextView profileStyleText = (TextView) this.emptyCellView.findViewById(R.id.my_profile_txt);
                    profileStyleText.setText(((SettingItem) items.get(position)).title);
                    return this.emptyCellView;
                case 6:
                    // The note row is cached like the update row; its subtitle uses the explain
                    // color.
                    View noteRow = this.versionContentView;
                    if (noteRow == null) {
                        noteRow = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                        this.versionContentView = noteRow;
                    }
                    TextView noteTitle = (TextView) noteRow.findViewById(R.id.latest_version_title);
                    TextView noteContent = (TextView) this.versionContentView.findViewById(R.id.latest_version_content);
                    noteTitle.setText(((SettingItem) items.get(position)).title);
                    noteContent.setText(((SettingItem) items.get(position)).subtitle);
                    noteContent.setTextColor(activity.getColor(R.color.explain_confirm_save_color));
                    return this.versionContentView;
                case 7:
                    this.profileView = this.inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                    TextView profileText = (TextView) this.profileView.findViewById(R.id.my_profile_txt);
                    profileText.setText(((SettingItem) items.get(position)).title);
                    return this.profileView;
            }
            // Only positions outside 0 to 11 reach here, and they get convertView back unchanged,
            // which may be null.
            return convertView;
        }
        switch (position) {
            case 0:
            case 6:
            case 7:
            case 8:
                this.versionView = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                TextView versionTitle = (TextView) this.versionView.findViewById(R.id.latest_version_title);
                TextView versionContent = (TextView) this.versionView.findViewById(R.id.latest_version_content);
                versionTitle.setText(((SettingItem) items.get(position)).title);
                versionContent.setText(((SettingItem) items.get(position)).subtitle);
                // Same coloring rule as the other layout: position 0 gets default_color, and 6, 7
                // and 8 get dark_gray_color.
                boolean darkText = position != 0;
                int color = darkText ? activity.getColor(R.color.dark_gray_color) : activity.getColor(R.color.default_color);
                versionTitle.setTextColor(color);
                versionContent.setTextColor(color);
                return this.versionView;
            case 1:
                this.lastClickedPosition = position;
                View updateRow = this.updateView;
                if (updateRow == null) {
                    updateRow = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                    this.updateView = updateRow;
                }
                TextView updateTitle = (TextView) updateRow.findViewById(R.id.latest_version_title);
                TextView updateContent = (TextView) this.updateView.findViewById(R.id.latest_version_content);
                updateContent.setTextColor(activity.getColor(R.color.default_color));
                ImageView updateIcon = (ImageView) this.updateView.findViewById(R.id.img_update);
                this.updateView.setOnClickListener(new UpgradeClickListener(this, updateIcon, 1));
                updateTitle.setText(((SettingItem) items.get(position)).title);
                updateContent.setText(((SettingItem) items.get(position)).subtitle);
                if (((SettingItem) items.get(position)).minValue == 1) {
                    updateIcon.setVisibility(View.VISIBLE);
                }
                return this.updateView;
            case 2:
            case 5:
                this.emptyItemView = inflater.inflate(R.layout.custom_empty_item, parent, false);
                return this.emptyItemView;
            // Here position 3 is the note row that sits at 6 in the other layout. Both layouts
            // share versionContentView and updateView, so switching layouts reuses the same cached
            // views.
            case 3:
                View noteRow = this.versionContentView;
                if (noteRow == null) {
                    noteRow = inflater.inflate(R.layout.custom_latest_version_information, parent, false);
                    this.versionContentView = noteRow;
                }
                TextView noteTitle = (TextView) noteRow.findViewById(R.id.latest_version_title);
                TextView noteContent = (TextView) this.versionContentView.findViewById(R.id.latest_version_content);
                noteTitle.setText(((SettingItem) items.get(position)).title);
                noteContent.setText(((SettingItem) items.get(position)).subtitle);
                noteContent.setTextColor(activity.getColor(R.color.explain_confirm_save_color));
                return this.versionContentView;
            case 4:
                // Unlike positions 3 and 4 in the other layout, this profile-style row ignores the
                // server type.
                this.emptyCellView = this.inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                TextView profileText = (TextView) this.emptyCellView.findViewById(R.id.my_profile_txt);
                profileText.setText(((SettingItem) items.get(position)).title);
                return this.emptyCellView;
            default:
                return convertView;
        }
    }
}
