/*
 * Builds the rows of several settings screens and of a user list for Android list views. One
 * adapter serves six row schemes, chosen by the viewType fixed at construction. getView switches
 * first on viewType and then on row position. For each position it inflates a layout, fills it
 * from the matching entry in items and from AppSettings, and disables and dims the row whenever
 * the matching RootActivity.appConfig value is set. Types 3 and 4 are passed to buildCompactView
 * and buildGeneralView. The untyped public fields are assigned by the caller before the first row
 * is requested, and each viewType reads and overwrites them as different types.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.GeneralSettingActivity;
import com.lorletra.proptt.embedded.ui.OtherSettingActivity;
import com.lorletra.proptt.ui.ChannelSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;
import java.util.Set;

/**
 * All behaviour depends on viewType. Types 0 and 1 build channel-button settings rows, type 2
 * builds user rows with presence and role icons, types 3 and 4 build general settings rows, and
 * any other value builds the remaining toggle rows. The type is fixed per instance, so one list
 * shows one scheme, and the other fields are public and set from outside.
 */
public final class SettingListAdapter extends BaseAdapter {
    /**
     * Used to inflate every row layout; every branch reads it without a null check, so it must be
     * assigned before getView is first called.
     */
    public LayoutInflater inflater;

    /**
     * Row data, read by position and kept as a raw list. Types 0, 1, 3, 4 and the default branch
     * cast entries to SettingItem, and type 2 casts them to Record. getCount returns its size for
     * every viewType, so the list is exactly as long as this list. Some rows also read fixed
     * indices: 3, 4, 8 and 9 in type 0, and 2 and 6 in type 1. Those entries must exist whenever
     * the rows that read them are drawn.
     */
    public ArrayList items;

    /**
     * Host object, cast differently per type. Types 0 and 1 cast it to two different
     * ChannelSettingActivity classes, types 3 and 4 to two GeneralSettingActivity classes, and the
     * default branch to OtherSettingActivity. Type 2 casts it to PttRepository, whose loadImage
     * supplies each user's picture. Everywhere except type 2 it serves as the context passed to
     * AppSettings.getInstance.
     */
    public Object activity;
    /**
     * Shared slot with more than one use. Types 0 and 1 read it as AppSettings to get the previous
     * and next button modes, and type 2 reads it as LocaleSettings to get the local user's id,
     * name and version. buildGeneralView and buildCompactView overwrite it with the lock icon of
     * row 3, and the default branch overwrites it with the last toggle row it built. Within one
     * viewType the reads and writes never collide: the types that write it never read it as
     * settings.
     */
    public Object settingsHolder;
    /**
     * Shared slot with more than one use. Type 2 reads it as the Set of user ids marked JOIN.
     * Types 0, 1, 3 and 4 overwrite it with the radio or switch image of the most recently built
     * row of that kind. The default branch overwrites it with the header view it returns for
     * position 0.
     */
    public Object stateView;
    /**
     * Shared slot with more than one use. Type 2 reads it as the ProPttChannelController that
     * chooses each user's role icon; when it is null, role icons are skipped. Types 0, 1, 3 and 4
     * overwrite it with the switch image of the last picker or toggle row built. The default
     * branch stores the position 4 view in it and returns it.
     */
    public Object autoLoginSwitch;
    /**
     * Selects the row scheme in getView, getItem and getItemId. Values 0 to 4 have their own
     * branch, and every other value goes to the default branch.
     */
    public final int viewType;

    /**
     * Only viewType is set here. The inflater, items and the object slots stay null until the
     * caller assigns them, which has to happen before the adapter's first getView.
     */
    public SettingListAdapter(int type) {
        this.viewType = type;
    }

    /**
     * Returns the row for position. For every type except 2, the convertView argument is replaced
     * by a freshly inflated layout, because neighbouring positions use different layouts and a
     * recycled view could have the wrong one. Type 2 recycles convertView, since all its rows
     * share one layout. When no inner case matches the position, the argument is returned as
     * passed in, which may be null.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Types 0, 1 and the default branch are built inline and return from inside their case.
        // Type 2 breaks out to the common return at the end, and types 3 and 4 return what their
        // helper builds.
        switch (viewType) {
            // Type 0 uses twelve positions, 0 to 11. Headers sit at 0, 5 and 10, and explanation
            // text at 1 and 6. Radio choices for the previous-channel button are at 2 and 3, with
            // its key picker at 4. Radio choices for the next-channel button are at 7 and 8, with
            // its picker at 9. Position 11 is a single switch.
            case 0:
                // The button modes that decide the shape of rows 4 and 9 come from this object.
                // The switch states in those rows and in row 11 come from
                // AppSettings.getInstance(activity), so the shape and the state are read through
                // two separate references.
                AppSettings preferences = (AppSettings) this.settingsHolder;
                LayoutInflater layoutInflater = this.inflater;
                ChannelSettingActivity activity = (ChannelSettingActivity) this.activity;
                ArrayList spinnerAdapter = this.items;
                // Each position is tied to one setting and, through items, to one entry.
                // Reordering or shortening items therefore changes which text each row shows, and
                // can move the fixed-index reads in rows 4 and 9 onto the wrong entries.
                switch (position) {
                    // Header rows show only the title of the SettingItem at this position.
                    case 0:
                    case 5:
                    case 10:
                        // Passing false inflates against parent for layout parameters without
                        // attaching the view, since the list attaches the returned row itself.
                        convertView = layoutInflater.inflate(R.layout.custom_setting_sub_head, parent, false);
                        TextView channel_Txt = (TextView) convertView.findViewById(R.id.sub_head_txt);
                        channel_Txt.setText(((SettingItem) spinnerAdapter.get(position)).title);
                        break;

                    // Explanation rows put the item's title into the explanation text view; the
                    // subtitle is not used in these rows.
                    case 1:
                    case 6:
                        convertView = layoutInflater.inflate(R.layout.custom_push_to_talk_explain, parent, false);
                        TextView channel_explain = (TextView) convertView.findViewById(R.id.ptt_setting_explain);
                        channel_explain.setText(((SettingItem) spinnerAdapter.get(position)).title);
                        break;

                    // Rows 2 and 3 are the two choices for the previous-channel button. The state
                    // of each SettingItem decides which one is drawn selected.
                    case 2:
                    case 3:
                        convertView = layoutInflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
                        TextView ptt_setting_count = (TextView) convertView.findViewById(R.id.ptt_setting_title);
                        ptt_setting_count.setText(((SettingItem) spinnerAdapter.get(position)).title);
                        // stateView is overwritten by every radio row, so it refers to whichever
                        // of rows 2, 3, 7 and 8 was built most recently.
                        this.stateView = (ImageView) convertView.findViewById(R.id.ptt_setting_radio);

                        // Only state 1 counts as selected. Any other value, including 0, draws
                        // both the label and the radio image as not activated, leaving the
                        // layout's activated-state drawables to show the choice.
                        if (((SettingItem) spinnerAdapter.get(position)).state == 1) {
                            ptt_setting_count.setActivated(true);
                            ((ImageView) this.stateView).setActivated(true);
                        } else {
                            ptt_setting_count.setActivated(false);
                            ((ImageView) this.stateView).setActivated(false);
                        }

                        // A previous-channel key code that is non-null and not blank after
                        // trimming means the configuration fixes this setting, so the row is
                        // disabled and drawn at half opacity. A value of only spaces trims to ""
                        // and leaves the row editable.
                        if (RootActivity.appConfig.prevChannelKeycode != null && !RootActivity.appConfig.prevChannelKeycode.trim().equals("")) {
                            // Prevent onClick event trigger
                            convertView.setEnabled(false);
                            convertView.setAlpha(0.5f);
                            break;
                        }

                        // Both outcomes are set explicitly, so the enabled state and opacity
                        // always follow the configuration value rather than the layout defaults.
                        convertView.setEnabled(true);
                        convertView.setAlpha(1.0f);
                        break;

                    // Row 4 is the custom key picker for the previous-channel button. It gets
                    // content only when the chosen mode is TargetMode.CUSTOM.
                    case 4:
                        // For any other mode an empty cell still occupies position 4, so rows 5 to
                        // 11 keep their indices and their entries in items.
                        if (preferences.previousChannelButtonType != TargetMode.CUSTOM) {
                            convertView = layoutInflater.inflate(R.layout.custom_empty_cell, parent, false);
                            break;
                        }

                        // The picker shows the title and subtitle of item 4, a switch for the
                        // previous-button choice, and the text of the key captured earlier.
                        convertView = layoutInflater.inflate(R.layout.custom_channel_setting_press_button, parent, false);
                        LinearLayout previous_key_detect_layout = (LinearLayout) convertView.findViewById(R.id.button_detect_layout);

                        TextView instructionDescrip = (TextView) convertView.findViewById(R.id.auto_login_txt);
                        TextView ptt_sub_explain = (TextView) convertView.findViewById(R.id.ptt_sub_explain3);
                        TextView ptt_selected_key = (TextView) convertView.findViewById(R.id.ptt_selected_key);

                        // The switch image is stored in autoLoginSwitch. Row 9 keeps its own
                        // switch in a local, so once row 4 has been built the field refers to the
                        // previous-button switch.
                        this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                        instructionDescrip.setText(((SettingItem) spinnerAdapter.get(position)).title);
                        ptt_sub_explain.setText(((SettingItem) spinnerAdapter.get(position)).subtitle);

                        // Load state from last time
                        ChangeChannelButtonType changeChannelButtonType = AppSettings.getInstance(activity).changeChannelButtonType;

                        // The switch is on only when the saved ChangeChannelButtonType is
                        // PREVIOUS. Row 9 checks for NEXT, so at most one of the two picker
                        // switches is shown active.
                        if (changeChannelButtonType == ChangeChannelButtonType.PREVIOUS) {
                            ((ImageView) this.autoLoginSwitch).setActivated(true);
                        } else {
                            ((ImageView) this.autoLoginSwitch).setActivated(false);
                        }

                        // Load Hardware Key
                        if (((SettingItem) spinnerAdapter.get(3)).state == 1) {
                            // The key text shows only when radio row 3 has state 1. The key is
                            // taken from the tag of item 4; "-1" is shown as empty text and any
                            // other tag is shown as it is.
                            String hardWareTag = ((SettingItem) spinnerAdapter.get(4)).tag;
                            // A null tag sets no text at all, leaving whatever the layout gave the
                            // view, whereas "-1" clears it.
                            if (hardWareTag != null) {
                                if (hardWareTag.equals("-1")) {
                                    ptt_selected_key.setText("");
                                } else {
                                    ptt_selected_key.setText(hardWareTag);
                                }
                            }
                        } else {
                            // When row 3 is not selected, the key text is cleared even if item 4
                            // holds a tag.
                            ptt_selected_key.setText("");
                        }

                        // This is the same configuration lock as rows 2 and 3. A locked picker
                        // leaves the switch before its click listener is attached, so tapping the
                        // detect layout runs nothing.
                        if (RootActivity.appConfig.prevChannelKeycode != null && !RootActivity.appConfig.prevChannelKeycode.trim().equals("")) {
                            // Prevent onClick event trigger
                            convertView.setEnabled(false);
                            convertView.setAlpha(0.5f);
                            break;
                        }

                        convertView.setEnabled(true);
                        convertView.setAlpha(1.0f);

                        // Listener code 0 marks the previous-channel picker, and row 9 passes 1 on
                        // the same layout id. The listener goes on the inner detect layout, not on
                        // the row.
                        previous_key_detect_layout.setOnClickListener(new NavigationClickListener(this, 0));
                        break;

                    // Rows 7 and 8 are the choices for the next-channel button. They follow the
                    // same selection rule as rows 2 and 3, but nextChannelKeycode locks them
                    // instead of prevChannelKeycode.
                    case 7:
                    case 8:
                        convertView = layoutInflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
                        TextView ptt_setting_vp = (TextView) convertView.findViewById(R.id.ptt_setting_title);
                        ptt_setting_vp.setText(((SettingItem) spinnerAdapter.get(position)).title);
                        // This overwrites the same stateView slot that rows 2 and 3 use.
                        this.stateView = (ImageView) convertView.findViewById(R.id.ptt_setting_radio);

                        if (((SettingItem) spinnerAdapter.get(position)).state == 1) {
                            ptt_setting_vp.setActivated(true);
                            ((ImageView) this.stateView).setActivated(true);
                        } else {
                            ptt_setting_vp.setActivated(false);
                            ((ImageView) this.stateView).setActivated(false);
                        }

                        // A next-channel key code that is not blank after trimming locks both
                        // rows; spaces alone do not.
                        if (RootActivity.appConfig.nextChannelKeycode != null && !RootActivity.appConfig.nextChannelKeycode.trim().equals("")) {
                            // Prevent onClick event trigger
                            convertView.setEnabled(false);
                            convertView.setAlpha(0.5f);
                            break;
                        }

                        convertView.setEnabled(true);
                        convertView.setAlpha(1.0f);
                        break;

                    // Row 9 mirrors row 4 for the next-channel button. Item 8's selection gates
                    // the key text, item 9's tag holds the key, the switch is on only for
                    // ChangeChannelButtonType.NEXT, and the listener passes code 1.
                    case 9:
                        // This is the same empty-cell rule as position 4, keyed on
                        // nextChannelButtonMode against TargetMode.CUSTOM.
                        if (preferences.nextChannelButtonType != TargetMode.CUSTOM) {
                            // The empty cell keeps positions 10 and 11 in place for every mode
                            // other than CUSTOM.
                            convertView = layoutInflater.inflate(R.layout.custom_empty_cell, parent, false);
                            break;
                        }

                        // This is the same picker layout as row 4, so the ids looked up below
                        // match those of row 4.
                        convertView = layoutInflater.inflate(R.layout.custom_channel_setting_press_button, parent, false);
                        LinearLayout next_key_detect_layout = (LinearLayout) convertView.findViewById(R.id.button_detect_layout);

                        TextView instructionDescrip2 = (TextView) convertView.findViewById(R.id.auto_login_txt);
                        TextView ptt_sub_explain2 = (TextView) convertView.findViewById(R.id.ptt_sub_explain3);
                        TextView ptt_selected_key2 = (TextView) convertView.findViewById(R.id.ptt_selected_key);

                        // Unlike row 4, the switch image is held in a local and is not stored in
                        // autoLoginSwitch.
                        ImageView switchButton2 = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                        instructionDescrip2.setText(((SettingItem) spinnerAdapter.get(position)).title);
                        ptt_sub_explain2.setText(((SettingItem) spinnerAdapter.get(position)).subtitle);

                        // Load state from last time
                        ChangeChannelButtonType changeChannelButtonType2 = AppSettings.getInstance(activity).changeChannelButtonType;
                        // ChangeChannelButtonType.NEXT turns this switch on, and PREVIOUS or any
                        // other value leaves it off.
                        if (changeChannelButtonType2 == ChangeChannelButtonType.NEXT) {
                            switchButton2.setActivated(true);
                        } else {
                            switchButton2.setActivated(false);
                        }

                        // Load Hardware Key
                        if (((SettingItem) spinnerAdapter.get(8)).state == 1) {
                            // The tag of item 9 is shown only when item 8 has state 1. Both "-1"
                            // and the unselected case give empty text, while a null tag leaves the
                            // text as the layout set it.
                            String hardWareTag = ((SettingItem) spinnerAdapter.get(9)).tag;
                            if (hardWareTag != null) {
                                if (hardWareTag.equals("-1")) {
                                    ptt_selected_key2.setText("");
                                } else {
                                    ptt_selected_key2.setText(hardWareTag);
                                }
                            }
                        } else {
                            ptt_selected_key2.setText("");
                        }

                        if (RootActivity.appConfig.nextChannelKeycode != null && !RootActivity.appConfig.nextChannelKeycode.trim().equals("")) {
                            // Prevent onClick event trigger
                            convertView.setEnabled(false);
                            convertView.setAlpha(0.5f);
                            break;
                        }

                        // The listener is attached only when nextChannelKeycode is null or blank,
                        // so a locked row has no listener at all.
                        next_key_detect_layout.setOnClickListener(new NavigationClickListener(this, 1));

                        convertView.setEnabled(true);
                        convertView.setAlpha(1.0f);
                        break;

                    // Row 11 is a single switch bound to isSkipConnectedChannel and locked by
                    // appConfig.skipConnectedChannel.
                    case 11:
                        convertView = layoutInflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                        TextView lock_channel_txt = (TextView) convertView.findViewById(R.id.auto_login_txt);
                        lock_channel_txt.setText(((SettingItem) spinnerAdapter.get(position)).title);

                        ImageView lock_channel_button = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                        // Load state from last time
                        boolean islockChannel = AppSettings.getInstance(activity).isSkipConnectedChannel;

                        // The switch is activated exactly when isSkipConnectedChannel is true.
                        if (islockChannel) {
                            lock_channel_button.setActivated(true);
                        } else {
                            lock_channel_button.setActivated(false);
                        }

                        // Text in skipConnectedChannel that is not blank after trimming disables
                        // and dims the row.
                        if (RootActivity.appConfig.skipConnectedChannel != null && !RootActivity.appConfig.skipConnectedChannel.trim().equals("")) {
                            // Prevent onClick event trigger
                            convertView.setEnabled(false);
                            convertView.setAlpha(0.5f);
                            break;
                        }

                        convertView.setEnabled(true);
                        convertView.setAlpha(1.0f);
                        break;
                }

                // Positions outside 0 to 11 match no case and return the convertView argument
                // unchanged.
                return convertView;

            // Type 1 shows the same channel-button settings in ten rows, 0 to 9, with no separate
            // explanation rows. Headers are at 0, 4 and 8, previous-button radios at 1 and 2 with
            // the picker at 3, next-button radios at 5 and 6 with the picker at 7, and the
            // skip-connected switch is at 9. Every label is resized according to listFontType.
            case 1:
                LayoutInflater infl = this.inflater;
                ArrayList items = this.items;
                // The second ChannelSettingActivity class. In this branch it serves only as the
                // context for AppSettings.getInstance.
                com.lorletra.proptt.embedded.ui.ChannelSettingActivity activity2 = (com.lorletra.proptt.embedded.ui.ChannelSettingActivity) this.activity;
                switch (position) {
                    case 0:
                    case 4:
                    case 8:
                        convertView = infl.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                        TextView channel_Txt = (TextView) convertView.findViewById(R.id.sub_head_txt);
                        // getTextSize returns pixels, so the adjusted value is written back with
                        // COMPLEX_UNIT_PX; plain setTextSize(float) would read it as sp and scale
                        // it again by density. Because the view was just inflated, the size read
                        // here is the layout's own, so repeated calls never compound the change.
                        float timesTextSize = channel_Txt.getTextSize();
                        // The step is 5 px for text under 20 px and 10 px otherwise. listFontType
                        // 2 shrinks the text by the step, 0 grows it, and any other value writes
                        // the size back unchanged. For example, 16 px becomes 11 px under type 2
                        // and 21 px under type 0.
                        if (timesTextSize < 20) {
                            if (AppSettings.getInstance(activity2).listFontType == 2) {
                                // Text of 5 px or less is left alone under type 2, so a shrunk
                                // size stays above zero: 4 px stays 4 px, and 6 px becomes 1 px.
                                timesTextSize -= timesTextSize > 5 ? 5 : 0;
                                channel_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                // Growing has no guard, because adding cannot take the size below
                                // zero: 12 px becomes 17 px.
                                timesTextSize += 5;
                                channel_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            } else {
                                channel_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            }
                        } else {
                            if (AppSettings.getInstance(activity2).listFontType == 2) {
                                // In this branch the size is at least 20 px, so the guard always
                                // picks 10: 24 px becomes 14 px and 20 px becomes 10 px.
                                timesTextSize -= timesTextSize > 5 ? 10 : 0;
                                channel_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                // Large text under type 0 grows by 10: 24 px becomes 34 px.
                                timesTextSize += 10;
                                channel_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            } else {
                                channel_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            }
                        }
                        channel_Txt.setText(((SettingItem) items.get(position)).title);
                        break;

                    // Previous-button radio rows. They use the same state-1 selection and
                    // prevChannelKeycode lock as type 0 rows 2 and 3, and the title is resized
                    // first.
                    case 1:
                    case 2:
                        convertView = infl.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
                        TextView ptt_setting_count = (TextView) convertView.findViewById(R.id.ptt_setting_title);
                        // Same 5 or 10 px step rule as the headers. Only the title label is
                        // resized; the radio image keeps its layout size.
                        float timesTextSize2 = ptt_setting_count.getTextSize();
                        if (timesTextSize2 < 20) {
                            if (AppSettings.getInstance(activity2).listFontType == 2) {
                                timesTextSize2 -= timesTextSize2 > 5 ? 5 : 0;
                                ptt_setting_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize2);
                            } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                timesTextSize2 += 5;
                                ptt_setting_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize2);
                            } else {
                                ptt_setting_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize2);
                            }
                        } else {
                            if (AppSettings.getInstance(activity2).listFontType == 2) {
                                timesTextSize2 -= timesTextSize2 > 5 ? 10 : 0;
                                ptt_setting_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize2);
                            } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                timesTextSize2 += 10;
                                ptt_setting_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize2);
                            } else {
                                ptt_setting_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize2);
                            }
                        }
                        ptt_setting_count.setText(((SettingItem) items.get(position)).title);
                        // stateView again holds the most recently built radio image.
                        this.stateView = (ImageView) convertView.findViewById(R.id.ptt_setting_radio);
                        if (((SettingItem) items.get(position)).state == 1) {
                            ptt_setting_count.setActivated(true);
                            ((ImageView) this.stateView).setActivated(true);
                        } else {
                            ptt_setting_count.setActivated(false);
                            ((ImageView) this.stateView).setActivated(false);
                        }
                        // Both outcomes sit in one if-else, so the case always reaches its break
                        // with the row either enabled at full opacity or disabled at half.
                        if (RootActivity.appConfig.prevChannelKeycode != null && !RootActivity.appConfig.prevChannelKeycode.trim().equals("")) {
                            // Prevent onClick event trigger
                            convertView.setEnabled(false);
                            convertView.setAlpha(0.5f);
                        } else {
                            convertView.setEnabled(true);
                            convertView.setAlpha(1.0f);
                        }
                        break;

                    // Row 3 is the previous-button key picker. It is built only when the
                    // previousChannelButtonType held in settingsHolder is TargetMode.CUSTOM;
                    // otherwise the empty cell below holds the position.
                    case 3:
                        if (((AppSettings) this.settingsHolder).previousChannelButtonType == TargetMode.CUSTOM) {
                            convertView = infl.inflate(R.layout.em_custom_channel_setting_press_button, parent, false);
                            LinearLayout previous_key_detect_layout = (LinearLayout) convertView.findViewById(R.id.button_detect_layout);
                            TextView instructionDescrip = (TextView) convertView.findViewById(R.id.auto_login_txt);
                            TextView ptt_sub_explain = (TextView) convertView.findViewById(R.id.ptt_sub_explain3);
                            TextView ptt_selected_key = (TextView) convertView.findViewById(R.id.ptt_selected_key);
                            // Three labels are resized together: the title and explanation through
                            // TextSizeUtil, and the key label directly.
                            float timesTextSize3 = instructionDescrip.getTextSize();
                            float timesTextSize4 = ptt_sub_explain.getTextSize();
                            float timesTextSize5 = ptt_selected_key.getTextSize();
                            // Size step: 5 below 20px, otherwise 10
                            float titleStep = timesTextSize3 < 20 ? 5 : 10;
                            // Each label gets its own step from its own size. A 16 px title and a
                            // 22 px explanation therefore step by 5 and 10 respectively.
                            float explainStep = timesTextSize4 < 20 ? 5 : 10;
                            float keyStep = timesTextSize5 < 20 ? 5 : 10;
                            // For listFontType 2, the steps passed to TextSizeUtil.scaleLarge are
                            // zeroed for labels of 5 px or less. The title view is passed into the
                            // call, and the returned value becomes the explanation's size.
                            if (AppSettings.getInstance(activity2).listFontType == 2) {
                                // The key label loses its step unless it is already 5 px or less.
                                // An 18 px label becomes 13 px, a 26 px one becomes 16 px, and a 5
                                // px one stays at 5 px.
                                timesTextSize5 -= timesTextSize5 <= 5 ? 0 : keyStep;
                                ptt_sub_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleLarge(timesTextSize3, timesTextSize3 <= 5 ? 0 : titleStep, instructionDescrip, 0, timesTextSize4, timesTextSize4 <= 5 ? 0 : explainStep));
                                ptt_selected_key.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize5);
                            } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                // listFontType 0 passes the full steps to TextSizeUtil.scaleSmall
                                // without the 5 px guard, and the key label grows by its own step,
                                // so 18 px becomes 23 px.
                                ptt_sub_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleSmall(timesTextSize3, titleStep, instructionDescrip, 0, timesTextSize4, explainStep));
                                ptt_selected_key.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize5 + keyStep);
                            } else {
                                // Any other listFontType writes all three sizes back unchanged.
                                instructionDescrip.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize3);
                                ptt_sub_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize4);
                                ptt_selected_key.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize5);
                            }
                            this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                            instructionDescrip.setText(((SettingItem) items.get(position)).title);
                            ptt_sub_explain.setText(((SettingItem) items.get(position)).subtitle);
                            // As in type 0, the switch is on only for
                            // ChangeChannelButtonType.PREVIOUS.
                            if (AppSettings.getInstance(activity2).changeChannelButtonType == ChangeChannelButtonType.PREVIOUS) {
                                ((ImageView) this.autoLoginSwitch).setActivated(true);
                            } else {
                                ((ImageView) this.autoLoginSwitch).setActivated(false);
                            }
                            // The key text depends on radio row 2 having state 1 and on this row's
                            // own tag. position is used for the tag and is always 3 in this case.
                            if (((SettingItem) items.get(2)).state == 1) {
                                String hardWareTag = ((SettingItem) items.get(position)).tag;
                                if (hardWareTag != null) {
                                    if (hardWareTag.equals("-1")) {
                                        ptt_selected_key.setText("");
                                    } else {
                                        ptt_selected_key.setText(hardWareTag);
                                    }
                                }
                            } else {
                                ptt_selected_key.setText("");
                            }
                            // A non-blank prevChannelKeycode disables the row before any listener
                            // exists.
                            if (RootActivity.appConfig.prevChannelKeycode != null && !RootActivity.appConfig.prevChannelKeycode.trim().equals("")) {
                                // Prevent onClick event trigger
                                convertView.setEnabled(false);
                                convertView.setAlpha(0.5f);
                            } else {
                                // SettingNavigationListener with code 0 marks the previous-button
                                // picker. It is attached only in the unlocked branch.
                                previous_key_detect_layout.setOnClickListener(new SettingNavigationListener(this, 0));
                                convertView.setEnabled(true);
                                convertView.setAlpha(1.0f);
                            }
                            break;
                        }
                        // This is reached for every mode other than CUSTOM, so position 3 stays
                        // occupied and rows 4 to 9 keep their indices.
                        convertView = infl.inflate(R.layout.em_custom_empty_cell, parent, false);
                        break;

                    // Next-button radio rows, resized like rows 1 and 2 and locked by
                    // nextChannelKeycode.
                    case 5:
                    case 6:
                        convertView = infl.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
                        TextView ptt_setting_count2 = (TextView) convertView.findViewById(R.id.ptt_setting_title);
                        // Same resizing rule: a 19 px title becomes 14 px under type 2, and a 20
                        // px title becomes 30 px under type 0.
                        float timesTextSize6 = ptt_setting_count2.getTextSize();
                        if (timesTextSize6 < 20) {
                            if (AppSettings.getInstance(activity2).listFontType == 2) {
                                timesTextSize6 -= timesTextSize6 > 5 ? 5 : 0;
                                ptt_setting_count2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize6);
                            } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                timesTextSize6 += 5;
                                ptt_setting_count2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize6);
                            } else {
                                ptt_setting_count2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize6);
                            }
                        } else {
                            if (AppSettings.getInstance(activity2).listFontType == 2) {
                                timesTextSize6 -= timesTextSize6 > 5 ? 10 : 0;
                                ptt_setting_count2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize6);
                            } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                timesTextSize6 += 10;
                                ptt_setting_count2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize6);
                            } else {
                                ptt_setting_count2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize6);
                            }
                        }
                        ptt_setting_count2.setText(((SettingItem) items.get(position)).title);
                        this.stateView = (ImageView) convertView.findViewById(R.id.ptt_setting_radio);
                        if (((SettingItem) items.get(position)).state == 1) {
                            ptt_setting_count2.setActivated(true);
                            ((ImageView) this.stateView).setActivated(true);
                        } else {
                            ptt_setting_count2.setActivated(false);
                            ((ImageView) this.stateView).setActivated(false);
                        }
                        // Blank or null nextChannelKeycode leaves these rows enabled at full
                        // opacity.
                        if (RootActivity.appConfig.nextChannelKeycode != null && !RootActivity.appConfig.nextChannelKeycode.trim().equals("")) {
                            // Prevent onClick event trigger
                            convertView.setEnabled(false);
                            convertView.setAlpha(0.5f);
                        } else {
                            convertView.setEnabled(true);
                            convertView.setAlpha(1.0f);
                        }
                        break;

                    // Row 7 mirrors row 3 for the next button. Item 6's selection gates the key
                    // text, the switch is on for ChangeChannelButtonType.NEXT, and the listener
                    // uses code 1.
                    case 7:
                        if (((AppSettings) this.settingsHolder).nextChannelButtonType == TargetMode.CUSTOM) {
                            convertView = infl.inflate(R.layout.em_custom_channel_setting_press_button, parent, false);
                            LinearLayout next_key_detect_layout2 = (LinearLayout) convertView.findViewById(R.id.button_detect_layout);
                            TextView next_instructionDescrip = (TextView) convertView.findViewById(R.id.auto_login_txt);
                            TextView next_ptt_sub_explain = (TextView) convertView.findViewById(R.id.ptt_sub_explain3);
                            TextView next_ptt_selected_key = (TextView) convertView.findViewById(R.id.ptt_selected_key);
                            float timesTextSize7 = next_instructionDescrip.getTextSize();
                            float timesTextSize8 = next_ptt_sub_explain.getTextSize();
                            float timesTextSize9 = next_ptt_selected_key.getTextSize();
                            // Same per-label step rule as row 3: under 20 px steps by 5, otherwise
                            // by 10.
                            float titleStep = timesTextSize7 < 20 ? 5 : 10;
                            float explainStep = timesTextSize8 < 20 ? 5 : 10;
                            float keyStep = timesTextSize9 < 20 ? 5 : 10;
                            if (AppSettings.getInstance(activity2).listFontType == 2) {
                                // The key label is guarded the same way: 5 px or less is not
                                // reduced.
                                timesTextSize9 -= timesTextSize9 <= 5 ? 0 : keyStep;
                                next_ptt_sub_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleLarge(timesTextSize7, timesTextSize7 <= 5 ? 0 : titleStep, next_instructionDescrip, 0, timesTextSize8, timesTextSize8 <= 5 ? 0 : explainStep));
                                next_ptt_selected_key.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize9);
                            } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                // Growing passes full steps without the 5 px guard, and the key
                                // label grows by its own step.
                                next_ptt_sub_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleSmall(timesTextSize7, titleStep, next_instructionDescrip, 0, timesTextSize8, explainStep));
                                next_ptt_selected_key.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize9 + keyStep);
                            } else {
                                next_instructionDescrip.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize7);
                                next_ptt_sub_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize8);
                                next_ptt_selected_key.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize9);
                            }
                            ImageView switchButton2 = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                            next_instructionDescrip.setText(((SettingItem) items.get(position)).title);
                            next_ptt_sub_explain.setText(((SettingItem) items.get(position)).subtitle);
                            if (AppSettings.getInstance(activity2).changeChannelButtonType == ChangeChannelButtonType.NEXT) {
                                switchButton2.setActivated(true);
                            } else {
                                switchButton2.setActivated(false);
                            }
                            // Item 6 is the radio row directly above. When it is not selected the
                            // key text is cleared, whatever tag this row holds.
                            if (((SettingItem) items.get(6)).state == 1) {
                                String hardWareTag = ((SettingItem) items.get(position)).tag;
                                if (hardWareTag != null) {
                                    if (hardWareTag.equals("-1")) {
                                        next_ptt_selected_key.setText("");
                                    } else {
                                        next_ptt_selected_key.setText(hardWareTag);
                                    }
                                }
                            } else {
                                next_ptt_selected_key.setText("");
                            }

                            // The picker is locked whenever nextChannelKeycode is not blank after
                            // trimming.
                            if (RootActivity.appConfig.nextChannelKeycode != null && !RootActivity.appConfig.nextChannelKeycode.trim().equals("")) {
                                // Prevent onClick event trigger
                                convertView.setEnabled(false);
                                convertView.setAlpha(0.5f);
                            } else {
                                // The listener is attached only in the unlocked branch, so a
                                // locked picker cannot be opened.
                                next_key_detect_layout2.setOnClickListener(new SettingNavigationListener(this, 1));
                                convertView.setEnabled(true);
                                convertView.setAlpha(1.0f);
                            }
                            break;
                        } else {
                            // Empty cell for modes other than CUSTOM; it keeps rows 8 and 9 at
                            // their positions.
                            convertView = infl.inflate(R.layout.em_custom_empty_cell, parent, false);
                            break;
                        }

                    // Row 9 is the skip-connected switch. It is resized like the headers, bound to
                    // isSkipConnectedChannel and locked by appConfig.skipConnectedChannel.
                    case 9:
                        convertView = infl.inflate(R.layout.em_custom_my_account_auto_login, parent, false);
                        TextView lock_channel_txt2 = (TextView) convertView.findViewById(R.id.auto_login_txt);
                        // Same step rule: an 8 px label stays 8 px under any listFontType other
                        // than 0 or 2.
                        float timesTextSize10 = lock_channel_txt2.getTextSize();
                        if (timesTextSize10 < 20) {
                            if (AppSettings.getInstance(activity2).listFontType == 2) {
                                timesTextSize10 -= timesTextSize10 > 5 ? 5 : 0;
                                lock_channel_txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize10);
                            } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                timesTextSize10 += 5;
                                lock_channel_txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize10);
                            } else {
                                lock_channel_txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize10);
                            }
                        } else {
                            if (AppSettings.getInstance(activity2).listFontType == 2) {
                                timesTextSize10 -= timesTextSize10 > 5 ? 10 : 0;
                                lock_channel_txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize10);
                            } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                timesTextSize10 += 10;
                                lock_channel_txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize10);
                            } else {
                                lock_channel_txt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize10);
                            }
                        }
                        lock_channel_txt2.setText(((SettingItem) items.get(position)).title);
                        ImageView lock_single_channel_button = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                        // The switch is active exactly when isSkipConnectedChannel is true.
                        if (AppSettings.getInstance(activity2).isSkipConnectedChannel) {
                            lock_single_channel_button.setActivated(true);
                        } else {
                            lock_single_channel_button.setActivated(false);
                        }
                        // A locked row keeps its switch state but ignores taps, because it is
                        // disabled.
                        if (RootActivity.appConfig.skipConnectedChannel != null && !RootActivity.appConfig.skipConnectedChannel.trim().equals("")) {
                            // Prevent onClick event trigger
                            convertView.setEnabled(false);
                            convertView.setAlpha(0.5f);
                        } else {
                            convertView.setEnabled(true);
                            convertView.setAlpha(1.0f);
                        }
                        break;
                }
                // Positions above 9 match no case and return the convertView argument unchanged.
                return convertView;

            // Type 2 lists users and reuses convertView when the list supplies one. Every text
            // view is therefore reassigned on each call, so a recycled row never keeps the
            // previous user's text.
            case 2:
                // In this type autoLoginSwitch carries the channel controller. When it is null,
                // the role icon step is skipped.
                ProPttChannelController channelController = (ProPttChannelController) this.autoLoginSwitch;
                // A layout is inflated only when nothing is offered for recycling. All rows share
                // this layout, so any recycled view has the expected ids.
                if (convertView == null) {
                    convertView = this.inflater.inflate(R.layout.custom_channel_users_list, parent, false);
                }

                TextView text_user_id = (TextView) ViewUtils.findView(convertView, R.id.text_user_id);
                TextView text_user_name = (TextView) ViewUtils.findView(convertView, R.id.text_user_name);
                TextView text_join = (TextView) ViewUtils.findView(convertView, R.id.text_join);
                ImageView img_presence = (ImageView) ViewUtils.findView(convertView, R.id.img_presence);
                ImageView img_profile = (ImageView) ViewUtils.findView(convertView, R.id.img_profile);

                // Entries are Record objects here. title is the user id, subtitle the name shown,
                // and selected and version drive the presence icon.
                Record account = (Record) this.items.get(position);

                String userId = account.title;
                text_user_id.setText(userId);

                // The local user is recognised by comparing the id with LocaleSettings.title. That
                // row shows the locally held userName instead of the record's subtitle.
                if (userId.equals(((LocaleSettings) this.settingsHolder).title)) {
                    text_user_name.setText(((LocaleSettings) this.settingsHolder).userName);
                } else {
                    text_user_name.setText(account.subtitle);
                }

                // Role icons are exclusive and checked in order. The owner gets the crown;
                // otherwise a key in lockedUsers gets the manager icon, a key in accountChannels
                // gets the receiver icon, and anyone else has all compound drawables cleared. A
                // user in both maps shows only the manager icon.
                if (channelController != null) {
                    if (userId.equals(channelController.getOwnerId())) {
                        text_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_crown, 0);
                    } else if (channelController.lockedUsers.containsKey(userId)) {
                        text_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_manager, 0);
                        // 5 px of padding between name and icon is set for the manager and
                        // receiver icons but not for the crown.
                        text_user_name.setCompoundDrawablePadding(5);
                    } else if (channelController.accountChannels.containsKey(userId)) {
                        text_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_receiver, 0);
                        text_user_name.setCompoundDrawablePadding(5);
                    } else {
                        // Clearing matters because a recycled row may come from a user who had an
                        // icon.
                        text_user_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }


                // Presence is shown for records flagged selected, using their own version, and for
                // the local user, using LocaleSettings.version. Every other row hides the icon
                // with INVISIBLE, which keeps its space in the layout.
                if (account.selected) {
                    Record prefForPresence = account;
                    img_presence.setVisibility(View.VISIBLE);

                    // TextSizeUtil.toPresenceCode turns the version into 0, 1 or 2, which pick the
                    // offline, busy and online images. Any other code leaves whatever image the
                    // view already holds.
                    switch (TextSizeUtil.toPresenceCode(prefForPresence.version)) {
                        case 0:
                            img_presence.setImageResource(R.drawable.presence_offline);
                            break;
                        case 1:
                            img_presence.setImageResource(R.drawable.presence_busy);
                            break;
                        case 2:
                            img_presence.setImageResource(R.drawable.presence_online);
                            break;
                        default:
                            break;
                    }
                } else if (userId.equals(((LocaleSettings) this.settingsHolder).title)) {
                    img_presence.setVisibility(View.VISIBLE);

                    switch (TextSizeUtil.toPresenceCode(((LocaleSettings) this.settingsHolder).version)) {

                        case 0:
                            img_presence.setImageResource(R.drawable.presence_offline);
                            break;
                        case 1:
                            img_presence.setImageResource(R.drawable.presence_busy);
                            break;
                        case 2:
                            img_presence.setImageResource(R.drawable.presence_online);
                            break;
                        default:
                            break;
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                    // icon shows.
                    img_presence.setVisibility(View.INVISIBLE);
                }

                // The join label is cleared first because the view may be recycled. It is set
                // again only when the id is found in the set.
                text_join.setText(null);

                // Mark users contained in the joined set
                for (String str : (Set<String>) this.stateView) {
                    // Every string in the Set held by stateView is compared with the user id. A
                    // match sets "JOIN", and no match leaves the text empty. The set is iterated
                    // without a null check, so it has to be assigned for this type.
                    if (account.title.equals(str)) {
                        text_join.setText("JOIN");
                    }
                }

                // Add profile image of user
                img_profile.setImageBitmap(((PttRepository) this.activity).loadImage(userId));
                // Type 2 leaves through break and returns the filled convertView at the end of
                // getView.
                break;

            // Type 3 uses the plain layouts without font scaling.
            case 3:
                return buildCompactView(position, convertView, parent);

            // Type 4 uses the em_ layouts, with font scaling and colour tinting.
            case 4:
                return buildGeneralView(position, convertView, parent);

            // The default branch has seven positions, 0 to 6. Each view built here is stored in
            // one of the object slots and returned from that slot, so the slots hold the latest
            // header, toggle row and row 4 view.
            default:
                // otherSetting
                LayoutInflater l_infl = this.inflater;
                ArrayList l_items = this.items;
                // Cast to OtherSettingActivity but held as RootActivity. It is the context for
                // AppSettings and the receiver of applyFontForLocale.
                RootActivity p_activeActivity = (OtherSettingActivity) this.activity;

                switch (position) {
                    case 0:
                        // The header view is kept in stateView and returned from there at the end
                        // of this case.
                        this.stateView = l_infl.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                        TextView setting_Txt = (TextView) ((View) this.stateView).findViewById(R.id.sub_head_txt);
                        float timesTextSize = setting_Txt.getTextSize();
                        if (timesTextSize < 20) {
                            if (AppSettings.getInstance(p_activeActivity).listFontType == 2) {
                                timesTextSize -= timesTextSize > 5 ? 5 : 0;
                                setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            } else if (AppSettings.getInstance(p_activeActivity).listFontType == 0) {
                                timesTextSize += 5;
                                setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            } else {
                                setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            }
                        } else {
                            if (AppSettings.getInstance(p_activeActivity).listFontType == 2) {
                                timesTextSize -= timesTextSize > 5 ? 10 : 0;
                                setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            } else if (AppSettings.getInstance(p_activeActivity).listFontType == 0) {
                                timesTextSize += 10;
                                setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            } else {
                                setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                            }
                        }
                        setting_Txt.setText(((SettingItem) l_items.get(position)).title);
                        if (p_activeActivity != null) {
                            // applyFontForLocale runs after text and size are set, so it acts on
                            // the finished header.
                            p_activeActivity.applyFontForLocale(p_activeActivity, (View) this.stateView);
                        }

                        // The header returns directly and never reaches the common return below.
                        return (View) this.stateView;
                    // Five toggle rows share one layout. The setting behind each switch is picked
                    // by the inner switch on position.
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 6:
                        // settingsHolder is overwritten by each of these rows, so it ends up
                        // holding the one built last.
                        this.settingsHolder = l_infl.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                        TextView mylocation_txt = (TextView) ((View) this.settingsHolder).findViewById(R.id.share_my_location_txt);
                        TextView mylocation_explain2 = (TextView) ((View) this.settingsHolder).findViewById(R.id.share_my_location_explain);
                        float oriTimesTextSize3 = mylocation_txt.getTextSize();
                        float oriTimesTextSize4 = mylocation_explain2.getTextSize();
                        // Size step: 5 below 20px, otherwise 10
                        float titleStep = oriTimesTextSize3 < 20 ? 5 : 10;
                        float explainStep = oriTimesTextSize4 < 20 ? 5 : 10;
                        // Same 5 or 10 px step rule and 5 px shrink guard as the picker rows of
                        // type 1, applied to a title and an explanation. For example, with
                        // listFontType 0 a 14 px title and a 22 px explanation are passed with
                        // steps 5 and 10.
                        if (AppSettings.getInstance(p_activeActivity).listFontType == 2) {
                            mylocation_explain2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleLarge(oriTimesTextSize3, oriTimesTextSize3 <= 5 ? 0 : titleStep, mylocation_txt, 0, oriTimesTextSize4, oriTimesTextSize4 <= 5 ? 0 : explainStep));
                        } else if (AppSettings.getInstance(p_activeActivity).listFontType == 0) {
                            mylocation_explain2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleSmall(oriTimesTextSize3, titleStep, mylocation_txt, 0, oriTimesTextSize4, explainStep));
                        } else {
                            mylocation_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, oriTimesTextSize3);
                            mylocation_explain2.setTextSize(TypedValue.COMPLEX_UNIT_PX, oriTimesTextSize4);
                        }
                        mylocation_txt.setText(((SettingItem) l_items.get(position)).title);
                        mylocation_explain2.setText(((SettingItem) l_items.get(position)).subtitle);

                        ImageView sendLocationSwitch = (ImageView) ((View) this.settingsHolder).findViewById(R.id.location_switch_button);

                        // Position picks the setting: 1 is appRestartAfterReboot, 2
                        // screenLockWhenPushToTalk, 3 foregroundAppWhenPushToTalk, 5
                        // showChannelJoin and 6 readAlertMessage. Only rows 1 and 2 have a
                        // configuration lock; rows 3, 5 and 6 keep the layout's enabled state and
                        // opacity.
                        switch (position) {
                            case 1:
                                sendLocationSwitch.setActivated(AppSettings.getInstance(p_activeActivity).appRestartAfterReboot);
                                // An autoStart value that is not blank after trimming disables and
                                // dims row 1.
                                if (RootActivity.appConfig.autoStart != null && !RootActivity.appConfig.autoStart.trim().equals("")) {
                                    ((View) this.settingsHolder).setEnabled(false);
                                    ((View) this.settingsHolder).setAlpha(0.5f);
                                } else {
                                    ((View) this.settingsHolder).setEnabled(true);
                                    ((View) this.settingsHolder).setAlpha(1.0f);
                                }
                                break;

                            case 2:
                                sendLocationSwitch.setActivated(AppSettings.getInstance(p_activeActivity).screenLockWhenPushToTalk);
                                // A disableAutoLockWhenAppRunning value that is not blank after
                                // trimming locks row 2.
                                if (RootActivity.appConfig.disableAutoLockWhenAppRunning != null && !RootActivity.appConfig.disableAutoLockWhenAppRunning.trim().equals("")) {
                                    ((View) this.settingsHolder).setEnabled(false);
                                    ((View) this.settingsHolder).setAlpha(0.5f);
                                } else {
                                    ((View) this.settingsHolder).setEnabled(true);
                                    ((View) this.settingsHolder).setAlpha(1.0f);
                                }
                                break;

                            case 3:
                                // Row 3's flag also decides whether row 4 has content, so the two
                                // rows agree only after row 4 has been rebuilt.
                                sendLocationSwitch.setActivated(AppSettings.getInstance(p_activeActivity).foregroundAppWhenPushToTalk);
                                break;
                            case 5:
                                // Row 5 shows showChannelJoin, with no configuration lock.
                                sendLocationSwitch.setActivated(AppSettings.getInstance(p_activeActivity).showChannelJoin);
                                break;
                            case 6:
                                // Row 6 shows readAlertMessage, with no configuration lock.
                                sendLocationSwitch.setActivated(AppSettings.getInstance(p_activeActivity).readAlertMessage);
                                break;
                        }

                        if (p_activeActivity != null) {
                            p_activeActivity.applyFontForLocale(p_activeActivity, (View) this.settingsHolder);
                        }

                        // Returned from the slot, so the caller gets the same view that
                        // settingsHolder now refers to.
                        return (View) this.settingsHolder;

                    // Row 4 has content only while foregroundAppWhenPushToTalk is on. Its switch
                    // shows activateScreenOnLockScreen, it has no configuration lock, and
                    // applyFontForLocale is not called for it.
                    case 4:
                        if (AppSettings.getInstance(p_activeActivity).foregroundAppWhenPushToTalk) {
                            this.autoLoginSwitch = l_infl.inflate(R.layout.em_custom_setting_activate_lock_screen, parent, false);
                            TextView activate_lockscreen_txt = (TextView) ((View) this.autoLoginSwitch).findViewById(R.id.share_my_location_txt);
                            TextView activate_lockscreen = (TextView) ((View) this.autoLoginSwitch).findViewById(R.id.share_my_location_explain);
                            float trueTimesTextSize5 = activate_lockscreen_txt.getTextSize();
                            float trueTimesTextSize6 = activate_lockscreen.getTextSize();
                            float lockTitleStep = trueTimesTextSize5 < 20 ? 5 : 10;
                            float lockExplainStep = trueTimesTextSize6 < 20 ? 5 : 10;
                            if (AppSettings.getInstance(p_activeActivity).listFontType == 2) {
                                activate_lockscreen.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleLarge(trueTimesTextSize5, trueTimesTextSize5 <= 5 ? 0 : lockTitleStep, activate_lockscreen_txt, 0, trueTimesTextSize6, trueTimesTextSize6 <= 5 ? 0 : lockExplainStep));
                            } else if (AppSettings.getInstance(p_activeActivity).listFontType == 0) {
                                activate_lockscreen.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleSmall(trueTimesTextSize5, lockTitleStep, activate_lockscreen_txt, 0, trueTimesTextSize6, lockExplainStep));
                            } else {
                                activate_lockscreen_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, trueTimesTextSize5);
                                activate_lockscreen.setTextSize(TypedValue.COMPLEX_UNIT_PX, trueTimesTextSize6);
                            }
                            activate_lockscreen_txt.setText(((SettingItem) l_items.get(position)).title);
                            activate_lockscreen.setText(((SettingItem) l_items.get(position)).subtitle);
                            ((ImageView) ((View) this.autoLoginSwitch).findViewById(R.id.location_switch_button)).setActivated(AppSettings.getInstance(p_activeActivity).activateScreenOnLockScreen);
                        } else {
                            // The empty cell keeps position 4 occupied, so rows 5 and 6 stay at
                            // their indices.
                            this.autoLoginSwitch = l_infl.inflate(R.layout.em_custom_empty_cell, parent, false);
                        }

                        return (View) this.autoLoginSwitch;
                }
        }
        // Reached by type 2 and by any position that no inner case handled.
        return convertView;
    }

    /**
     * Builds viewType 4 rows, 0 to 21, from the em_ layouts. Every label is resized by
     * listFontType with the 5 or 10 px step, and some labels are tinted by theme and channel
     * colour. applyFontForLocale is called on every returned view, empty cells included. Positions
     * outside 0 to 21 inflate nothing, and the convertView argument is passed to
     * applyFontForLocale and returned.
     */
    private View buildGeneralView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = this.inflater;
        ArrayList items = this.items;
        // Its themeMode selects the colour table used for rows 3 and 14 to 21.
        GeneralSettingActivity activity2 = (GeneralSettingActivity) this.activity;

        switch (position) {
            case 0:
                // For server type 3 or 4 the row 0 switch is replaced by an empty cell, so
                // position 0 is still occupied. getServerType is called twice for the test.
                if (PttRepository.getInstance(activity2).getServerType() == 3 || PttRepository.getInstance(activity2).getServerType() == 4) {
                    convertView = inflater.inflate(R.layout.em_custom_empty_cell, parent, false);
                    break;
                } else {
                    convertView = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                    TextView mylocation_txt = (TextView) convertView.findViewById(R.id.share_my_location_txt);
                    TextView mylocation_explain = (TextView) convertView.findViewById(R.id.share_my_location_explain);
                    float origTimesTextSize = mylocation_txt.getTextSize();
                    float origTimesTextSize2 = mylocation_explain.getTextSize();
                    // Size step: 5 below 20px, otherwise 10
                    float titleStep = origTimesTextSize < 20 ? 5 : 10;
                    float explainStep = origTimesTextSize2 < 20 ? 5 : 10;
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        mylocation_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleLarge(origTimesTextSize, origTimesTextSize <= 5 ? 0 : titleStep, mylocation_txt, 0, origTimesTextSize2, origTimesTextSize2 <= 5 ? 0 : explainStep));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        mylocation_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleSmall(origTimesTextSize, titleStep, mylocation_txt, 0, origTimesTextSize2, explainStep));
                    } else {
                        mylocation_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize);
                        mylocation_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize2);
                    }
                    mylocation_txt.setText(((SettingItem) items.get(position)).title);
                    mylocation_explain.setText(((SettingItem) items.get(position)).subtitle);
                    // stateView holds this switch image, which is on exactly when searchableMyInfo
                    // is true.
                    this.stateView = (ImageView) convertView.findViewById(R.id.location_switch_button);
                    if (AppSettings.getInstance(activity2).searchableMyInfo) {
                        ((ImageView) this.stateView).setActivated(true);
                    } else {
                        ((ImageView) this.stateView).setActivated(false);
                    }
                    break;
                }

            // Rows 1 and 2 are single-label rows: only the title is set, and they have no switch
            // or lock.
            case 1:
                convertView = inflater.inflate(R.layout.em_custom_setting_my_profile, parent, false);
                TextView my_profileTxt = (TextView) convertView.findViewById(R.id.my_profile_txt);
                float ogTimesTextSize3 = my_profileTxt.getTextSize();
                // The unbraced outer if holds the whole inner if-else chain, so the following else
                // belongs to the under-20 px test. Small text steps by 5 and large text by 10, as
                // elsewhere.
                if (ogTimesTextSize3 < 20)
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        // For example, 14 px becomes 9 px under type 2 and 19 px under type 0,
                        // while 5 px stays 5 px.
                        my_profileTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize3 - (ogTimesTextSize3 > 5 ? 5 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        my_profileTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize3 + 5);
                    } else {
                        my_profileTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize3);
                    }
                else if (AppSettings.getInstance(activity2).listFontType == 2) {
                    // At 20 px or more the guard always subtracts 10: 22 px becomes 12 px.
                    my_profileTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize3 - (ogTimesTextSize3 > 5 ? 10 : 0));
                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                    my_profileTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize3 + 10);
                } else {
                    my_profileTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize3);
                }

                my_profileTxt.setText(((SettingItem) items.get(position)).title);
                break;

            // Same single-label layout and resizing as row 1, using item 2's title.
            case 2:
                convertView = inflater.inflate(R.layout.em_custom_setting_my_profile, parent, false);
                TextView my_profileTxt2 = (TextView) convertView.findViewById(R.id.my_profile_txt);
                float ogTimesTextSize4 = my_profileTxt2.getTextSize();
                if (ogTimesTextSize4 < 20)
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        my_profileTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize4 - (ogTimesTextSize4 > 5 ? 5 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        my_profileTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize4 + 5);
                    } else {
                        my_profileTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize4);
                    }
                else if (AppSettings.getInstance(activity2).listFontType == 2) {
                    my_profileTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize4 - (ogTimesTextSize4 > 5 ? 10 : 0));
                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                    my_profileTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize4 + 10);
                } else {
                    my_profileTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ogTimesTextSize4);
                }

                my_profileTxt2.setText(((SettingItem) items.get(position)).title);
                break;

            // Row 3 shows the push-to-talk lock. The explanation colour follows theme and channel
            // colour, the lock icon is visible only when pttOptionLock is set, and setupEdit can
            // lock the row.
            case 3:
                convertView = inflater.inflate(R.layout.em_custom_setting_ptt_lock, parent, false);
                TextView ptt_titleTxt = (TextView) convertView.findViewById(R.id.ptt_lock_txt);
                TextView ptt_explainTxt = (TextView) convertView.findViewById(R.id.ptt_lock_explain);
                // Under LightTheme and DarkTheme, the ordinal of normalChannelColor, from 0 to 6,
                // picks the explanation's colour resource. Ordinal 6 uses the same black colour in
                // both themes, and other ordinals or theme modes keep the layout colour.
                if (activity2.themeMode.equals(ThemeMode.LightTheme)) {
                    switch (PttRepository.getInstance(activity2).normalChannelColor.ordinal()) {
                        case 0:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_button_color, ptt_explainTxt);
                            break;
                        case 1:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_orange_button_color, ptt_explainTxt);
                            break;
                        case 2:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_yellow_button_color, ptt_explainTxt);
                            break;
                        case 3:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_green_button_color, ptt_explainTxt);
                            break;
                        case 4:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_purple_button_color, ptt_explainTxt);
                            break;
                        case 5:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_pink_button_color, ptt_explainTxt);
                            break;
                        case 6:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_black_button_color, ptt_explainTxt);
                            break;
                        default:
                            break;
                    }
                } else if (activity2.themeMode.equals(ThemeMode.DarkTheme)) {
                    // The dark table follows the same ordinal order as the light one, with dark
                    // colour resources for ordinals 0 to 5.
                    switch (PttRepository.getInstance(activity2).normalChannelColor.ordinal()) {
                        case 0:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_button_color, ptt_explainTxt);
                            break;
                        case 1:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_orange_button_color, ptt_explainTxt);
                            break;
                        case 2:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_yellow_button_color, ptt_explainTxt);
                            break;
                        case 3:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_green_button_color, ptt_explainTxt);
                            break;
                        case 4:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_purple_button_color, ptt_explainTxt);
                            break;
                        case 5:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_pink_button_color, ptt_explainTxt);
                            break;
                        case 6:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_black_button_color, ptt_explainTxt);
                            break;
                        default:
                            break;
                    }
                }

                float oTimesTextSize1 = ptt_titleTxt.getTextSize();
                float oTimesTextSize2 = ptt_explainTxt.getTextSize();
                // Same per-label step and 5 px guard as the other two-label rows.
                float pttTitleStep = oTimesTextSize1 < 20 ? 5 : 10;
                float pttExplainStep = oTimesTextSize2 < 20 ? 5 : 10;
                // The title view is passed to the TextSizeUtil call, and the returned size is
                // applied to the explanation.
                if (AppSettings.getInstance(activity2).listFontType == 2) {
                    ptt_explainTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleLarge(oTimesTextSize1, oTimesTextSize1 <= 5 ? 0 : pttTitleStep, ptt_titleTxt, 0, oTimesTextSize2, oTimesTextSize2 <= 5 ? 0 : pttExplainStep));
                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                    ptt_explainTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleSmall(oTimesTextSize1, pttTitleStep, ptt_titleTxt, 0, oTimesTextSize2, pttExplainStep));
                } else {
                    ptt_titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, oTimesTextSize1);
                    ptt_explainTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, oTimesTextSize2);
                }
                ptt_titleTxt.setText(((SettingItem) items.get(position)).title);
                ptt_explainTxt.setText(((SettingItem) items.get(position)).subtitle);
                // settingsHolder now holds the lock icon. INVISIBLE keeps the icon's space when
                // pttOptionLock is off.
                this.settingsHolder = (ImageView) convertView.findViewById(R.id.img_lock);
                if (AppSettings.getInstance(activity2).pttOptionLock) {
                    ((ImageView) this.settingsHolder).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) this.settingsHolder).setVisibility(View.INVISIBLE);
                }

                // This lock is the reverse of the others: the row is disabled only when setupEdit
                // trims to exactly "false". Null, blank or any other text leaves it enabled.
                if (RootActivity.appConfig.setupEdit != null && RootActivity.appConfig.setupEdit.trim().equals("false")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            // Row 4 is a section header, resized like the single-label rows.
            case 4:
                convertView = inflater.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                TextView setting_Txt = (TextView) convertView.findViewById(R.id.sub_head_txt);
                float timesTextSize = setting_Txt.getTextSize();
                if (timesTextSize < 20)
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize - (timesTextSize > 5 ? 5 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize + 5);
                    } else {
                        setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                    }
                else if (AppSettings.getInstance(activity2).listFontType == 2) {
                    setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize - (timesTextSize > 5 ? 10 : 0));
                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                    setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize + 10);
                } else {
                    setting_Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, timesTextSize);
                }

                setting_Txt.setText(((SettingItem) items.get(position)).title);
                break;

            // Row 5 is a switch bound to useDisconnectionSound and locked by a non-blank
            // useDisconnectSound.
            case 5:
                convertView = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                TextView callsoundTxt = (TextView) convertView.findViewById(R.id.share_my_location_txt);
                TextView callsoundExplain = (TextView) convertView.findViewById(R.id.share_my_location_explain);
                float origTimesTextSize3 = callsoundTxt.getTextSize();
                float origTimesTextSize4 = callsoundExplain.getTextSize();
                float callsoundStep = origTimesTextSize3 < 20 ? 5 : 10;
                float callsoundExplainStep = origTimesTextSize4 < 20 ? 5 : 10;
                if (AppSettings.getInstance(activity2).listFontType == 2) {
                    callsoundExplain.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleLarge(origTimesTextSize3, origTimesTextSize3 <= 5 ? 0 : callsoundStep, callsoundTxt, 0, origTimesTextSize4, origTimesTextSize4 <= 5 ? 0 : callsoundExplainStep));
                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                    callsoundExplain.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleSmall(origTimesTextSize3, callsoundStep, callsoundTxt, 0, origTimesTextSize4, callsoundExplainStep));
                } else {
                    callsoundTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize3);
                    callsoundExplain.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize4);
                }
                callsoundTxt.setText(((SettingItem) items.get(position)).title);
                callsoundExplain.setText(((SettingItem) items.get(position)).subtitle);

                // autoLoginSwitch is reassigned by rows 5 to 13, so it ends up holding the switch
                // of whichever of those was built last.
                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.location_switch_button);

                if (AppSettings.getInstance(activity2).useDisconnectionSound)
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                else
                    ((ImageView) this.autoLoginSwitch).setActivated(false);

                if (RootActivity.appConfig.useDisconnectSound != null && !RootActivity.appConfig.useDisconnectSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            // Rows 6 to 13 share one single-label switch layout. Each binds a different
            // AppSettings flag, and each except rows 8 and 9 has a configuration key that locks it
            // when not blank.
            case 6:
                convertView = inflater.inflate(R.layout.em_custom_my_account_auto_login, parent, false);
                TextView callsoundTxt2 = (TextView) convertView.findViewById(R.id.auto_login_txt);
                float origTimesTextSize5 = callsoundTxt2.getTextSize();
                if (origTimesTextSize5 < 20) {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize5 - (origTimesTextSize5 > 5 ? 5 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize5 + 5);
                    } else {
                        callsoundTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize5);
                    }
                } else {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize5 - (origTimesTextSize5 > 5 ? 10 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize5 + 10);
                    } else {
                        callsoundTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize5);
                    }
                }
                callsoundTxt2.setText(((SettingItem) items.get(position)).title);

                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                if (AppSettings.getInstance(activity2).sendsIvoiceVideoPtt)
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                else
                    ((ImageView) this.autoLoginSwitch).setActivated(false);

                // Row 6 is locked by usePttSendSound when that value is not blank after trimming.
                if (RootActivity.appConfig.usePttSendSound != null && !RootActivity.appConfig.usePttSendSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            // Row 7 binds usePttReceiveLockSound and is locked by appConfig.usePttReceiveSound.
            case 7:
                convertView = inflater.inflate(R.layout.em_custom_my_account_auto_login, parent, false);
                TextView callsoundTxt3 = (TextView) convertView.findViewById(R.id.auto_login_txt);
                float origTimesTextSize6 = callsoundTxt3.getTextSize();
                if (origTimesTextSize6 < 20) {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize6 - (origTimesTextSize6 > 5 ? 5 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize6 + 5);
                    } else {
                        callsoundTxt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize6);
                    }
                } else {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize6 - (origTimesTextSize6 > 5 ? 10 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize6 + 10);
                    } else {
                        callsoundTxt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize6);
                    }
                }
                callsoundTxt3.setText(((SettingItem) items.get(position)).title);

                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                if (AppSettings.getInstance(activity2).usePttReceiveLockSound)
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                else
                    ((ImageView) this.autoLoginSwitch).setActivated(false);

                if (RootActivity.appConfig.usePttReceiveSound != null && !RootActivity.appConfig.usePttReceiveSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            // Row 8 binds sendsIvoiceVideoOneToOnePtt. It has no configuration lock, so it is
            // always enabled at full opacity.
            case 8:
                convertView = inflater.inflate(R.layout.em_custom_my_account_auto_login, parent, false);
                TextView callsoundTxt4 = (TextView) convertView.findViewById(R.id.auto_login_txt);
                float origTimesTextSize7 = callsoundTxt4.getTextSize();
                if (origTimesTextSize7 < 20) {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize7 - (origTimesTextSize7 > 5 ? 5 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize7 + 5);
                    } else {
                        callsoundTxt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize7);
                    }
                } else {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize7 - (origTimesTextSize7 > 5 ? 10 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize7 + 10);
                    } else {
                        callsoundTxt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize7);
                    }
                }
                callsoundTxt4.setText(((SettingItem) items.get(position)).title);

                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                if (AppSettings.getInstance(activity2).sendsIvoiceVideoOneToOnePtt)
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                else
                    ((ImageView) this.autoLoginSwitch).setActivated(false);

                convertView.setEnabled(true);
                convertView.setAlpha(1.0f);
                break;

            // Row 9 binds useOneToOnePttReceiveLockSound and, like row 8, has no lock.
            case 9:
                convertView = inflater.inflate(R.layout.em_custom_my_account_auto_login, parent, false);
                TextView callsoundTxt5 = (TextView) convertView.findViewById(R.id.auto_login_txt);
                float origTimesTextSize8 = callsoundTxt5.getTextSize();
                if (origTimesTextSize8 < 20) {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt5.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize8 - (origTimesTextSize8 > 5 ? 5 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt5.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize8 + 5);
                    } else {
                        callsoundTxt5.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize8);
                    }
                } else {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt5.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize8 - (origTimesTextSize8 > 5 ? 10 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt5.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize8 + 10);
                    } else {
                        callsoundTxt5.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize8);
                    }
                }
                callsoundTxt5.setText(((SettingItem) items.get(position)).title);

                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                if (AppSettings.getInstance(activity2).useOneToOnePttReceiveLockSound)
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                else
                    ((ImageView) this.autoLoginSwitch).setActivated(false);

                convertView.setEnabled(true);
                convertView.setAlpha(1.0f);
                break;

            // Row 10 binds endIvoiceVideoPtt and is locked by usePttEndSound.
            case 10:
                convertView = inflater.inflate(R.layout.em_custom_my_account_auto_login, parent, false);
                TextView callsoundTxt6 = (TextView) convertView.findViewById(R.id.auto_login_txt);
                float origTimesTextSize9 = callsoundTxt6.getTextSize();
                if (origTimesTextSize9 < 20) {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt6.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize9 - (origTimesTextSize9 > 5 ? 5 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt6.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize9 + 5);
                    } else {
                        callsoundTxt6.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize9);
                    }
                } else {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt6.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize9 - (origTimesTextSize9 > 5 ? 10 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt6.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize9 + 10);
                    } else {
                        callsoundTxt6.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize9);
                    }
                }
                callsoundTxt6.setText(((SettingItem) items.get(position)).title);

                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                if (AppSettings.getInstance(activity2).endIvoiceVideoPtt)
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                else
                    ((ImageView) this.autoLoginSwitch).setActivated(false);

                if (RootActivity.appConfig.usePttEndSound != null && !RootActivity.appConfig.usePttEndSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            // Row 11 binds useSosSendSoundSetting and is locked by useSosSendSound.
            case 11:
                convertView = inflater.inflate(R.layout.em_custom_my_account_auto_login, parent, false);
                TextView callsoundTxt7 = (TextView) convertView.findViewById(R.id.auto_login_txt);
                float origTimesTextSize10 = callsoundTxt7.getTextSize();
                if (origTimesTextSize10 < 20) {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt7.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize10 - (origTimesTextSize10 > 5 ? 5 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt7.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize10 + 5);
                    } else {
                        callsoundTxt7.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize10);
                    }
                } else {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt7.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize10 - (origTimesTextSize10 > 5 ? 10 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt7.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize10 + 10);
                    } else {
                        callsoundTxt7.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize10);
                    }
                }
                callsoundTxt7.setText(((SettingItem) items.get(position)).title);

                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                if (AppSettings.getInstance(activity2).useSosSendSoundSetting)
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                else
                    ((ImageView) this.autoLoginSwitch).setActivated(false);

                if (RootActivity.appConfig.useSosSendSound != null && !RootActivity.appConfig.useSosSendSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            // Row 12 binds useSosSoundSetting and is locked by useSosReceiveSound.
            case 12:
                convertView = inflater.inflate(R.layout.em_custom_my_account_auto_login, parent, false);
                TextView callsoundTxt8 = (TextView) convertView.findViewById(R.id.auto_login_txt);
                float origTimesTextSize11 = callsoundTxt8.getTextSize();
                if (origTimesTextSize11 < 20) {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt8.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize11 - (origTimesTextSize11 > 5 ? 5 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt8.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize11 + 5);
                    } else {
                        callsoundTxt8.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize11);
                    }
                } else {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt8.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize11 - (origTimesTextSize11 > 5 ? 10 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt8.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize11 + 10);
                    } else {
                        callsoundTxt8.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize11);
                    }
                }
                callsoundTxt8.setText(((SettingItem) items.get(position)).title);

                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                if (AppSettings.getInstance(activity2).useSosSoundSetting)
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                else
                    ((ImageView) this.autoLoginSwitch).setActivated(false);

                if (RootActivity.appConfig.useSosReceiveSound != null && !RootActivity.appConfig.useSosReceiveSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            // Row 13 binds useAlertSoundSetting and is locked by useAlertReceiveSound.
            case 13:
                convertView = inflater.inflate(R.layout.em_custom_my_account_auto_login, parent, false);
                TextView callsoundTxt9 = (TextView) convertView.findViewById(R.id.auto_login_txt);
                float origTimesTextSize12 = callsoundTxt9.getTextSize();
                if (origTimesTextSize12 < 20) {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt9.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize12 - (origTimesTextSize12 > 5 ? 5 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt9.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize12 + 5);
                    } else {
                        callsoundTxt9.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize12);
                    }
                } else {
                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                        callsoundTxt9.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize12 - (origTimesTextSize12 > 5 ? 10 : 0));
                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                        callsoundTxt9.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize12 + 10);
                    } else {
                        callsoundTxt9.setTextSize(TypedValue.COMPLEX_UNIT_PX, origTimesTextSize12);
                    }
                }
                callsoundTxt9.setText(((SettingItem) items.get(position)).title);

                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                if (AppSettings.getInstance(activity2).useAlertSoundSetting)
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                else
                    ((ImageView) this.autoLoginSwitch).setActivated(false);

                if (RootActivity.appConfig.useAlertReceiveSound != null && !RootActivity.appConfig.useAlertReceiveSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            // Rows 14 to 21 are read-only label pairs showing the item's title and subtitle. The
            // content label is tinted like row 3, and there is no switch or lock.
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                convertView = inflater.inflate(R.layout.em_custom_cell_two_label, parent, false);
                TextView mylocation_txt = (TextView) convertView.findViewById(R.id.text_title);
                TextView mylocation_explain = (TextView) convertView.findViewById(R.id.text_content);
                // Same theme and channel colour table as row 3, applied to the content label.
                if (activity2.themeMode.equals(ThemeMode.LightTheme)) {
                    switch (PttRepository.getInstance(activity2).normalChannelColor.ordinal()) {
                        case 0:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_button_color, mylocation_explain);
                            break;
                        case 1:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_orange_button_color, mylocation_explain);
                            break;
                        case 2:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_yellow_button_color, mylocation_explain);
                            break;
                        case 3:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_green_button_color, mylocation_explain);
                            break;
                        case 4:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_purple_button_color, mylocation_explain);
                            break;
                        case 5:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_light_pink_button_color, mylocation_explain);
                            break;
                        case 6:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_black_button_color, mylocation_explain);
                            break;
                        default:
                            break;
                    }

                } else if (activity2.themeMode.equals(ThemeMode.DarkTheme)) {
                    switch (PttRepository.getInstance(activity2).normalChannelColor.ordinal()) {
                        case 0:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_button_color, mylocation_explain);
                            break;
                        case 1:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_orange_button_color, mylocation_explain);
                            break;
                        case 2:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_yellow_button_color, mylocation_explain);
                            break;
                        case 3:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_green_button_color, mylocation_explain);
                            break;
                        case 4:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_purple_button_color, mylocation_explain);
                            break;
                        case 5:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_dark_pink_button_color, mylocation_explain);
                            break;
                        case 6:
                            MiscUtils.setTextColorForSettings(activity2, activity2.getResources(), R.color.popup_black_button_color, mylocation_explain);
                            break;
                        default:
                            break;
                    }
                }
                // Same resizing as the other pairs. For example, with listFontType 0, a 15 px
                // title and a 24 px content label are passed with steps 5 and 10.
                float oriTime = mylocation_txt.getTextSize();
                float oriTime2 = mylocation_explain.getTextSize();
                float labelStep = oriTime < 20 ? 5 : 10;
                float contentStep = oriTime2 < 20 ? 5 : 10;
                // Under listFontType 2, labels of 5 px or less are passed a zero step.
                if (AppSettings.getInstance(activity2).listFontType == 2) {
                    mylocation_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleLarge(oriTime, oriTime <= 5 ? 0 : labelStep, mylocation_txt, 0, oriTime2, oriTime2 <= 5 ? 0 : contentStep));
                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                    mylocation_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.scaleSmall(oriTime, labelStep, mylocation_txt, 0, oriTime2, contentStep));
                } else {
                    mylocation_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, oriTime);
                    mylocation_explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, oriTime2);
                }

                mylocation_txt.setText(((SettingItem) items.get(position)).title);
                mylocation_explain.setText(((SettingItem) items.get(position)).subtitle);
                break;
        }

        // applyFontForLocale is called for every view this method returns, including empty cells.
        if (activity2 != null) {
            activity2.applyFontForLocale(activity2, convertView);
        }
        return convertView;
    }

    /**
     * Builds viewType 3 rows, 0 to 21, from the plain layouts without the em_ prefix. Text sizes
     * stay as the layouts define them and no colour tinting is done. Row 2 is a fixVerticalMode
     * switch locked by autoRotation, row 3 has no setupEdit lock, and applyFontForLocale is never
     * called. Rows 5 to 13 bind the same flags and locks as buildGeneralView.
     */
    private View buildCompactView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = this.inflater;
        ArrayList items = this.items;
        // The other GeneralSettingActivity class, used here only as the context for AppSettings
        // and PttRepository.
        com.lorletra.proptt.ui.GeneralSettingActivity activity2 = (com.lorletra.proptt.ui.GeneralSettingActivity) this.activity;

        switch (position) {
            case 0:
                // Same server-type rule as buildGeneralView: types 3 and 4 get an empty cell at
                // position 0.
                if (PttRepository.getInstance(activity2).getServerType() == 3 || PttRepository.getInstance(activity2).getServerType() == 4) {
                    convertView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);
                    TextView mylocation_txt = (TextView) convertView.findViewById(R.id.share_my_location_txt);
                    TextView mylocation_explain = (TextView) convertView.findViewById(R.id.share_my_location_explain);
                    mylocation_txt.setText(((SettingItem) items.get(position)).title);
                    mylocation_explain.setText(((SettingItem) items.get(position)).subtitle);
                    this.stateView = (ImageView) convertView.findViewById(R.id.location_switch_button);
                    if (AppSettings.getInstance(activity2).searchableMyInfo) {
                        ((ImageView) this.stateView).setActivated(true);
                    } else {
                        ((ImageView) this.stateView).setActivated(false);
                    }
                }

                break;
            case 1:
                // Row 1 shows only its title, with no switch or lock.
                convertView = inflater.inflate(R.layout.custom_setting_my_profile, parent, false);
                TextView my_password = (TextView) convertView.findViewById(R.id.my_profile_txt);

                my_password.setText(((SettingItem) items.get(position)).title);
                break;

            case 2:
                convertView = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                TextView device_portrait_mode = (TextView) convertView.findViewById(R.id.auto_login_txt);

                device_portrait_mode.setText(((SettingItem) items.get(position)).title);
                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                // The switch is on when fixVerticalMode is true, and a non-blank autoRotation
                // value locks the row.
                if (AppSettings.getInstance(activity2).fixVerticalMode) {
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                } else {
                    ((ImageView) this.autoLoginSwitch).setActivated(false);
                }

                if (RootActivity.appConfig.autoRotation != null && !RootActivity.appConfig.autoRotation.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            case 3:
                convertView = inflater.inflate(R.layout.custom_setting_ptt_lock, parent, false);
                TextView ptt_titleTxt = (TextView) convertView.findViewById(R.id.ptt_lock_txt);
                TextView ptt_explainTxt = (TextView) convertView.findViewById(R.id.ptt_lock_explain);

                ptt_titleTxt.setText(((SettingItem) items.get(position)).title);
                ptt_explainTxt.setText(((SettingItem) items.get(position)).subtitle);
                // settingsHolder holds the lock icon, which is visible only when pttOptionLock is
                // set. In this layout set the row keeps the layout's enabled state.
                this.settingsHolder = (ImageView) convertView.findViewById(R.id.img_lock);
                if (AppSettings.getInstance(activity2).pttOptionLock) {
                    ((ImageView) this.settingsHolder).setVisibility(View.VISIBLE);
                } else {
                    ((ImageView) this.settingsHolder).setVisibility(View.INVISIBLE);
                }
                break;

            // Row 4 is a section header, with only the title set.
            case 4:
                convertView = inflater.inflate(R.layout.custom_setting_sub_head, parent, false);
                TextView callsoundTxt = (TextView) convertView.findViewById(R.id.sub_head_txt);

                callsoundTxt.setText(((SettingItem) items.get(position)).title);
                break;

            // Rows 5 to 13 store their switch in autoLoginSwitch, so after a full pass the field
            // refers to row 13's switch.
            case 5:
                convertView = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                TextView BT_callsoundTxt = (TextView) convertView.findViewById(R.id.auto_login_txt);

                BT_callsoundTxt.setText(((SettingItem) items.get(position)).title);

                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);

                if (AppSettings.getInstance(activity2).useDisconnectionSound) {
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                } else {
                    ((ImageView) this.autoLoginSwitch).setActivated(false);
                }

                if (RootActivity.appConfig.useDisconnectSound != null && !RootActivity.appConfig.useDisconnectSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            case 6:
                convertView = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                TextView sendAudioTxt = (TextView) convertView.findViewById(R.id.auto_login_txt);

                sendAudioTxt.setText(((SettingItem) items.get(position)).title);
                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                if (AppSettings.getInstance(activity2).sendsIvoiceVideoPtt) {
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                } else {
                    ((ImageView) this.autoLoginSwitch).setActivated(false);
                }

                if (RootActivity.appConfig.usePttSendSound != null && !RootActivity.appConfig.usePttSendSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            case 7:
                convertView = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                TextView copyLogTxt = (TextView) convertView.findViewById(R.id.auto_login_txt);

                copyLogTxt.setText(((SettingItem) items.get(position)).title);
                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                if (AppSettings.getInstance(activity2).usePttReceiveLockSound) {
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                } else {
                    ((ImageView) this.autoLoginSwitch).setActivated(false);
                }

                if (RootActivity.appConfig.usePttReceiveSound != null && !RootActivity.appConfig.usePttReceiveSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            // Row 8 binds sendsIvoiceVideoOneToOnePtt, with no configuration lock.
            case 8:
                convertView = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                TextView recvAudioTxt = (TextView) convertView.findViewById(R.id.auto_login_txt);

                recvAudioTxt.setText(((SettingItem) items.get(position)).title);
                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                if (AppSettings.getInstance(activity2).sendsIvoiceVideoOneToOnePtt) {
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                } else {
                    ((ImageView) this.autoLoginSwitch).setActivated(false);
                }
                // Rows 8 and 9 are always enabled at full opacity, as in the other layout set.
                convertView.setEnabled(true);
                convertView.setAlpha(1.0f);
                break;

            // Row 9 binds useOneToOnePttReceiveLockSound, also without a lock.
            case 9:
                convertView = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                TextView recvAudioTxt2 = (TextView) convertView.findViewById(R.id.auto_login_txt);

                recvAudioTxt2.setText(((SettingItem) items.get(position)).title);
                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                if (AppSettings.getInstance(activity2).useOneToOnePttReceiveLockSound) {
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                } else {
                    ((ImageView) this.autoLoginSwitch).setActivated(false);
                }
                convertView.setEnabled(true);
                convertView.setAlpha(1.0f);
                break;

            case 10:
                convertView = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                TextView autoSyncTxt = (TextView) convertView.findViewById(R.id.auto_login_txt);

                autoSyncTxt.setText(((SettingItem) items.get(position)).title);
                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                if (AppSettings.getInstance(activity2).endIvoiceVideoPtt) {
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                } else {
                    ((ImageView) this.autoLoginSwitch).setActivated(false);
                }

                if (RootActivity.appConfig.usePttEndSound != null && !RootActivity.appConfig.usePttEndSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            case 11:
                convertView = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                TextView notiAllMsgTxt = (TextView) convertView.findViewById(R.id.auto_login_txt);

                notiAllMsgTxt.setText(((SettingItem) items.get(position)).title);
                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                if (AppSettings.getInstance(activity2).useSosSendSoundSetting) {
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                } else {
                    ((ImageView) this.autoLoginSwitch).setActivated(false);
                }

                if (RootActivity.appConfig.useSosSendSound != null && !RootActivity.appConfig.useSosSendSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            case 12:
                convertView = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                TextView videoQualityTxt = (TextView) convertView.findViewById(R.id.auto_login_txt);

                videoQualityTxt.setText(((SettingItem) items.get(position)).title);
                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                if (AppSettings.getInstance(activity2).useSosSoundSetting) {
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                } else {
                    ((ImageView) this.autoLoginSwitch).setActivated(false);
                }

                if (RootActivity.appConfig.useSosReceiveSound != null && !RootActivity.appConfig.useSosReceiveSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            case 13:
                convertView = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
                TextView allocatedDataTxt = (TextView) convertView.findViewById(R.id.auto_login_txt);

                allocatedDataTxt.setText(((SettingItem) items.get(position)).title);
                this.autoLoginSwitch = (ImageView) convertView.findViewById(R.id.auto_login_switch_button);
                if (AppSettings.getInstance(activity2).useAlertSoundSetting) {
                    ((ImageView) this.autoLoginSwitch).setActivated(true);
                } else {
                    ((ImageView) this.autoLoginSwitch).setActivated(false);
                }

                if (RootActivity.appConfig.useAlertReceiveSound != null && !RootActivity.appConfig.useAlertReceiveSound.trim().equals("")) {
                    // Prevent onClick event trigger
                    convertView.setEnabled(false);
                    convertView.setAlpha(0.5f);
                } else {
                    convertView.setEnabled(true);
                    convertView.setAlpha(1.0f);
                }
                break;

            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                // Label pairs for rows 14 to 21, untinted and unscaled.
                convertView = inflater.inflate(R.layout.custom_cell_two_label, parent, false);
                TextView mylocation_txt = (TextView) convertView.findViewById(R.id.text_title);
                TextView mylocation_explain = (TextView) convertView.findViewById(R.id.text_content);
                mylocation_txt.setText(((SettingItem) items.get(position)).title);
                mylocation_explain.setText(((SettingItem) items.get(position)).subtitle);
                break;
        }

        // Unmatched positions return the convertView argument unchanged.
        return convertView;
    }

    /**
     * Every viewType counts the entries of items, so items must be assigned before the list asks
     * for its length, or size() is called on null.
     */
    @Override
    public final int getCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();

            case 1:
                return this.items.size();

            case 2:
                return this.items.size();

            case 3:
                return this.items.size();

            case 4:
                return this.items.size();

            default:
                // otherSetting
                return this.items.size();
        }
    }

    /**
     * Only type 2 exposes its row data, and every settings type returns null, so for those lists
     * getItem yields nothing.
     */
    @Override
    public final Object getItem(int pos) {
        switch (this.viewType) {
            case 0:
            case 1:
            case 3:
            case 4:
                return null;
            case 2:
                // Returns the Record at pos; an index outside the list throws from ArrayList.get.
                return (Record) items.get(pos);
            default:
                return null;
        }
    }

    /**
     * Ids are the positions in every type, so an id names a slot rather than a particular entry.
     */
    @Override
    public final long getItemId(int pos) {
        switch (this.viewType) {
            case 0:
                return (long) pos;

            case 1:
                return (long) pos;

            case 2:
                return (long) pos;

            case 3:
                return (long) pos;

            case 4:
                return (long) pos;

            default:
                return (long) pos;
        }
    }
}
