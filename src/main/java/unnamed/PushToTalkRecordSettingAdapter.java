/*
 * Supplies the rows of a push-to-talk recording settings list to an Android list view. Each entry
 * in items is a Pair of an Integer row type and a String array of labels. getView switches on the
 * type to inflate a layout, rescale its text from the listFontType setting, and fill labels and
 * current values from settings. It then attaches a click listener carrying a numeric code and
 * enables or dims the row according to strings held by RootActivity. getCount and getItem read the
 * same items list, so that list must be assigned before the adapter is shown.
 */
package unnamed;

import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.PushToTalkRecordSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;
import androidx.appcompat.app.AlertDialog;

public final class PushToTalkRecordSettingAdapter extends BaseAdapter {
    public static final int NO_VALUE = 0;
    public AlertDialog configStore;
    /**
     * Supplies string resources and AppSettings lookups; getView checks it for null only before
     * the final font pass.
     */
    public PushToTalkRecordSettingActivity activity;
    /**
     * Read for history, storage and side-button values each time a row is built; case 13 also
     * writes through it.
     */
    public AppSettings settings;
    /**
     * Used for every inflate, always with attachToRoot false so the list view adds the row itself.
     */
    public LayoutInflater inflater;

    public ArrayList allItems;
    public ArrayList lastPlayOffItems;
    /**
     * Backing list for getCount, getItem and getView; each element must be a Pair whose first is
     * an Integer and whose second is a String array.
     */
    public ArrayList items;
    public ArrayList recordItems;
    public ScrollView scrollView;

    public long lastUpdate;

    @Override
    public int getCount() {
        // Throws NullPointerException if items has not been assigned.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final View v;
        // A first that is not an Integer, or a second that is not a String array, throws
        // ClassCastException; a null first throws NullPointerException when unboxed.
        Pair item = (Pair) items.get(position);

        String[] strings = (String[]) item.second;
        int type = (Integer) item.first;
        switch (type) {
            // Header rows: types 0, 2 and 8 share one layout and show only strings[0].
            case 0:
            case 2:
            case 8:
                v = inflater
                        .inflate(R.layout.em_custom_setting_sub_head, parent, false);
                // An empty label array keeps the layout's own text and also skips the resizing
                // below.
                if (strings.length > 0) {
                    final TextView t = (TextView) v
                            .findViewById(R.id.sub_head_txt);

                    float titleSize = t.getTextSize();
                    // The step is 10 px for text of 20 px or more and 5 px below that; when
                    // shrinking, text already at 5 px or less keeps its size. Example: 18 px
                    // becomes 13 px when shrunk and 23 px when enlarged; 30 px shrinks to 20 px.
                    float conv = 10.0F;
                    if (titleSize < 20.0f)
                        conv = 5.0F;
                    // listFontType 2 shrinks the text, 0 enlarges it, anything else keeps it
                    if (AppSettings.getInstance(activity).listFontType == 2) {
                        titleSize -= titleSize <= 5.0f ? 0.0F : conv;
                        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                    } else if (AppSettings.getInstance(activity).listFontType == 0) {
                        titleSize += conv;
                        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                    } else {
                        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                    }
                    t.setText(strings[0]);
                }
                break;

            case 1:
            // Deletion-period rows: types 1 and 6 share a layout, and the period text comes from
            // chatSelectDeletion at position 1 and from pttSelectDeletion at every other position.
            case 6: {
                v = inflater
                        .inflate(R.layout.em_custom_other_setting_storage,
                                parent, false);
                LinearLayout storageLayout = (LinearLayout) v
                        .findViewById(R.id.storage_layout);
                final TextView defaultSizeTxt = (TextView) v
                        .findViewById(R.id.storage_capacity);
                final TextView addSizeTxt = (TextView) v
                        .findViewById(R.id.storage_capacity_mb);
                final TextView txt_mb = (TextView) v
                        .findViewById(R.id.txt_mb);
                float titleSize1 = defaultSizeTxt.getTextSize();
                float defaltTextSize = addSizeTxt.getTextSize();
                float addTextSize = txt_mb.getTextSize();
                // Each of the three views gets its own step, 10 px at 20 px or larger and 5 px
                // below, based on its current size.
                float add = 10.0F;
                float titleSize2 = 10.0F;
                float mb = 10.0F;
                if (titleSize1 < 20.0f) {
                    add = 5.0F;
                }
                if (defaltTextSize < 20.0f) {
                    titleSize2 = 5.0F;
                }
                if (addTextSize < 20.0f)
                    mb = 5.0F;
                if (AppSettings.getInstance(activity).listFontType == 2) {
                    // reduce is txt_mb's step unless that text is 5 px or less, in which case it
                    // is 0; for example 24 px becomes 14 px.
                    float reduce = !(addTextSize <= 5.0f) ? mb : 0.0F;
                    // TextSizeUtil receives the title view with its size and step, plus
                    // addSizeTxt's size and step, each step zeroed at 5 px or below; its return
                    // value becomes addSizeTxt's size.
                    addSizeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.computeTextSizeWithOffset(titleSize1, titleSize1 <= 5.0f ? 0.0F : add, defaultSizeTxt, 0, defaltTextSize, defaltTextSize <= 5.0f ? 0.0F : titleSize2));
                    addTextSize -= reduce;
                    txt_mb.setTextSize(TypedValue.COMPLEX_UNIT_PX, addTextSize);
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    // Same call without zeroing the small steps; txt_mb simply gains its step, so
                    // 24 px becomes 34 px.
                    addSizeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.computeTextSize(titleSize1, add, defaultSizeTxt, 0, defaltTextSize, titleSize2));
                    txt_mb.setTextSize(TypedValue.COMPLEX_UNIT_PX, addTextSize + mb);
                } else {
                    defaultSizeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize1);
                    addSizeTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaltTextSize);
                    txt_mb.setTextSize(TypedValue.COMPLEX_UNIT_PX, addTextSize);
                }

                // addSizeTxt is hidden for these rows whatever size it was given above, leaving
                // the title and the txt_mb period text visible.
                addSizeTxt.setVisibility(View.GONE);
                txt_mb.setVisibility(View.VISIBLE);

                if (position == 1) {
                    // Integer.parseInt throws NumberFormatException if the stored value is null or
                    // not a plain integer, which aborts building the row.
                    int history = Integer.parseInt(settings.chatSelectDeletion);
                    String text = null;
                    LogUtil.log(new StringBuilder("preferences.getChatSelectDeletion() : "),
                            settings.chatSelectDeletion, "PushToTalkRecordSettingAdapter");

                    // Code 0 maps to the Capacity string. Codes 2–5 map to 1, 2, 6 and 12 hours,
                    // and codes 6–10 to 1, 2, 3, 5 and 7 days. Codes 12–16 map to 10, 20, 50, 100
                    // and 200 followed by the Datas string. Any other code, such as 1 or 11,
                    // leaves text null, so txt_mb shows nothing.
                    if (history == 0) {
                        text = activity.getString(R.string.Capacity);
                    } else if (history == 2) {
                        // appendStringResource is given the number prefix, here "1 ", and the
                        // resource that follows it.
                        text = MiscUtils.appendStringResource(activity, R.string.Hours, new StringBuilder("1 "));
                    } else if (history == 3) {
                        text = MiscUtils.appendStringResource(activity, R.string.Hours, new StringBuilder("2 "));
                    } else if (history == 4) {
                        text = MiscUtils.appendStringResource(activity, R.string.Hours, new StringBuilder("6 "));
                    } else if (history == 5) {
                        text = MiscUtils.appendStringResource(activity, R.string.Hours, new StringBuilder("12 "));
                    } else if (history == 6) {
                        text = MiscUtils.appendStringResource(activity, R.string.Day, new StringBuilder("1 "));
                    } else if (history == 7) {
                        text = MiscUtils.appendStringResource(activity, R.string.Day, new StringBuilder("2 "));
                    } else if (history == 8) {
                        text = MiscUtils.appendStringResource(activity, R.string.Day, new StringBuilder("3 "));
                    } else if (history == 9) {
                        text = MiscUtils.appendStringResource(activity, R.string.Day, new StringBuilder("5 "));
                    } else if (history == 10) {
                        text = MiscUtils.appendStringResource(activity, R.string.Day, new StringBuilder("7 "));
                    } else if (history == 12) {
                        text = MiscUtils.appendStringResource(activity, R.string.Datas, new StringBuilder("10 "));
                    } else if (history == 13) {
                        text = MiscUtils.appendStringResource(activity, R.string.Datas, new StringBuilder("20 "));
                    } else if (history == 14) {
                        text = MiscUtils.appendStringResource(activity, R.string.Datas, new StringBuilder("50 "));
                    } else if (history == 15) {
                        text = MiscUtils.appendStringResource(activity, R.string.Datas, new StringBuilder("100 "));
                    } else if (history == 16) {
                        text = MiscUtils.appendStringResource(activity, R.string.Datas, new StringBuilder("200 "));
                    }

                    txt_mb.setText(text);

                    // Both ranges apply one rule: a null or blank chatDeletionLock enables the row
                    // at full opacity, and any other value disables it at half opacity.
                    if (history < 0 || history > 10) {
                        String page = RootActivity.appContextHolder.chatDeletionLock;

                        if (page == null || page.trim().equals("")) {
                            v.setEnabled(true);
                            v.setAlpha(1F);
                        } else {
                            v.setEnabled(false);
                            v.setAlpha(0.5F);
                        }
                    } else {
                        String page = RootActivity.appContextHolder.chatDeletionLock;

                        if (page == null || page.trim().equals("")) {
                            v.setEnabled(true);
                            v.setAlpha(1F);
                        } else {
                            v.setEnabled(false);
                            v.setAlpha(0.5F);
                        }
                    }
                } else {
                    // Same decoding as the chat branch, driven by pttSelectDeletion and locked by
                    // pttDeletionLock.
                    int history = Integer.parseInt(settings.pttSelectDeletion);

                    String text = null;
                    if (history == 0) {
                        text = activity.getString(R.string.Capacity);
                    } else if (history == 2) {
                        text = MiscUtils.appendStringResource(activity, R.string.Hours, new StringBuilder("1 "));
                    } else if (history == 3) {
                        text = MiscUtils.appendStringResource(activity, R.string.Hours, new StringBuilder("2 "));
                    } else if (history == 4) {
                        text = MiscUtils.appendStringResource(activity, R.string.Hours, new StringBuilder("6 "));
                    } else if (history == 5) {
                        text = MiscUtils.appendStringResource(activity, R.string.Hours, new StringBuilder("12 "));
                    } else if (history == 6) {
                        text = MiscUtils.appendStringResource(activity, R.string.Day, new StringBuilder("1 "));
                    } else if (history == 7) {
                        text = MiscUtils.appendStringResource(activity, R.string.Day, new StringBuilder("2 "));
                    } else if (history == 8) {
                        text = MiscUtils.appendStringResource(activity, R.string.Day, new StringBuilder("3 "));
                    } else if (history == 9) {
                        text = MiscUtils.appendStringResource(activity, R.string.Day, new StringBuilder("5 "));
                    } else if (history == 10) {
                        text = MiscUtils.appendStringResource(activity, R.string.Day, new StringBuilder("7 "));
                    } else if (history == 12) {
                        text = MiscUtils.appendStringResource(activity, R.string.Datas, new StringBuilder("10 "));
                    } else if (history == 13) {
                        text = MiscUtils.appendStringResource(activity, R.string.Datas, new StringBuilder("20 "));
                    } else if (history == 14) {
                        text = MiscUtils.appendStringResource(activity, R.string.Datas, new StringBuilder("50 "));
                    } else if (history == 15) {
                        text = MiscUtils.appendStringResource(activity, R.string.Datas, new StringBuilder("100 "));
                    } else if (history == 16) {
                        text = MiscUtils.appendStringResource(activity, R.string.Datas, new StringBuilder("200 "));
                    }

                    txt_mb.setText(text);

                    if (history < 0 || history > 10) {
                        String page = RootActivity.appContextHolder.pttDeletionLock;

                        if (page == null || page.trim().equals("")) {
                            v.setEnabled(true);
                            v.setAlpha(1F);
                        } else {
                            v.setEnabled(false);
                            v.setAlpha(0.5F);
                        }
                    } else {
                        String page = RootActivity.appContextHolder.pttDeletionLock;

                        if (page == null || page.trim().equals("")) {
                            v.setEnabled(true);
                            v.setAlpha(1F);
                        } else {
                            v.setEnabled(false);
                            v.setAlpha(0.5F);
                        }
                    }
                }

                // The row title is set after the period text; an empty label array leaves the
                // layout's default title.
                if (strings.length > 0) {
                    defaultSizeTxt.setText(strings[0]);
                }

                break;
            }
            // Switch row whose activated state mirrors savePttHistory; SettingClickListener gets
            // this adapter and code 1.
            case 3: {
                v = inflater
                        .inflate(R.layout.em_custom_other_setting_switch_btn,
                                parent, false);
                if (strings.length > 0) {
                    final TextView t = (TextView) v
                            .findViewById(R.id.other_setting_explain);
                    t.setText(strings[0]);
                }

                final ImageView button = (ImageView) v
                        .findViewById(R.id.other_setting_switch_button);

                button.setActivated(settings.savePttHistory);

                v.setOnClickListener(new SettingClickListener(this, 1));

                // Same lock rule as the deletion rows, using pttHistoryLock.
                String page = RootActivity.appContextHolder.pttHistoryLock;

                if (page == null || page.trim().equals("")) {
                    v.setEnabled(true);
                    v.setAlpha(1F);
                } else {
                    v.setEnabled(false);
                    v.setAlpha(0.5F);
                }

                break;
            }
            // This row depends on savePttHistory when getView runs. With history saving off it
            // becomes an empty cell with no listener, so a change shows only when the row is built
            // again.
            case 4:
                if (settings.savePttHistory) {
                    v = inflater.inflate(
                            R.layout.em_custom_my_account_auto_login, parent, false);

                    if (strings.length > 0) {
                        final TextView t = (TextView) v
                                .findViewById(R.id.auto_login_txt);
                        t.setText(strings[0]);
                    }

                    final ImageView button1 = (ImageView) v
                            .findViewById(R.id.auto_login_switch_button);

                    // Reflects saveSendingPttHistory and is locked by the same pttHistoryLock as
                    // the row above.
                    button1.setActivated(settings.saveSendingPttHistory);

                    v.setOnClickListener(new SettingClickListener(this, 2));

                    String page1 = RootActivity.appContextHolder.pttHistoryLock;

                    if (page1 == null || page1.trim().equals("")) {
                        v.setEnabled(true);
                        v.setAlpha(1F);
                    } else {
                        v.setEnabled(false);
                        v.setAlpha(0.5F);
                    }

                } else {
                    v = inflater.inflate(R.layout.em_custom_empty_cell,
                            parent, false);
                }
                break;
            // Storage-size row: same layout and text scaling as types 1 and 6, but addSizeTxt
            // stays visible and shows pttHistoryStorageSize.
            case 5: {
                v = inflater
                        .inflate(R.layout.em_custom_other_setting_storage,
                                parent, false);
                final TextView defaultSizeTxt2 = (TextView) v
                        .findViewById(R.id.storage_capacity);
                final TextView addSizeTxt2 = (TextView) v
                        .findViewById(R.id.storage_capacity_mb);
                final TextView txt_mb2 = (TextView) v
                        .findViewById(R.id.txt_mb);

                float titleSize1_ = defaultSizeTxt2.getTextSize();
                float defaltTextSize_ = addSizeTxt2.getTextSize();
                float addTextSize_ = txt_mb2.getTextSize();
                float mb1 = 10.0F;
                float mb2 = 10.0F;
                float mb3 = 10.0F;
                if (titleSize1_ < 20.0f)
                    mb1 = 5.0F;
                if (defaltTextSize_ < 20.0f)
                    mb2 = 5.0F;
                if (addTextSize_ < 20.0f)
                    mb3 = 5.0F;
                // Same scaling as types 1 and 6; for example a 24 px unit label becomes 14 px when
                // shrinking and 34 px when enlarging.
                if (AppSettings.getInstance(activity).listFontType == 2) {
                    float reduce = !(addTextSize_ <= 5.0f) ? mb3 : 0.0F;
                    addSizeTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.computeTextSizeWithOffset(titleSize1_, titleSize1_ <= 5.0f ? 0.0F : mb1, defaultSizeTxt2, 0, defaltTextSize_, defaltTextSize_ <= 5.0f ? 0.0F : mb2));
                    addTextSize_ -= reduce;
                    txt_mb2.setTextSize(TypedValue.COMPLEX_UNIT_PX, addTextSize_);
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    addSizeTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.computeTextSize(titleSize1_, mb1, defaultSizeTxt2, 0, defaltTextSize_, mb2));
                    txt_mb2.setTextSize(TypedValue.COMPLEX_UNIT_PX, addTextSize_ + mb3);
                } else {
                    defaultSizeTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize1_);
                    addSizeTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaltTextSize_);
                    txt_mb2.setTextSize(TypedValue.COMPLEX_UNIT_PX, addTextSize_);
                }

                txt_mb2.setVisibility(View.VISIBLE);

                // String concatenation turns the stored size into its decimal text.
                addSizeTxt2.setText("" + settings.pttHistoryStorageSize);

                if (strings.length > 0) {
                    defaultSizeTxt2.setText(strings[0]);
                }

                // A setupEdit equal to "false" after trimming withholds the click listener; null
                // or any other value installs listener code 3. The check below uses the opposite
                // condition to dim the row, so the row is enabled exactly when it is clickable.
                String page3 = RootActivity.appConfig.setupEdit;
                if (page3 == null || !page3.trim().equals("false")) {
                    v.setOnClickListener(new SettingClickListener(this, 3));
                }

                String pages = RootActivity.appConfig.setupEdit;

                if (pages != null && pages.trim().equals("false")) {
                    v.setEnabled(false);
                    v.setAlpha(0.5F);
                } else {
                    v.setEnabled(true);
                    v.setAlpha(1F);
                }

                break;
            }
            // Single-label row that rescales its title like the header rows and always gets click
            // code 4, with no lock check.
            case 7: {
                v = inflater.inflate(
                        R.layout.em_custom_setting_my_profile, parent, false);

                final TextView t = (TextView) v
                        .findViewById(R.id.my_profile_txt);

                float titleSize2 = t.getTextSize();
                float delta = 10.0f;

                if (titleSize2 < 20.0f)
                    delta = 5.0F;
                if (AppSettings.getInstance(activity).listFontType == 2) {
                    titleSize2 -= titleSize2 <= 5.0f ? 0.0F : delta;
                    t.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize2);

                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    titleSize2 += delta;
                    t.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize2);

                } else {
                    t.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize2);
                }
                if (strings.length > 0) {
                    t.setText(strings[0]);
                }

                v.setOnClickListener(new SettingClickListener(this, 4));
                break;
            }
            // Side-button on/off switch, activated for every lastPttPlayButtonType except OFF.
            case 9: {
                v = inflater
                        .inflate(R.layout.em_custom_other_setting_switch_btn,
                                parent, false);
                if (strings.length > 0) {
                    final TextView da = (TextView) v
                            .findViewById(R.id.other_setting_explain);
                    da.setText(strings[0]);
                }

                final ImageView ds = (ImageView) v
                        .findViewById(R.id.other_setting_switch_button);

                SideButtonMode buttons = settings.lastPttPlayButtonType;
                if (buttons == SideButtonMode.OFF) {
                    ds.setActivated(false);
                } else {
                    ds.setActivated(true);
                }

                // When playKeycode is non-blank, this row and the radio rows of types 10 to 12 are
                // dimmed and get no click listener. Otherwise ButtonClickListener receives code 12
                // and the mode read when the row was built.
                String pagesn = RootActivity.appConfig.playKeycode;

                if (pagesn == null || pagesn.trim().equals("")) {
                    v.setOnClickListener(new ButtonClickListener(12, this, buttons));
                    v.setEnabled(true);
                    v.setAlpha(1F);
                } else {
                    v.setEnabled(false);
                    v.setAlpha(0.5F);
                }

                break;
            }
            // Radio row selected when the mode is VOLUME_UP, where both the title and the radio
            // image take the activated state; click code 5.
            case 10: {
                v = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button,
                        parent, false);
                final TextView tomato = (TextView) v
                        .findViewById(R.id.ptt_setting_title);

                float titleSize = tomato.getTextSize();
                float delta = 10.0F;

                if (titleSize < 20.0f)
                    delta = 5.0F;
                // The title scales like the header rows: a 10 px step at 20 px or more, otherwise
                // 5 px.
                if (AppSettings.getInstance(activity).listFontType == 2) {
                    titleSize -= titleSize <= 5.0f ? 0.0F : delta;
                    tomato.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    titleSize += delta;
                    tomato.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

                } else {
                    tomato.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                }
                if (strings.length > 0) {
                    tomato.setText(strings[0]);
                }

                final ImageView mango = (ImageView) v.findViewById(R.id.ptt_setting_radio);

                SideButtonMode button3 = settings.lastPttPlayButtonType;

                if (button3 == SideButtonMode.VOLUME_UP) {
                    tomato.setActivated(true);
                    mango.setActivated(true);
                } else {
                    tomato.setActivated(false);
                    mango.setActivated(false);
                }

                String pages2nd = RootActivity.appConfig.playKeycode;

                if (pages2nd == null || pages2nd.trim().equals("")) {
                    v.setOnClickListener(new SettingClickListener(this, 5));
                    v.setEnabled(true);
                    v.setAlpha(1F);
                } else {
                    v.setEnabled(false);
                    v.setAlpha(0.5F);
                }

                break;
            }
            // Same radio row for VOLUME_DOWN, with click code 6.
            case 11: {
                v = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button,
                        parent, false);
                final TextView tomato2 = (TextView) v
                        .findViewById(R.id.ptt_setting_title);

                float titleSize1 = tomato2.getTextSize();
                float add = 10.0F;

                if (titleSize1 < 20.0f)
                    add = 5.0F;
                if (AppSettings.getInstance(activity).listFontType == 2) {
                    titleSize1 -= titleSize1 <= 5.0f ? 0.0F : add;
                    tomato2.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize1);

                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    titleSize1 += add;
                    tomato2.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize1);

                } else {
                    tomato2.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize1);
                }
                if (strings.length > 0) {
                    tomato2.setText(strings[0]);
                }

                final ImageView mango2 = (ImageView) v.findViewById(R.id.ptt_setting_radio);

                SideButtonMode button3 = settings.lastPttPlayButtonType;

                if (button3 == SideButtonMode.VOLUME_DOWN) {
                    tomato2.setActivated(true);
                    mango2.setActivated(true);
                } else {
                    tomato2.setActivated(false);
                    mango2.setActivated(false);
                }

                String pages2n = RootActivity.appConfig.playKeycode;

                if (pages2n == null || pages2n.trim().equals("")) {
                    v.setOnClickListener(new SettingClickListener(this, 6));
                    v.setEnabled(true);
                    v.setAlpha(1F);
                } else {
                    v.setEnabled(false);
                    v.setAlpha(0.5F);
                }

                break;
            }
            // Radio row for CUSTOM with a title, an explanation and the chosen key value; click
            // code 7.
            case 12: {
                v = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button3,
                        parent, false);
                TextView button_3 = (TextView) v.findViewById(R.id.ptt_setting_title3);
                TextView rec2m = (TextView) v.findViewById(R.id.ptt_sub_explain3);
                TextView hrec_value = (TextView) v.findViewById(R.id.ptt_selected_key);

                float titleSize1 = button_3.getTextSize();
                float add = rec2m.getTextSize();
                float titleSize2 = hrec_value.getTextSize();
                float add_ = 10.0F;
                float mb1 = 10.0F;
                float mb2 = 10.0F;

                if (titleSize1 < 20.0f)
                    add_ = 5.0F;
                if (add < 20.0f)
                    mb1 = 5.0F;
                if (titleSize2 < 20.0f)
                    mb2 = 5.0F;
                if (AppSettings.getInstance(activity).listFontType == 2) {
                    // When shrinking, the explanation is sized through TextSizeUtil from the title
                    // and explanation sizes. The key value drops by its own step unless it is 5 px
                    // or less; for example 16 px becomes 11 px.
                    float reduce = !(titleSize2 <= 5.0f) ? mb2 : 0.0F;
                    rec2m.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.computeTextSizeWithOffset(titleSize1, titleSize1 <= 5.0f ? 0.0F : add_, button_3, 0, add, add <= 5.0f ? 0.0F : mb1));
                    hrec_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize2 - reduce);

                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    rec2m.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.computeTextSize(titleSize1, add_, button_3, 0, add, mb1));
                    hrec_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize2 + mb2);
                } else {
                    button_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize1);
                    rec2m.setTextSize(TypedValue.COMPLEX_UNIT_PX, add);
                    hrec_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize2);
                }
                // Both labels are set only when the array holds at least two; a single label
                // leaves both views with their layout text.
                if (strings.length > 1) {
                    button_3.setText(strings[0]);
                    rec2m.setText(strings[1]);
                }

                SideButtonMode buttonss = settings.lastPttPlayButtonType;

                final ImageView yellow = (ImageView) v.findViewById(R.id.ptt_setting_radio3);
                if (buttonss == SideButtonMode.CUSTOM) {
                    button_3.setActivated(true);
                    yellow.setActivated(true);
                    // A value of -1 shows an empty field, and any other value prints as a number,
                    // for example 24 as "24". When another mode is active the field is empty as
                    // well.
                    if (settings.lastPttPlayButtonValue != -1) {
                        hrec_value.setText("" + settings.lastPttPlayButtonValue);
                    } else {
                        hrec_value.setText("");
                    }
                } else {
                    button_3.setActivated(false);
                    yellow.setActivated(false);
                    hrec_value.setText("");
                }

                String pageswithpopup = RootActivity.appConfig.playKeycode;

                if (pageswithpopup == null || pageswithpopup.trim().equals("")) {
                    v.setOnClickListener(new SettingClickListener(this, 7));
                    v.setEnabled(true);
                    v.setAlpha(1F);
                } else {
                    v.setEnabled(false);
                    v.setAlpha(0.5F);
                }

                break;
            }
            // Option row whose explanation text is cleared whenever a title label is given.
            case 13: {
                v = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);

                final TextView tf = (TextView) v
                        .findViewById(R.id.share_my_location_txt);
                final TextView ts = (TextView) v
                        .findViewById(R.id.share_my_location_explain);
                float titleSize1 = tf.getTextSize();
                float add_ = ts.getTextSize();
                float mb1 = 10.0F;
                float mb2 = 10.0F;

                if (titleSize1 < 20.0f)
                    mb1 = 5.0F;
                if (add_ < 20.0f)
                    mb2 = 5.0F;
                // Only the explanation is resized here through TextSizeUtil; the default branch
                // re-sets both views to their current sizes.
                if (AppSettings.getInstance(activity).listFontType == 2) {
                    ts.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.computeTextSizeWithOffset(titleSize1, titleSize1 <= 5.0f ? 0.0F : mb1, tf, 0, add_, add_ <= 5.0f ? 0.0F : mb2));

                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    ts.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.computeTextSize(titleSize1, mb1, tf, 0, add_, mb2));
                } else {
                    tf.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize1);
                    ts.setTextSize(TypedValue.COMPLEX_UNIT_PX, add_);
                }

                if (strings.length > 0) {
                    tf.setText(strings[0]);
                    ts.setText("");
                }
                final ImageView locationswitch = (ImageView) v
                        .findViewById(R.id.location_switch_button);

                SideButtonMode buttons = settings.lastPttPlayButtonType;
                // Only VOLUME_UP or VOLUME_DOWN enable the row. For OFF, CUSTOM or any other mode
                // the row is dimmed, and the option is set to false through the setter while the
                // row is built, so displaying the list alone changes that setting.
                if (buttons == SideButtonMode.VOLUME_DOWN || buttons == SideButtonMode.VOLUME_UP) {
                    v.setEnabled(true);
                    tf.setAlpha(1.0f);
                    locationswitch.setAlpha(1.0f);

                } else {
                    v.setEnabled(false);
                    tf.setAlpha(0.5f);
                    locationswitch.setAlpha(0.5f);
                    settings.setUseLastPttPlayButtonWhenMediaPlayingCustomButton(false);
                }

                // Read after the possible setter call above, so it reflects whatever that call
                // left in the field.
                locationswitch.setActivated(settings
                        .useLastPttPlayButtonWhenMediaPlayingCustomButton);

                // Click code 8 is attached even when the row was disabled above.
                v.setOnClickListener(new SettingClickListener(this, 8));

                break;
            }
            // Option row with the same layout and scaling as type 13 but no mode check; both
            // labels are set only when at least two are given, and the click code is 0.
            case 14: {
                v = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                final TextView tf_ = (TextView) v.findViewById(R.id.share_my_location_txt);
                final TextView ts_ = (TextView) v.findViewById(R.id.share_my_location_explain);
                float titleSize1 = tf_.getTextSize();
                float add_ = ts_.getTextSize();
                float mb1 = 10.0F;
                float mb2 = 10.0F;

                if (titleSize1 < 20.0f)
                    mb1 = 5.0F;
                if (add_ < 20.0f)
                    mb2 = 5.0F;
                if (AppSettings.getInstance(activity).listFontType == 2) {
                    ts_.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.computeTextSizeWithOffset(titleSize1, titleSize1 <= 5.0f ? 0.0F : mb1, tf_, 0, add_, add_ <= 5.0f ? 0.0F : mb2));

                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    ts_.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.computeTextSize(titleSize1, mb1, tf_, 0, add_, mb2));
                } else {
                    tf_.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize1);
                    ts_.setTextSize(TypedValue.COMPLEX_UNIT_PX, add_);
                }

                final ImageView locationswitch_ = (ImageView) v
                        .findViewById(R.id.location_switch_button);

                if (strings.length > 1) {
                    tf_.setText(strings[0]);
                    ts_.setText(strings[1]);
                }
                locationswitch_.setActivated(settings
                        .useLastPttPlayButtonWhenScreenOff);

                v.setOnClickListener(new SettingClickListener(this, 0));
                break;
            }
            // Any other type returns the recycled convertView unchanged.
            default:
                v = convertView;
        }

        // Every row, whatever its type, gets a DispatchTouchListener built with this adapter and
        // 1, then the activity's locale font pass when an activity is set.
        v.setOnTouchListener(new DispatchTouchListener(this, 1));
        if(activity != null) activity.applyFontForLocale(activity, v);

        return v;
    }
}
