/*
 * Builds each settings row from a Pair in items, whose first element is an Integer row type and
 * whose second is a String array of texts. getView switches on the type, inflates a fresh layout,
 * sizes its text through applyListFont, reads current values from settings and attaches a listener
 * carrying this adapter and a kind number. The deletion cycle rows turn stored numeric codes into
 * text through cycleText, so each row shows the AppSettings values read when it is drawn.
 */
package unnamed;

import android.app.Dialog;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.PushToTalkRecordSettingActivity;

import java.util.ArrayList;

/**
 * Rows of the phone PTT record settings screen (the embedded screen's PushToTalkRecordSettingAdapter
 * is its twin). Each item is a Pair of the row type and its texts; items is one of fullItems,
 * offItems and basicItems. Row clicks go to SettingsClickListener3 (kinds as listed there) and
 * the last-PTT-play switch to ButtonClickListener 11; the deletion cycle rows (1, 6) are opened
 * by the list's item click.
 */
public final class HistorySizeAdapter extends BaseAdapter {
    public PushToTalkRecordSettingActivity activity;
    public AppSettings settings;
    public LayoutInflater inflater;
    /**
     * getCount and getView read this list directly, so it must be set before the list view asks
     * for rows; a null list throws NullPointerException.
     */
    public ArrayList items;
    public ArrayList fullItems;
    public ArrayList offItems;
    public ArrayList basicItems;
    public Dialog dialog;
    public long freeSize;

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
        // Every row has id 0, so nothing may rely on item ids to tell rows apart.
        return 0L;
    }

    /** The list font setting: 2 makes the text smaller, 0 larger, by 10px (5px below 20px). */
    private void applyListFont(TextView view) {
        float size = view.getTextSize();
        // Worked example: an 18px text with listFontType 2 becomes 13px; a 30px text with type 0
        // becomes 40px; any other type leaves the size as is.
        float step = size < 20.0f ? 5.0f : 10.0f;
        int fontType = settings.listFontType;
        // The size > 5 test keeps the smallest texts from shrinking further; a 5px text stays 5px.
        if (fontType == 2 && size > 5.0f) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size - step);
        } else if (fontType == 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + step);
        }
    }

    /** The deletion cycle codes as the deletion cycle screens store them. */
    private String cycleText(String code) {
        // parseInt throws NumberFormatException on a code that is not a number, and that
        // propagates out of getView.
        int history = Integer.parseInt(code);
        if (history == 0) {
            return activity.getString(R.string.Capacity);
        }
        // hours is indexed by the code itself while days and counts use an offset: code 3 gives 2
        // hours, code 8 gives 3 days (days[2]), code 14 gives 50 entries (counts[2]).
        int[] hours = {0, 0, 1, 2, 6, 12};
        int[] days = {1, 2, 3, 5, 7};
        int[] counts = {10, 20, 50, 100, 200};
        if (history >= 2 && history <= 5) {
            return MiscUtils.appendStringResource(activity, R.string.Hours, new StringBuilder(hours[history] + " "));
        } else if (history >= 6 && history <= 10) {
            return MiscUtils.appendStringResource(activity, R.string.Day, new StringBuilder(days[history - 6] + " "));
        } else if (history >= 12 && history <= 16) {
            return MiscUtils.appendStringResource(activity, R.string.Datas, new StringBuilder(counts[history - 12] + " "));
        }
        // Codes 1 and 11, negative codes and codes above 16 fall through to null.
        return null;
    }

    /**
     * Inflates a text-and-switch row; a kind below 0 attaches no listener, leaving the caller to
     * set its own.
     */
    private View switchRow(int layout, int textId, int switchId, String[] strings, boolean on, ViewGroup parent, int kind) {
        View v = inflater.inflate(layout, parent, false);
        TextView text = (TextView) v.findViewById(textId);
        applyListFont(text);
        if (strings.length > 0) {
            text.setText(strings[0]);
        }
        v.findViewById(switchId).setActivated(on);
        if (kind >= 0) {
            v.setOnClickListener(new SettingsClickListener3(this, kind));
        }
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pair item = (Pair) items.get(position);
        String[] strings = (String[]) item.second;
        // The casts fail with ClassCastException unless item.first is an Integer and item.second a
        // String array.
        int type = (Integer) item.first;
        // Read once per call for the rows that show the last-PTT-play button mode (types 9 to 13).
        SideButtonMode buttonType = settings.lastPttPlayButtonType;
        View v;
        // No listed type reuses convertView; each call inflates a new view.
        switch (type) {
            case 0:
            case 2:
            case 8: {
                v = inflater.inflate(R.layout.custom_setting_sub_head, parent, false);
                TextView t = (TextView) v.findViewById(R.id.sub_head_txt);
                applyListFont(t);
                if (strings.length > 0) {
                    t.setText(strings[0]);
                }
                break;
            }
            case 1:
            case 6:
            case 5: {
                v = inflater.inflate(R.layout.custom_other_setting_storage, parent, false);
                TextView title = (TextView) v.findViewById(R.id.storage_capacity);
                TextView value = (TextView) v.findViewById(R.id.storage_capacity_mb);
                TextView mb = (TextView) v.findViewById(R.id.txt_mb);
                applyListFont(title);
                applyListFont(value);
                applyListFont(mb);
                if (strings.length > 0) {
                    title.setText(strings[0]);
                }
                // The storage row shows the size setting as plain text and opens kind 3 of
                // SettingsClickListener3.
                if (type == 5) {
                    value.setText("" + settings.pttHistoryStorageSize);
                    v.setOnClickListener(new SettingsClickListener3(this, 3));
                } else {
                    // Row 1 shows the chat deletion cycle, row 6 the PTT one; the text sits in
                    // storage_capacity_mb, which the item click hands to the deletion cycle screen.
                    value.setText(cycleText(position == 1 ? settings.chatSelectDeletion : settings.pttSelectDeletion));
                    // The choice is by position, not type: only the row at position 1 reads
                    // chatSelectDeletion, any other type 1 or 6 row reads pttSelectDeletion; the
                    // MB label is hidden for both.
                    mb.setVisibility(View.GONE);
                }
                break;
            }
            case 3:
                // Kind 1 of SettingsClickListener3 handles taps on the history saving switch,
                // whose state is savePttHistory.
                v = switchRow(R.layout.custom_other_setting_switch_btn, R.id.other_setting_explain, R.id.other_setting_switch_button,
                        strings, settings.savePttHistory, parent, 1);
                break;
            case 4:
                // Without history saving an empty cell keeps the later rows at their positions.
                if (settings.savePttHistory) {
                    // Kind 2 handles the sending-history switch, shown only while history saving
                    // is on.
                    v = switchRow(R.layout.custom_my_account_auto_login, R.id.auto_login_txt, R.id.auto_login_switch_button,
                            strings, settings.saveSendingPttHistory, parent, 2);
                } else {
                    v = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                }
                break;
            case 7: {
                v = inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                TextView t = (TextView) v.findViewById(R.id.my_profile_txt);
                applyListFont(t);
                if (strings.length > 0) {
                    t.setText(strings[0]);
                }
                v.setOnClickListener(new SettingsClickListener3(this, 4));
                break;
            }
            case 9:
                v = switchRow(R.layout.custom_other_setting_switch_btn, R.id.other_setting_explain, R.id.other_setting_switch_button,
                        strings, buttonType != SideButtonMode.OFF, parent, -1);
                // The switch is on for any mode but OFF; switchRow was given -1, so this
                // ButtonClickListener, holding the mode read at draw time, is the row's only click
                // listener.
                v.setOnClickListener(new ButtonClickListener(11, this, buttonType));
                break;
            case 10:
            case 11: {
                v = inflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
                TextView t = (TextView) v.findViewById(R.id.ptt_setting_title);
                applyListFont(t);
                if (strings.length > 0) {
                    t.setText(strings[0]);
                }
                // Type 10 is active for VOLUME_UP and opens kind 5; type 11 is active for
                // VOLUME_DOWN and opens kind 6.
                boolean on = buttonType == (type == 10 ? SideButtonMode.VOLUME_UP : SideButtonMode.VOLUME_DOWN);
                t.setActivated(on);
                v.findViewById(R.id.ptt_setting_radio).setActivated(on);
                v.setOnClickListener(new SettingsClickListener3(this, type == 10 ? 5 : 6));
                break;
            }
            case 12: {
                v = inflater.inflate(R.layout.custom_push_to_talk_radio_button2, parent, false);
                TextView t = (TextView) v.findViewById(R.id.ptt_setting_title2);
                TextView explain = (TextView) v.findViewById(R.id.ptt_sub_explain2);
                applyListFont(t);
                applyListFont(explain);
                boolean on = buttonType == SideButtonMode.CUSTOM;
                // Both texts need at least two strings; with fewer, the layout's own texts stay in
                // place.
                if (strings.length > 1) {
                    // A value of -1 shows the description alone; with CUSTOM set and a value of 24
                    // it reads "description (24)".
                    t.setText(strings[0]);
                    // The chosen key code follows the description while the custom key is used.
                    explain.setText(on && settings.lastPttPlayButtonValue != -1 ? strings[1] + " (" + settings.lastPttPlayButtonValue + ")" : strings[1]);
                }
                t.setActivated(on);
                v.findViewById(R.id.ptt_setting_radio2).setActivated(on);
                v.setOnClickListener(new SettingsClickListener3(this, 7));
                break;
            }
            case 13:
            case 14: {
                v = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);
                TextView t = (TextView) v.findViewById(R.id.share_my_location_txt);
                TextView explain = (TextView) v.findViewById(R.id.share_my_location_explain);
                applyListFont(t);
                applyListFont(explain);
                if (strings.length > 0) {
                    t.setText(strings[0]);
                }
                explain.setText(strings.length > 1 ? strings[1] : "");
                ImageView switchButton = (ImageView) v.findViewById(R.id.location_switch_button);
                if (type == 13) {
                    // Usable only while a volume key is the button.
                    boolean volumeKey = buttonType == SideButtonMode.VOLUME_DOWN || buttonType == SideButtonMode.VOLUME_UP;
                    // Drawing this row writes to settings: whenever the mode is not a volume key,
                    // the media-playing option is forced off before its switch is shown.
                    if (!volumeKey) {
                        settings.setUseLastPttPlayButtonWhenMediaPlayingCustomButton(false);
                    }
                    // The row stays in the list but is disabled and drawn at half opacity.
                    v.setEnabled(volumeKey);
                    t.setAlpha(volumeKey ? 1.0f : 0.5f);
                    switchButton.setAlpha(volumeKey ? 1.0f : 0.5f);
                    switchButton.setActivated(settings.useLastPttPlayButtonWhenMediaPlayingCustomButton);
                    v.setOnClickListener(new SettingsClickListener3(this, 8));
                } else {
                    // Type 14 shows the screen-off option and opens kind 0.
                    switchButton.setActivated(settings.useLastPttPlayButtonWhenScreenOff);
                    v.setOnClickListener(new SettingsClickListener3(this, 0));
                }
                break;
            }
            default:
                // Unknown row types return the recycled view as given.
                v = convertView;
        }
        return v;
    }
}
