/*
 * Builds the rows of several Android settings lists from one BaseAdapter, with the viewType passed
 * to the constructor choosing the screen: entries read from JSON objects by Name and Code (0), two
 * option-lock screens (1 and 2), a list with title, content and price (3), the push-to-talk
 * settings list (4) and a user-mode list (any other value). The owning screen fills the public
 * fields before the list asks for rows, and getCount, getItem and getView then cast those fields
 * differently for each viewType. Most rows are inflated fresh for their position, and text is
 * resized from AppSettings.listFontType: 2 shrinks it, 0 enlarges it, and any other value keeps
 * the layout sizes. Building some rows also overwrites the holder, state or activity fields, so
 * those fields change while the list is drawn.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.ProPTTPassActivity;
import com.lorletra.proptt.embedded.ui.PushToTalkActivity;
import com.lorletra.proptt.embedded.ui.UserModeSettingActivity;
import com.lorletra.proptt.ui.PTTOptionLockActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.SelectCountryActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public and loosely typed so that each screen can store what its viewType expects.
 * If a field holds the wrong type for the current viewType, the first getCount or getView call
 * that casts it throws ClassCastException.
 */
public final class SettingsAdapter extends BaseAdapter {
    /**
     * Set once in the constructor and switched on by every override. No path changes it, so an
     * instance serves one screen for its whole life.
     */
    public final int viewType;
    /**
     * For viewType 0 this is a String whose length picks the list. For 1, 2 and 4 it is the
     * AppSettings whose flags drive toggles and enabled states. Non-first rows of viewType 3 and
     * radio rows of the default viewType overwrite it with the row View they just inflated.
     */
    public Object state;
    /**
     * Row data for every viewType: JSONObject entries for viewType 0 and SettingItem entries for
     * the rest. Rows are read by position, so list order decides which branch builds each entry,
     * and the list must be long enough for every position those branches read.
     */
    public ArrayList items;
    /**
     * For viewType 0 this is the code String that marks one entry with a check. For 1, 2 and 4,
     * radio rows overwrite it with their radio ImageView. viewType 3 stores its first row's View
     * here. The default viewType reads its LayoutInflater from it.
     */
    public Object holder;
    /**
     * For viewType 0 this is the second JSONObject list, used while state is a non-empty String.
     * For 1 to 4 it is the LayoutInflater. The default viewType reads its UserModeSettingActivity
     * from it.
     */
    public Object inflater;
    /**
     * The owning activity, cast to a different class in each viewType and null-checked before
     * applyFontForLocale is called. The default viewType keeps its activity in inflater instead,
     * and its radio rows overwrite this field with their radio ImageView.
     */
    public KeyEvent.Callback activity;

    /**
     * Stores only the viewType. The caller must assign every field that this viewType reads before
     * the adapter is attached, because getCount reads items, or the state String for viewType 0,
     * on its first call.
     */
    public SettingsAdapter(int viewType) {
        super();
        this.viewType = viewType;
    }

    /**
     * Every viewType except 0 counts items. viewType 0 counts items while the state String is
     * empty and the inflater list otherwise. getItem and getView make the same choice, so every
     * position they receive is in range for the list they read.
     */
    @Override
    public final int getCount() {
        switch (this.viewType) {
            case 0:
                // A length of 0 selects the full items list. For example, with state "ab" and
                // three entries in the inflater list, the count is 3 and getView reads only those
                // three entries.
                if (((String) this.state).length() == 0) {
                    return this.items.size();
                }
                return ((ArrayList) this.inflater).size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            case 4:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    /**
     * Only viewType 0 returns row data: the JSONObject at index from the list getCount chose.
     * Every other viewType returns null, so callers on those screens cannot get a SettingItem
     * through getItem.
     */
    @Override
    public final Object getItem(int index) {
        switch (this.viewType) {
            case 0:
                if (((String) this.state).length() == 0) {
                    return (JSONObject) this.items.get(index);
                }
                return (JSONObject) ((ArrayList) this.inflater).get(index);
            case 1:
                return null;
            case 2:
                return null;
            case 3:
                return null;
            case 4:
                return null;
            default:
                return null;
        }
    }

    /**
     * Every viewType uses the position as the id, so row 5 reports id 5. An id therefore follows
     * the position rather than the entry if the list contents change.
     */
    @Override
    public final long getItemId(int index) {
        switch (this.viewType) {
            case 0:
                return index;
            case 1:
                return index;
            case 2:
                return index;
            case 3:
                return index;
            case 4:
                return index;
            default:
                return index;
        }
    }

    /**
     * Dispatches on viewType. Only viewType 0 rebinds a recycled view. The other viewTypes inflate
     * a fresh layout for each known position and hand back the recycled view unchanged only from
     * their fallback branches, so holder patterns built on convertView do not apply there.
     */
    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        switch (this.viewType) {
            case 0:
                // Every viewType 0 row uses the same layout, so a non-null recycled view already
                // has the right structure. Only the name text and check visibility are rebound
                // below.
                if (view == null) {
                    view = ((LayoutInflater) ((SelectCountryActivity) this.activity).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_country, parent, false);
                }

                try {
                    JSONObject country = null;
                    // This must match the list choice in getCount and getItem. Reading the other
                    // list here would show a different entry at the same position, or go past the
                    // end when the two lists differ in length.
                    if (((String) this.state).length() == 0) {
                        country = (JSONObject) this.items.get(index);
                    } else {
                        country = (JSONObject) ((ArrayList) this.inflater).get(index);
                    }

                    ((TextView) view.findViewById(R.id.country_name)).setText(country.getString("Name"));
                    // getString throws JSONException when Name or Code is missing. The catch below
                    // prints the trace and still returns the view. When Code alone is missing, the
                    // name is already set but the check visibility keeps its previous value.
                    ImageView imgCheck = (ImageView) view.findViewById(R.id.img_country_check);

                    // The check shows only on the entry whose Code equals the String in holder.
                    // For example, holder "KR" shows it on the entry with Code "KR" and hides it
                    // on all others. Both visibilities are set explicitly because a recycled view
                    // keeps the last one it was given.
                    if (country.getString("Code").equals((String) this.holder)) {
                        imgCheck.setVisibility(View.VISIBLE);
                    } else {
                        imgCheck.setVisibility(View.GONE);
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                return view;
            case 1:
                // viewType 1 reads AppSettings from state, the activity from activity and the
                // inflater from inflater. Position selects a fixed row shape, so items must list
                // the rows in the order the cases below expect.
                AppSettings appSettings = (AppSettings)this.state;
                PTTOptionLockActivity activity = (PTTOptionLockActivity)this.activity;
                LayoutInflater inflater = (LayoutInflater)this.inflater;
                ArrayList items = this.items;
                // Position 0 is a toggle with text, 1 a sub-heading, 2 and 3 the two radio
                // choices, and 4 an explanation line. Any other position falls to the default
                // branch.
                switch (index) {
                    case 0: {
                        String title = ((SettingItem) this.items.get(index)).title;
                        String subtitle = ((SettingItem) items.get(index)).subtitle;
                        view = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);
                        TextView textTitle = (TextView) view.findViewById(R.id.share_my_location_txt);
                        TextView textSubtitle = (TextView) view.findViewById(R.id.share_my_location_explain);
                        ImageView imageToggle = (ImageView) view.findViewById(R.id.location_switch_button);
                        textTitle.setText(title);
                        textSubtitle.setText(subtitle);
                        // The toggle mirrors AppSettings.pttOptionLock. Rows 2 and 3 read the same
                        // flag to decide whether they can be used, so the list must be redrawn
                        // after the flag changes for both to agree.
                        imageToggle.setActivated(appSettings.pttOptionLock);
                        if (activity != null) {
                            activity.applyFontForLocale(activity, view);
                        }
                        return view;
                    }
                    case 1: {
                        view = inflater.inflate(R.layout.custom_setting_sub_head, parent, false);
                        TextView textSubHead = (TextView) view.findViewById(R.id.sub_head_txt);
                        textSubHead.setText(((SettingItem) items.get(index)).title);
                        if (activity != null) {
                            activity.applyFontForLocale(activity, view);
                        }
                        return view;
                    }
                    case 2:
                    case 3: {
                        view = inflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
                        TextView textPttSettingTitle = (TextView) view.findViewById(R.id.ptt_setting_title);
                        textPttSettingTitle.setText(((SettingItem) items.get(index)).title);
                        // holder is overwritten with this row's radio image on every call. After a
                        // full pass it refers to the radio of whichever of rows 2 and 3 was built
                        // last.
                        this.holder = (ImageView) view.findViewById(R.id.ptt_setting_radio);
                        // When pttOptionLock is off, both radio rows are disabled and drawn at
                        // half opacity, and their activated state stays as inflated. When it is
                        // on, item state 1 marks the choice: states 1 and 0 at positions 2 and 3
                        // activate only position 2.
                        if (appSettings.pttOptionLock) {
                            view.setEnabled(true);
                            view.setAlpha(1.0f);
                            if (((SettingItem)items.get(index)).state == 1) {
                                textPttSettingTitle.setActivated(true);
                                ((ImageView)(this.holder)).setActivated(true);
                            } else {
                                textPttSettingTitle.setActivated(false);
                                ((ImageView)(this.holder)).setActivated(false);
                            }
                        } else {
                            view.setEnabled(false);
                            view.setAlpha(0.5f);
                        }
                        if (activity != null) {
                            activity.applyFontForLocale(activity, view);
                        }
                        return view;
                    }
                    case 4: {
                        String subtitle = ((SettingItem)items.get(index)).subtitle;
                        // Row 4 reuses the toggle layout but hides its title and switch, so only
                        // the subtitle text is visible.
                        View rootView4 = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);
                        TextView text1 = (TextView)rootView4.findViewById(R.id.share_my_location_txt);
                        TextView text2 = (TextView)rootView4.findViewById(R.id.share_my_location_explain);
                        ImageView switchButton4 = (ImageView)rootView4.findViewById(R.id.location_switch_button);
                        text1.setVisibility(View.GONE);
                        text2.setText(subtitle);
                        switchButton4.setVisibility(View.GONE);
                        if (activity != null) {
                            activity.applyFontForLocale(activity, rootView4);
                        }

                        return rootView4;
                    }
                    // Positions past 4 have no layout of their own. The recycled view passed in is
                    // returned after the font call when an activity is set.
                    default: {
                        if (activity != null) {
                            activity.applyFontForLocale(activity, view);
                            return view;
                        }
                        return view;
                    }
                }
            case 2:
                // viewType 2 shows the same five row shapes as viewType 1, using the em_ layouts.
                // It adds text scaling from listFontType, read from the AppSettings instance for
                // the activity cast here on each call.
                AppSettings appSettings2 = (AppSettings)this.state;
                LayoutInflater inflater2 = (LayoutInflater)this.inflater;
                ArrayList list2 = this.items;
                RootActivity pttActivity2 = (com.lorletra.proptt.embedded.ui.PTTOptionLockActivity)this.activity;
                switch(index) {
                    case 0: {
                        String title2 = ((SettingItem) list2.get(index)).title;
                        String subtitle2 = ((SettingItem) list2.get(index)).subtitle;
                        View rootView2 = inflater2.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                        TextView titleView2 = (TextView)rootView2.findViewById(R.id.share_my_location_txt);
                        TextView descriptionView = (TextView)rootView2.findViewById(R.id.share_my_location_explain);
                        // getTextSize returns pixels, and every setTextSize here uses
                        // COMPLEX_UNIT_PX. Writing the size back unchanged therefore
                        // leaves it unchanged. Using the default sp unit instead would rescale it
                        // by the font scale.
                        float titleSize = titleView2.getTextSize();
                        float descriptionSize = descriptionView.getTextSize();
                        // The step is 10 px for text of 20 px or more and 5 px below that. For
                        // example, an 18 px title gets a step of 5 and a 24 px title gets 10.
                        float titleFontSize = 10.0f;
                        if (titleSize < 20.0f) {
                            titleFontSize = 5.0f;
                        }

                        float descriptionFontSize = 10.0f;
                        if (descriptionSize < 20.0f) {
                            descriptionFontSize = 5.0f;
                        }

                        // A listFontType of 2 shrinks the text, 0 enlarges it, and any other value
                        // writes the sizes back as read.
                        if (AppSettings.getInstance(pttActivity2).listFontType == 2) {
                            float titleDelta = titleFontSize;
                            // When shrinking, text of 5 px or less gets no step. On the lines that
                            // subtract the step directly, this keeps every result above zero: 5 px
                            // stays 5, 6 px becomes 1 and 12 px becomes 7.
                            if (titleSize <= 5.0f) {
                                titleDelta = 0.0f;
                            }

                            float descriptionDelta = descriptionFontSize;
                            if (descriptionSize <= 5.0f) {
                                descriptionDelta = 0.0f;
                            }

                            // TextSizeUtil receives the title view with its size and step, then
                            // the description size and step. Only its return value is applied on
                            // this line, to the description; the title view is not resized by this
                            // line itself.
                            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(titleSize, titleDelta, titleView2, TypedValue.COMPLEX_UNIT_PX, descriptionSize, descriptionDelta));
                        } else if (AppSettings.getInstance(pttActivity2).listFontType == 0) {
                            // Enlarging passes the raw steps with no 5 px check, because adding a
                            // step cannot move a size toward zero. For example, a 14 px
                            // description is passed with a step of 5.
                            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(titleSize, titleFontSize, titleView2, TypedValue.COMPLEX_UNIT_PX, descriptionSize, descriptionFontSize));
                        } else {
                            titleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionSize);
                        }

                        ImageView switchButton2 = (ImageView)rootView2.findViewById(R.id.location_switch_button);
                        titleView2.setText(title2);
                        descriptionView.setText(subtitle2);
                        // This switch mirrors pttOptionLock, the same flag that enables or greys
                        // out rows 2 and 3 in this viewType.
                        switchButton2.setActivated(appSettings2.pttOptionLock);
                        if (pttActivity2 != null) {
                            pttActivity2.applyFontForLocale(pttActivity2, rootView2);
                        }

                        return rootView2;
                    }
                    case 1: {
                        View rootView2 = inflater2.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                        TextView header2 = (TextView)rootView2.findViewById(R.id.sub_head_txt);
                        // The sub-heading uses the same step rule on a single view. A 22 px header
                        // becomes 12 px when shrinking and 32 px when enlarging, and a 4 px header
                        // stays 4 px when shrinking.
                        float headerSize = header2.getTextSize();
                        float headerDelta = 5.0f;
                        if (headerSize >= 20.0f) {
                            headerDelta = 10.0f;
                        }

                        if (AppSettings.getInstance(pttActivity2).listFontType == 2) {
                            if (headerSize <= 5.0f) {
                                headerDelta = 0.0f;
                            }

                            header2.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerSize - headerDelta);
                        } else if (AppSettings.getInstance(pttActivity2).listFontType == 0) {
                            header2.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerDelta + headerSize);
                        } else {
                            header2.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerSize);
                        }

                        header2.setText(((SettingItem) list2.get(index)).title);
                        if (pttActivity2 != null) {
                            pttActivity2.applyFontForLocale(pttActivity2, rootView2);
                        }

                        return rootView2;
                    }
                    case 2:
                    case 3: {
                        View rootView2 = inflater2.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
                        TextView radioTitle = (TextView)rootView2.findViewById(R.id.ptt_setting_title);
                        // Radio titles are resized directly rather than through TextSizeUtil. For
                        // example, 16 px becomes 11 px when shrinking and 21 px when enlarging.
                        float radioTitleSize = radioTitle.getTextSize();
                        float radioTitleDelta = 5.0f;
                        if (radioTitleSize >= 20.0f) {
                            radioTitleDelta = 10.0f;
                        }

                        if (AppSettings.getInstance(pttActivity2).listFontType == 2) {
                            if (radioTitleSize <= 5.0f) {
                                radioTitleDelta = 0.0f;
                            }

                            radioTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, radioTitleSize - radioTitleDelta);
                        } else if (AppSettings.getInstance(pttActivity2).listFontType == 0) {
                            radioTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, radioTitleDelta + radioTitleSize);
                        } else {
                            radioTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, radioTitleSize);
                        }

                        radioTitle.setText(((SettingItem) list2.get(index)).title);
                        // As in viewType 1, holder ends up pointing at the radio image of the last
                        // radio row built.
                        this.holder = (ImageView) rootView2.findViewById(R.id.ptt_setting_radio);
                        // When pttOptionLock is off, the row is disabled at half opacity and its
                        // activated state stays as inflated. When it is on, SettingItem.state 1
                        // activates both the title and the radio image.
                        if (appSettings2.pttOptionLock) {
                            rootView2.setEnabled(true);
                            rootView2.setAlpha(1.0f);
                            if (((SettingItem) list2.get(index)).state == 1) {
                                radioTitle.setActivated(true);
                                ((ImageView) this.holder).setActivated(true);
                            } else {
                                radioTitle.setActivated(false);
                                ((ImageView) this.holder).setActivated(false);
                            }
                        } else {
                            rootView2.setEnabled(false);
                            rootView2.setAlpha(0.5f);
                        }

                        if (pttActivity2 != null) {
                            pttActivity2.applyFontForLocale(pttActivity2, rootView2);
                        }

                        return rootView2;
                    }
                    case 4: {
                        String subtitle = ((SettingItem) list2.get(index)).subtitle;
                        View rootView2 = inflater2.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                        TextView text1 = (TextView)rootView2.findViewById(R.id.share_my_location_txt);
                        TextView text2 = (TextView)rootView2.findViewById(R.id.share_my_location_explain);
                        float text1Size = text1.getTextSize();
                        float text2Size = text2.getTextSize();
                        // The steps are computed from the sizes read from the layout. The title is
                        // still passed to TextSizeUtil even though it is hidden below.
                        float text1Delta = text1Size < 20.0f ? 5.0f : 10.0f;
                        float text2Delta = text2Size < 20.0f ? 5.0f : 10.0f;

                        if (AppSettings.getInstance(pttActivity2).listFontType == 2) {
                            text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(text1Size, text1Size <= 5.0f ? 0.0f : text1Delta, text1, TypedValue.COMPLEX_UNIT_PX, text2Size, text2Size <= 5.0f ? 0.0f : text2Delta));
                        } else if (AppSettings.getInstance(pttActivity2).listFontType == 0) {
                            text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(text1Size, text1Delta, text1, TypedValue.COMPLEX_UNIT_PX, text2Size, text2Delta));
                        } else {
                            text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, text1Size);
                            text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, text2Size);
                        }

                        ImageView switchButton2 = (ImageView)rootView2.findViewById(R.id.location_switch_button);
                        // Hiding the title and switch after sizing leaves only the explanation
                        // text visible in this row.
                        text1.setVisibility(View.GONE);
                        text2.setText(subtitle);
                        switchButton2.setVisibility(View.GONE);
                        if (pttActivity2 != null) {
                            pttActivity2.applyFontForLocale(pttActivity2, rootView2);
                        }

                        return rootView2;
                    }
                    default: {
                        if (pttActivity2 != null) {
                            pttActivity2.applyFontForLocale(pttActivity2, view);
                            return view;
                        }
                        return view;
                    }
                }
            case 3:
                // Position 0 uses one layout and every later position uses another. Both show
                // SettingItem title, subtitle and detail in their title, content and price views,
                // and both resize all three with the same step rule.
                ArrayList items3 = this.items;
                RootActivity activity3 = (ProPTTPassActivity)this.activity;
                LayoutInflater inflater3 = (LayoutInflater)this.inflater;
                switch (index) {
                    case 0: {
                        // The first row's view is stored in holder and later rows in state. Each
                        // branch returns what it stored, so each of those fields ends up pointing
                        // at the last view of its kind.
                        this.holder = inflater3.inflate(R.layout.custom_pass_list_renewal, parent, false);
                        TextView txt_pass_title = (TextView) ((View) this.holder).findViewById(R.id.txt_pass_title);
                        TextView txt_pass_content = (TextView) ((View) this.holder).findViewById(R.id.txt_pass_content);
                        TextView txt_pass_price = (TextView) ((View) this.holder).findViewById(R.id.txt_pass_price);

                        float title_size = txt_pass_title.getTextSize();
                        float content_size = txt_pass_content.getTextSize();
                        float price_size = txt_pass_price.getTextSize();

                        // Each view gets its own step: 5 below 20 px and 10 from 20 px up. For
                        // example, a 14 px content view and a 24 px price view get steps of 5 and
                        // 10.
                        float title_plus_value = title_size < 20 ? 5 : 10;
                        float content_plus_value = content_size < 20 ? 5 : 10;
                        float price_plus_value = price_size < 20 ? 5 : 10;

                        // The price is resized directly, while the title and content go through
                        // TextSizeUtil. For example, a 30 px price becomes 20 px when shrinking
                        // and 40 px when enlarging, and a price of 5 px or less is left as it is
                        // when shrinking.
                        if (AppSettings.getInstance(activity3).listFontType == 2) {
                            float price_minus_value = (price_size <= 5) ? 0 : price_plus_value;
                            // The literal 0 passed as the unit equals TypedValue.COMPLEX_UNIT_PX,
                            // so this call uses the same pixel unit as the setTextSize calls
                            // around it.
                            txt_pass_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(title_size, (title_size <= 5) ? 0 : title_plus_value, txt_pass_title, 0, content_size, (content_size <= 5) ? 0 : content_plus_value));
                            txt_pass_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, price_size - price_minus_value);
                        } else if (AppSettings.getInstance(activity3).listFontType == 0) {
                            txt_pass_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(title_size, title_plus_value, txt_pass_title, 0, content_size, content_plus_value));
                            txt_pass_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, price_size + price_plus_value);
                        } else {
                            txt_pass_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_size);
                            txt_pass_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_size);
                            txt_pass_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, price_size);
                        }

                        String subject = ((SettingItem) items3.get(index)).title;

                        // Text from the first '(' onward is dropped, so "Basic (30 days)" shows as
                        // "Basic ". The test indexOf > 0 leaves titles with no '(' unchanged, and
                        // also titles that start with '(', where indexOf is 0.
                        if (subject.indexOf("(") > 0) {
                            subject = subject.substring(0, subject.indexOf("("));
                        }

                        txt_pass_title.setText(subject);
                        txt_pass_content.setText(((SettingItem) items3.get(index)).subtitle);
                        // The detail field supplies the price text. No formatting is applied, so
                        // the SettingItem must already hold the text to display.
                        txt_pass_price.setText(((SettingItem) items3.get(index)).detail);
                        if (activity3 != null) {
                            activity3.applyFontForLocale(activity3, (View)this.holder);
                        }

                        View returnview = (View) this.holder;
                        return returnview;
                    }
                    default: {
                        // Same steps as position 0 with the other layout, but the view is stored
                        // in state, which replaces whatever state held before for this adapter.
                        this.state = inflater3.inflate(R.layout.custom_pass_list_once, parent, false);
                        TextView txt_pass_title = (TextView) ((View) this.state).findViewById(R.id.txt_pass_title);
                        TextView txt_pass_content = (TextView) ((View) this.state).findViewById(R.id.txt_pass_content);
                        TextView txt_pass_price = (TextView) ((View) this.state).findViewById(R.id.txt_pass_price);

                        float title_size = txt_pass_title.getTextSize();
                        float content_size = txt_pass_content.getTextSize();
                        float price_size = txt_pass_price.getTextSize();

                        float title_plus_value = title_size < 20 ? 5 : 10;
                        float content_plus_value = content_size < 20 ? 5 : 10;
                        float price_plus_value = price_size < 20 ? 5 : 10;

                        if (AppSettings.getInstance(activity3).listFontType == 2) {
                            // When shrinking, a price of 5 px or less gets no step, matching the
                            // floor used for the title and content.
                            float price_minus_value = (price_size <= 5) ? 0 : price_plus_value;
                            txt_pass_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(title_size, (title_size <= 5) ? 0 : title_plus_value, txt_pass_title, 0, content_size, (content_size <= 5) ? 0 : content_plus_value));
                            txt_pass_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, price_size - price_minus_value);
                        } else if (AppSettings.getInstance(activity3).listFontType == 0) {
                            txt_pass_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(title_size, title_plus_value, txt_pass_title, 0, content_size, content_plus_value));
                            txt_pass_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, price_size + price_plus_value);
                        } else {
                            txt_pass_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_size);
                            txt_pass_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_size);
                            txt_pass_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, price_size);
                        }

                        String subject = ((SettingItem) items3.get(index)).title;

                        // Same rule as position 0: only a '(' after the first character cuts the
                        // title.
                        if (subject.indexOf("(") > 0) {
                            subject = subject.substring(0, subject.indexOf("("));
                        }

                        txt_pass_title.setText(subject);
                        txt_pass_content.setText(((SettingItem) items3.get(index)).subtitle);
                        txt_pass_price.setText(((SettingItem) items3.get(index)).detail);
                        if (activity3 != null) {
                            activity3.applyFontForLocale(activity3, (View)this.state);
                        }
                        View returnview = (View) this.state;
                        return returnview;
                    }
                }
            case 4: {
                // viewType 4 hands every position to buildRowView. The recycled view passed in
                // comes back only for positions that method has no branch for.
                view = this.buildRowView(index, view, parent);
                return view;
            }
            default: {
                // The default viewType reads its inflater from holder and its activity from
                // inflater, a different field mapping from viewTypes 1 to 4. The fields must be
                // filled to match this mapping.
                LayoutInflater inflater5 = (LayoutInflater) this.holder;
                ArrayList items5 = this.items;
                RootActivity userModeActivity = (UserModeSettingActivity) this.inflater;
                View rowView;
                // Positions 0 and 8 are sub-headings, 1 to 7 and 9 to 15 are radio rows, and any
                // other position returns the recycled view after the font call.
                switch (index) {
                    case 0:
                    case 8: {
                        rowView = inflater5.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                        TextView headView = (TextView) rowView.findViewById(R.id.sub_head_txt);
                        headView.setText(((SettingItem) items5.get(index)).title);
                        float headSize = headView.getTextSize();
                        // The sub-heading text is set before sizing, and only the size changes
                        // afterwards. For example, 18 px becomes 13 px when shrinking and 23 px
                        // when enlarging.
                        float headDelta = headSize < 20 ? 5 : 10;

                        if (AppSettings.getInstance(userModeActivity).listFontType == 2) {
                            headView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headSize - ((headSize <= 5) ? 0 : headDelta));
                        } else if (AppSettings.getInstance(userModeActivity).listFontType == 0) {
                            headView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headSize + headDelta);
                        } else {
                            headView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headSize);
                        }
                        break;
                    }
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15: {
                        View radioRow = inflater5.inflate(R.layout.em_screen_custom_push_to_talk_radio_button2, parent, false);
                        // state keeps the new row so that the summary lookup, the radio lookup and
                        // the return below all use the same view.
                        this.state = radioRow;
                        TextView titleView = (TextView) radioRow.findViewById(R.id.ptt_setting_title2);
                        titleView.setText(((SettingItem) items5.get(index)).title);
                        TextView summaryView = (TextView) ((View) this.state).findViewById(R.id.ptt_sub_explain2);

                        float currentTitleSize = titleView.getTextSize();
                        float currentSummarySize = summaryView.getTextSize();

                        // Despite the names these are steps, not final sizes: 5 for text below 20
                        // px and 10 otherwise.
                        float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                        float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                        if (AppSettings.getInstance(userModeActivity).listFontType == 2) {
                            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                        } else if (AppSettings.getInstance(userModeActivity).listFontType == 0) {
                            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                        } else {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                        }

                        // The radio image is stored in activity and overwritten by every radio
                        // row. The font call below uses the local userModeActivity, so it does not
                        // read this field.
                        this.activity = (ImageView) ((View) this.state).findViewById(R.id.ptt_setting_radio2);
                        // The summary is sized and then hidden, so these rows show only the title
                        // and the radio.
                        summaryView.setVisibility(View.GONE);
                        int itemState = ((SettingItem) items5.get(index)).state;
                        View radioButton = (ImageView) this.activity;
                        // Only SettingItem.state 1 activates the radio. Any other value, such as 0
                        // or 2, leaves it off.
                        if (itemState == 1) {
                            radioButton.setActivated(true);
                        } else {
                            radioButton.setActivated(false);
                        }
                        if (userModeActivity != null) {
                            userModeActivity.applyFontForLocale(userModeActivity, (View) this.state);
                        }
                        return (View) this.state;
                    }
                    // Positions with no branch keep the recycled view, which the shared font call
                    // below receives together with the sub-heading rows that break out of the
                    // switch.
                    default:
                        rowView = view;
                        break;
                }
                if (userModeActivity != null) {
                    userModeActivity.applyFontForLocale(userModeActivity, rowView);
                }
                return rowView;
            }
        }
    }

    /**
     * Builds each viewType 4 row from a fixed branch per position from 0 to 32, so items must hold
     * entries in exactly this order. Rows 15 and 27 also read the items at 14 and 26. AppSettings
     * comes from state, the inflater from inflater and the activity from activity. Branches that
     * break end at the shared font call; the others return directly.
     */
    private final View buildRowView(int position, View v, ViewGroup parent) {
        AppSettings appSettings = (AppSettings)this.state;
        LayoutInflater inflater = (LayoutInflater)this.inflater;
        ArrayList items = this.items;
        PushToTalkActivity activity = (PushToTalkActivity)this.activity;
        // Sub-headings sit at 1, 5, 8, 10, 18, 24 and 29. Toggles with text are at 0, 6, 7, 9, 16,
        // 17, 22 and 23, radio rows at 2, 3, 11 to 14, 19 to 21, 25 and 26, and switch rows at 4
        // and 28. The key-capture rows are 15 and 27, and USB rows are 30 to 32.
        switch (position) {
            case 0: {
                String title = ((SettingItem) items.get(position)).title;
                String summary = ((SettingItem) items.get(position)).subtitle;

                v = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);

                TextView titleView = (TextView) v.findViewById(R.id.share_my_location_txt);
                TextView summaryView = (TextView) v.findViewById(R.id.share_my_location_explain);
                ImageView toggleButton = (ImageView) v.findViewById(R.id.location_switch_button);

                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                // These are steps, not sizes: 5 for text below 20 px and 10 from 20 px up.
                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                titleView.setText(title);
                summaryView.setText(summary);
                // Row 0's toggle mirrors AppSettings.useTouchScreen.
                toggleButton.setActivated(appSettings.useTouchScreen);
                break;
            }
            case 2:
            case 3:
            case 12:
            case 13: {
                v = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);

                TextView titleView = (TextView) v.findViewById(R.id.ptt_setting_title);

                float currentTitleSize = titleView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    // When shrinking, a title of 5 px or less keeps its size, so 4 px stays 4 and
                    // 15 px becomes 10. When enlarging, the same 15 px title becomes 20.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (currentTitleSize <= 5) ? currentTitleSize : currentTitleSize - finalTitleSize);
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize + finalTitleSize);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                }

                titleView.setText(((SettingItem) items.get(position)).title);

                // holder is overwritten with this row's radio, as in every radio branch of this
                // method.
                this.holder = (ImageView) v.findViewById(R.id.ptt_setting_radio);
                // Only SettingItem.state 1 activates the title and radio. Every other state clears
                // both, so a recycled state never carries over because each row is freshly
                // inflated.
                if (((SettingItem) items.get(position)).state == 1) {
                    titleView.setActivated(true);
                    ((ImageView) this.holder).setActivated(true);
                } else {
                    titleView.setActivated(false);
                    ((ImageView) this.holder).setActivated(false);
                }

                // Rows 2, 3, 12 and 13 are locked at half opacity whenever appConfig.pttKeycode is
                // a non-blank string. Null, empty or whitespace-only values leave them enabled at
                // full opacity.
                if (position == 2 || position == 3){
                    String showToPttButton = RootActivity.appConfig.pttKeycode;
                    if (showToPttButton != null && !showToPttButton.trim().equals("")) {
                        v.setEnabled(false);
                        v.setAlpha(0.5F);
                    } else {
                        v.setEnabled(true);
                        v.setAlpha(1.0F);
                    }
                }

                if (position == 12 || position == 13){
                    String inviteMyChannel = RootActivity.appConfig.pttKeycode;
                    if (inviteMyChannel != null && !inviteMyChannel.trim().equals("")) {
                        v.setEnabled(false);
                        v.setAlpha(0.5F);
                    } else {
                        v.setEnabled(true);
                        v.setAlpha(1.0F);
                    }
                }

                if (activity != null) {
                    activity.applyFontForLocale(activity, v);
                }

                return v;
            }
            case 4: {
                v = inflater.inflate(R.layout.em_custom_my_account_auto_login, parent, false);

                TextView titleView = (TextView)v.findViewById(R.id.auto_login_txt);

                float currentTitleSize = titleView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;

                // Same single-view rule as the radio titles: a 24 px title becomes 14 px when
                // shrinking and 34 px when enlarging.
                if (AppSettings.getInstance(activity).listFontType == 2) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize - ((currentTitleSize <= 5) ? 0 : finalTitleSize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize + finalTitleSize);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                }

                titleView.setText(((SettingItem) items.get(position)).title);

                ImageView switchButton = (ImageView) v.findViewById(R.id.auto_login_switch_button);

                // Row 4's switch mirrors AppSettings.isUseInterception.
                if (AppSettings.getInstance(activity).isUseInterception) {
                    switchButton.setActivated(true);
                } else {
                    switchButton.setActivated(false);
                }

                // The row is locked when appConfig.useInterception is non-blank, using the same
                // trimmed blank test as the key-code rows.
                String showNfcConnecterButton = RootActivity.appConfig.useInterception;
                if (showNfcConnecterButton != null && !showNfcConnecterButton.trim().equals("")) {
                    v.setEnabled(false);
                    v.setAlpha(0.5F);
                } else {
                    v.setEnabled(true);
                    v.setAlpha(1.0F);
                }
                return v;
            }
            case 1:
            case 5:
            case 8:
            case 10:
            case 18:
            case 24:
            case 29: {
                // Sub-heading rows inflate the shared heading layout and show only the SettingItem
                // title. The subtitle is not used.
                v = inflater.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                TextView subHeadView = (TextView) v.findViewById(R.id.sub_head_txt);

                float currentSize = subHeadView.getTextSize();
                float finalSize = currentSize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    subHeadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize - ((currentSize <= 5) ? 0 : finalSize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    subHeadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize + finalSize);
                } else {
                    subHeadView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
                }

                subHeadView.setText(((SettingItem) items.get(position)).title);
                if (activity != null) {
                    activity.applyFontForLocale(activity, v);
                }

                return v;
            }
            case 6: {
                String title = ((SettingItem) items.get(position)).title;
                String summary = ((SettingItem) items.get(position)).subtitle;

                v = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);

                TextView titleView = (TextView) v.findViewById(R.id.share_my_location_txt);
                TextView summaryView = (TextView) v.findViewById(R.id.share_my_location_explain);
                ImageView toggleButton = (ImageView) v.findViewById(R.id.location_switch_button);

                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                titleView.setText(title);
                summaryView.setText(summary);
                // Row 6's toggle mirrors AppSettings.isFloatingPtt. Row 7 reads the same flag to
                // decide whether it is enabled.
                toggleButton.setActivated(appSettings.isFloatingPtt);

                // Unlike the other config checks, this row is locked only when touchScreenPtt,
                // after trimming, equals "false", so " false " also locks it. Null, blank or any
                // other text leaves it enabled.
                String voipVolume = RootActivity.appConfig.touchScreenPtt;
                if (voipVolume != null && voipVolume.trim().equals("false")) {
                    v.setEnabled(false);
                    v.setAlpha(0.5F);
                } else {
                    v.setEnabled(true);
                    v.setAlpha(1.0F);
                }
                break;
            }
            case 7: {
                String title = ((SettingItem) items.get(position)).title;
                String summary = ((SettingItem) items.get(position)).subtitle;

                v = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);

                TextView titleView = (TextView) v.findViewById(R.id.share_my_location_txt);
                TextView summaryView = (TextView) v.findViewById(R.id.share_my_location_explain);
                ImageView toggleButton = (ImageView) v.findViewById(R.id.location_switch_button);

                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                titleView.setText(title);
                summaryView.setText(summary);
                // The toggle mirrors AppSettings.isMagnetic regardless of whether the row is
                // enabled.
                toggleButton.setActivated(appSettings.isMagnetic);
                // Enabled follows isFloatingPtt, the flag that row 6 shows, so this row is greyed
                // out while row 6's toggle is off. Alpha is set on each child view rather than on
                // the row.
                v.setEnabled(appSettings.isFloatingPtt);

                if (v.isEnabled()) {
                    titleView.setAlpha(1.0F);
                    summaryView.setAlpha(1.0F);
                    toggleButton.setAlpha(1.0F);
                } else {
                    titleView.setAlpha(0.5F);
                    summaryView.setAlpha(0.5F);
                    toggleButton.setAlpha(0.5F);
                }
                break;
            }
            case 9: {
                String title = ((SettingItem) items.get(position)).title;
                String summary = ((SettingItem) items.get(position)).subtitle;

                v = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);

                TextView titleView = (TextView) v.findViewById(R.id.share_my_location_txt);
                TextView summaryView = (TextView) v.findViewById(R.id.share_my_location_explain);
                ImageView toggleButton = (ImageView) v.findViewById(R.id.location_switch_button);

                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                titleView.setText(title);
                summaryView.setText(summary);
                // Row 9's toggle mirrors AppSettings.isNotificationPtt and has no enable rule.
                toggleButton.setActivated(appSettings.isNotificationPtt);
                break;
            }
            case 11:
            case 25: {
                // Rows 11 and 25 use the two-line radio layout, so a subtitle appears under the
                // title.
                v = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button2, parent, false);
                TextView titleView = (TextView)v.findViewById(R.id.ptt_setting_title2);
                TextView summaryView = (TextView)v.findViewById(R.id.ptt_sub_explain2);

                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                titleView.setText(((SettingItem)items.get(position)).title);
                summaryView.setText(((SettingItem)items.get(position)).subtitle);
                // holder is overwritten here as well, so after a full pass it refers to the radio
                // of the last radio row built.
                this.holder = (ImageView) v.findViewById(R.id.ptt_setting_radio2);
                if (((SettingItem) items.get(position)).state == 1) {
                    titleView.setActivated(true);
                    ((ImageView)(this.holder)).setActivated(true);
                } else {
                    titleView.setActivated(false);
                    ((ImageView)(this.holder)).setActivated(false);
                }

                // Row 11 is locked by a non-blank appConfig.pttKeycode, and row 25 below by a
                // non-blank appConfig.sosKeycode.
                if (position == 11) {
                    String inviteMyChannel = RootActivity.appConfig.pttKeycode;

                    if (inviteMyChannel != null && !inviteMyChannel.trim().equals("")){
                        v.setEnabled(false);
                        v.setAlpha(0.5F);
                    } else {
                        v.setEnabled(true);
                        v.setAlpha(1.0F);
                    }
                }

                if (position == 25) {
                    String subscribeMyChannel = RootActivity.appConfig.sosKeycode;
                    if (subscribeMyChannel != null && !subscribeMyChannel.trim().equals("")){
                        v.setEnabled(false);
                        v.setAlpha(0.5F);
                    } else {
                        v.setEnabled(true);
                        v.setAlpha(1.0F);
                    }
                }

                if (activity != null) {
                    activity.applyFontForLocale(activity, v);
                }

                return v;
            }
            case 14:
            case 26: {
                v = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
                TextView titleView = (TextView)v.findViewById(R.id.ptt_setting_title);
                float currentTitleSize = titleView.getTextSize();
                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    // Same floor as rows 2 and 3: a title of 5 px or less keeps its size when
                    // shrinking.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (currentTitleSize <= 5) ? currentTitleSize : currentTitleSize - finalTitleSize);
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize + finalTitleSize);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                }

                titleView.setText(((SettingItem)items.get(position)).title);
                this.holder = (ImageView) v.findViewById(R.id.ptt_setting_radio);
                if (((SettingItem) items.get(position)).state == 1) {
                    titleView.setActivated(true);
                    ((ImageView)(this.holder)).setActivated(true);
                } else {
                    titleView.setActivated(false);
                    ((ImageView)(this.holder)).setActivated(false);
                }

                // Row 14 is locked by pttKeycode and row 26 by sosKeycode, matching the
                // key-capture rows 15 and 27 that follow each of them.
                if (position == 14) {
                    String notReceiveInviteMeToChannel = RootActivity.appConfig.pttKeycode;
                    if (notReceiveInviteMeToChannel != null && !notReceiveInviteMeToChannel.trim().equals("")) {
                        v.setEnabled(false);
                        v.setAlpha(0.5F);
                    } else {
                        v.setEnabled(true);
                        v.setAlpha(1.0F);
                    }
                }

                if (position == 26) {
                    String notReceiveSubscribeChannel = RootActivity.appConfig.sosKeycode;
                    if (notReceiveSubscribeChannel != null && !notReceiveSubscribeChannel.trim().equals("")) {
                        v.setEnabled(false);
                        v.setAlpha(0.5F);
                    } else {
                        v.setEnabled(true);
                        v.setAlpha(1.0F);
                    }
                }

                if (activity != null) {
                    activity.applyFontForLocale(activity, v);
                }

                return v;
            }
            case 15: {
                // Row 15 has content only when externalButtonType is KeyMode.CUSTOM. Otherwise an
                // empty cell layout fills the position, so the row count does not change.
                if (appSettings.externalButtonType != KeyMode.CUSTOM) {
                    v = inflater.inflate(R.layout.em_custom_empty_cell, parent, false);
                } else {
                    v = inflater.inflate(R.layout.em_custom_channel_setting_press_button, parent, false);
                    LinearLayout btnLayout = (LinearLayout) v.findViewById(R.id.button_detect_layout);
                    TextView titleView = (TextView) v.findViewById(R.id.auto_login_txt);
                    TextView summaryView = (TextView) v.findViewById(R.id.ptt_sub_explain3);
                    TextView keyTextView = (TextView) v.findViewById(R.id.ptt_selected_key);

                    float currentTitleSize = titleView.getTextSize();
                    float currentContentSize = summaryView.getTextSize();
                    float currentKeySize = keyTextView.getTextSize();

                    float titlePlusValue = currentTitleSize < 20.0 ? 5 : 10;
                    float contentPlusValue = currentContentSize < 20.0 ? 5 : 10;
                    float keyPlusValue = currentKeySize < 20.0 ? 5 : 10;

                    if (AppSettings.getInstance(activity).listFontType == 2) {
                        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, currentTitleSize <= 5 ? 0 : titlePlusValue, titleView, TypedValue.COMPLEX_UNIT_PX, currentContentSize, currentContentSize <= 5 ? 0 : contentPlusValue));
                        // The key text is resized directly. When shrinking, it keeps its size at 5
                        // px or less; a 12 px key becomes 7 px.
                        keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentKeySize <= 5.0 ? currentKeySize : currentKeySize - keyPlusValue);
                    } else if (AppSettings.getInstance(activity).listFontType == 0) {
                        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, titlePlusValue, titleView, TypedValue.COMPLEX_UNIT_PX, currentContentSize, contentPlusValue));
                        keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentKeySize + keyPlusValue);
                    } else {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentContentSize);
                        keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentKeySize);
                    }

                    ImageView switchButton = (ImageView) v.findViewById(R.id.auto_login_switch_button);
                    titleView.setText(((SettingItem) items.get(position)).title);
                    summaryView.setText(((SettingItem) items.get(position)).subtitle);

                    // The switch is on when customPttButtonDetectionType is 0. Row 27 turns its
                    // switch on for 1, so at most one of the two switches shows on.
                    if (AppSettings.getInstance(activity).customPttButtonDetectionType == 0) {
                        switchButton.setActivated(true);
                    } else {
                        switchButton.setActivated(false);
                    }

                    // The key text depends on the state of item 14, the radio row just above. Tag
                    // "-1" and a row 14 state other than 1 both show an empty key, and a null tag
                    // leaves the layout's own text.
                    if(((SettingItem) items.get(14)).state == 1) {
                        String key = ((SettingItem) items.get(position)).tag;
                        if(key != null) {
                            if (key.equals("-1")){
                                keyTextView.setText("");
                            } else {
                                keyTextView.setText(key);
                            }
                        }
                    } else {
                        keyTextView.setText("");
                    }

                    // The row is disabled at half opacity when pttKeycode is non-blank, and no
                    // click listener is attached to the button area in that case.
                    String notReceiveInviteMeToChannel = RootActivity.appConfig.pttKeycode;
                    if (notReceiveInviteMeToChannel != null && !notReceiveInviteMeToChannel.trim().equals("")) {
                        v.setEnabled(false);
                        v.setAlpha(0.5F);
                    } else {
                        // The listener gets this adapter and 0. The SOS row at position 27 passes
                        // 1, which is how the two key-capture rows are told apart.
                        btnLayout.setOnClickListener(new RowClickListener(this, 0));
                        v.setEnabled(true);
                        v.setAlpha(1.0F);
                    }
                }

                if (activity != null) {
                    activity.applyFontForLocale(activity, v);
                }

                return v;
            }
            case 16: {
                String title = ((SettingItem) items.get(position)).title;
                String summary = ((SettingItem) items.get(position)).subtitle;
                v = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                TextView titleView = (TextView) v.findViewById(R.id.share_my_location_txt);
                TextView summaryView = (TextView) v.findViewById(R.id.share_my_location_explain);
                titleView.getTextSize();
                summaryView.getTextSize();
                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = 10.0f;
                if (currentTitleSize < 20.0f) {
                    finalTitleSize = 5.0f;
                }

                float finalSummarySize = 10.0f;
                if (currentSummarySize < 20.0f) {
                    finalSummarySize = 5.0f;
                }

                // The same shrink and enlarge rule as the other toggle rows, with both steps
                // computed from the sizes read just above.
                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, currentTitleSize <= 5.0f ? 0.0f : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, currentSummarySize <= 5.0f ? 0.0f : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                ImageView toggleButton = (ImageView) v.findViewById(R.id.location_switch_button);
                titleView.setText(title);
                summaryView.setText(summary);
                KeyMode buttonType = appSettings.externalButtonType;
                // Only available when the PTT key is one of the volume keys
                if (buttonType != KeyMode.VOLUME_DOWN && buttonType != KeyMode.VOLUME_UP) {
                    v.setEnabled(false);
                    titleView.setAlpha(0.5f);
                    toggleButton.setAlpha(0.5f);
                    // Each time this row is built while the key is not a volume key, the flag is
                    // cleared both in memory and in the stored preference. The toggle set below
                    // therefore shows off in that case.
                    appSettings.useLastPttPlayButtonWhenMediaPlayingCustomButton = false;
                    appSettings.putBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_MEDIA_PLAYING_CUSTOM_BUTTON", Boolean.FALSE);
                } else {
                    v.setEnabled(true);
                    titleView.setAlpha(1.0f);
                    toggleButton.setAlpha(1.0f);
                }

                // For volume keys the toggle shows the stored flag unchanged, because the clearing
                // above runs only on the other branch.
                toggleButton.setActivated(appSettings.useLastPttPlayButtonWhenMediaPlayingCustomButton);
                break;
            }
            case 17: {
                String title = ((SettingItem)items.get(position)).title;
                String summary = ((SettingItem)items.get(position)).subtitle;

                v = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);

                TextView titleView = (TextView)v.findViewById(R.id.share_my_location_txt);
                TextView summaryView = (TextView)v.findViewById(R.id.share_my_location_explain);
                ImageView toggleButton = (ImageView)v.findViewById(R.id.location_switch_button);

                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                titleView.setText(title);
                summaryView.setText(summary);
                // Row 17's toggle mirrors useLastPttPlayButtonWhenScreenOffCustomButton and has no
                // enable rule.
                toggleButton.setActivated(appSettings.useLastPttPlayButtonWhenScreenOffCustomButton);
                break;
            }
            case 19: {
                v = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button2, parent, false);
                TextView titleView = (TextView)v.findViewById(R.id.ptt_setting_title2);
                TextView summaryView = (TextView)v.findViewById(R.id.ptt_sub_explain2);
                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                titleView.setText(((SettingItem)items.get(position)).title);

                summaryView.setText(((SettingItem)items.get(position)).subtitle);
                this.holder = (ImageView) v.findViewById(R.id.ptt_setting_radio2);
                // Rows 19, 20 and 21 form one group on useEarphoneType. Each activates only for
                // its own EarphoneButtonMode value, so at most one shows selected.
                boolean isActive = false;
                if (appSettings.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_TOGGLE) {
                    isActive = true;
                }

                titleView.setActivated(isActive);
                ((ImageView)(this.holder)).setActivated(isActive);

                // All three earphone rows are locked when appConfig.earphoneMode is non-blank.
                String showToPttButton = RootActivity.appConfig.earphoneMode;
                if (showToPttButton != null && !showToPttButton.trim().equals("")){
                    v.setEnabled(false);
                    v.setAlpha(0.5F);
                } else {
                    v.setEnabled(true);
                    v.setAlpha(1.0F);
                }

                if (activity != null) {
                    activity.applyFontForLocale(activity, v);
                }
                return v;
            }
            case 20: {
                v = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button2, parent, false);
                TextView titleView = (TextView)v.findViewById(R.id.ptt_setting_title2);
                TextView summaryView = (TextView)v.findViewById(R.id.ptt_sub_explain2);
                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                titleView.setText(((SettingItem)items.get(position)).title);
                summaryView.setText(((SettingItem)items.get(position)).subtitle);
                this.holder = (ImageView) v.findViewById(R.id.ptt_setting_radio2);
                boolean isActive = false;

                // Selected only for DEFAULT_EARPHONE_PUSH_AND_HOLD.
                if (appSettings.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_PUSH_AND_HOLD) {
                    isActive = true;
                }

                titleView.setActivated(isActive);
                ((ImageView)(this.holder)).setActivated(isActive);

                String showToPttButton = RootActivity.appConfig.earphoneMode;
                if (showToPttButton != null && !showToPttButton.trim().equals("")){
                    v.setEnabled(false);
                    v.setAlpha(0.5F);
                } else {
                    v.setEnabled(true);
                    v.setAlpha(1.0F);
                }

                if (activity != null) {
                    activity.applyFontForLocale(activity, v);
                }

                return v;
            }
            case 21: {
                v = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button2, parent, false);
                TextView titleView = (TextView)v.findViewById(R.id.ptt_setting_title2);
                TextView summaryView = (TextView)v.findViewById(R.id.ptt_sub_explain2);
                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                titleView.setText(((SettingItem)items.get(position)).title);
                summaryView.setText(((SettingItem)items.get(position)).subtitle);
                this.holder = (ImageView) v.findViewById(R.id.ptt_setting_radio2);
                boolean isActive = false;

                // Selected only for SPECIFIC_EARPHONE.
                if (appSettings.useEarphoneType == EarphoneButtonMode.SPECIFIC_EARPHONE) {
                    isActive = true;
                }

                titleView.setActivated(isActive);
                ((ImageView)(this.holder)).setActivated(isActive);

                String showToPttButton = RootActivity.appConfig.earphoneMode;
                if (showToPttButton != null && !showToPttButton.trim().equals("")){
                    v.setEnabled(false);
                    v.setAlpha(0.5F);
                } else {
                    v.setEnabled(true);
                    v.setAlpha(1.0F);
                }

                if (activity != null) {
                    activity.applyFontForLocale(activity, v);
                }
                return v;
            }
            case 22: {
                String title = ((SettingItem)items.get(position)).title;
                String summary = ((SettingItem)items.get(position)).subtitle;

                v = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);

                TextView titleView = (TextView) v.findViewById(R.id.share_my_location_txt);
                TextView summaryView = (TextView) v.findViewById(R.id.share_my_location_explain);
                ImageView toggleButton = (ImageView) v.findViewById(R.id.location_switch_button);

                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                titleView.setText(title);
                summaryView.setText(summary);
                // Row 22's toggle mirrors useEarphoneWhenScreenOff. Row 23 reads the same flag to
                // decide whether it is enabled.
                toggleButton.setActivated(appSettings.useEarphoneWhenScreenOff);
                break;
            }
            case 23: {
                String title = ((SettingItem)items.get(position)).title;
                String summary = ((SettingItem)items.get(position)).subtitle;

                v = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);

                TextView titleView = (TextView) v.findViewById(R.id.share_my_location_txt);
                TextView summaryView = (TextView) v.findViewById(R.id.share_my_location_explain);
                ImageView toggleButton = (ImageView) v.findViewById(R.id.location_switch_button);

                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                titleView.setText(title);
                summaryView.setText(summary);
                toggleButton.setActivated(appSettings.forceObtainEarphoneMediaButton);
                // Enabled follows useEarphoneWhenScreenOff, the flag that row 22 shows, so this
                // row is greyed out while row 22's toggle is off.
                v.setEnabled(appSettings.useEarphoneWhenScreenOff);

                if (v.isEnabled()) {
                    titleView.setAlpha(1.0F);
                    summaryView.setAlpha(1.0F);
                    toggleButton.setAlpha(1.0F);
                } else {
                    titleView.setAlpha(0.5F);
                    summaryView.setAlpha(0.5F);
                    toggleButton.setAlpha(0.5F);
                }
                break;
            }
            case 27: {
                // The SOS key-capture row has content only when sosExternalButtonType is
                // TargetMode.CUSTOM; otherwise it is an empty cell.
                if (appSettings.sosExternalButtonType != TargetMode.CUSTOM) {
                    v = inflater.inflate(R.layout.em_custom_empty_cell, parent, false);
                } else {
                    v = inflater.inflate(R.layout.em_custom_channel_setting_press_button, parent, false);
                    LinearLayout btnLayout = (LinearLayout) v.findViewById(R.id.button_detect_layout);
                    TextView titleView = (TextView) v.findViewById(R.id.auto_login_txt);
                    TextView summaryView = (TextView) v.findViewById(R.id.ptt_sub_explain3);
                    TextView keyTextView = (TextView) v.findViewById(R.id.ptt_selected_key);

                    float currentTitleSize = titleView.getTextSize();
                    float currentContentSize = summaryView.getTextSize();
                    float currentKeySize = keyTextView.getTextSize();

                    float titlePlusValue = currentTitleSize < 20.0 ? 5 : 10;
                    float contentPlusValue = currentContentSize < 20.0 ? 5 : 10;
                    float keyPlusValue = currentKeySize < 20.0 ? 5 : 10;

                    if (AppSettings.getInstance(activity).listFontType == 2) {
                        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, currentTitleSize <= 5 ? 0 : titlePlusValue, titleView, TypedValue.COMPLEX_UNIT_PX, currentContentSize, currentContentSize <= 5 ? 0 : contentPlusValue));
                        keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentKeySize <= 5.0 ? currentKeySize : currentKeySize - keyPlusValue);
                    } else if (AppSettings.getInstance(activity).listFontType == 0) {
                        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, titlePlusValue, titleView, TypedValue.COMPLEX_UNIT_PX, currentContentSize, contentPlusValue));
                        keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentKeySize + keyPlusValue);
                    } else {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentContentSize);
                        keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentKeySize);
                    }

                    ImageView switchButton = (ImageView) v.findViewById(R.id.auto_login_switch_button);
                    titleView.setText(((SettingItem) items.get(position)).title);
                    summaryView.setText(((SettingItem) items.get(position)).subtitle);

                    // The switch is on for detection type 1, the value that leaves row 15's switch
                    // off.
                    if (AppSettings.getInstance(activity).customPttButtonDetectionType == 1) {
                        switchButton.setActivated(true);
                    } else {
                        switchButton.setActivated(false);
                    }

                    // This follows item 26, the radio row above it, in the same way row 15 follows
                    // item 14.
                    if(((SettingItem) items.get(26)).state == 1) {
                        String key = ((SettingItem) items.get(position)).tag;
                        if(key != null) {
                            if (key.equals("-1")){
                                keyTextView.setText("");
                            } else {
                                keyTextView.setText(key);
                            }
                        }
                    } else {
                        keyTextView.setText("");
                    }

                    // The row is locked by a non-blank sosKeycode, and only an unlocked row gets a
                    // listener, built with 1.
                    String not_Receive_SubscribeChannel = RootActivity.appConfig.sosKeycode;
                    if (not_Receive_SubscribeChannel != null && !not_Receive_SubscribeChannel.trim().equals("")) {
                        v.setEnabled(false);
                        v.setAlpha(0.5F);
                    } else {
                        btnLayout.setOnClickListener(new RowClickListener(this, 1));
                        v.setEnabled(true);
                        v.setAlpha(1.0F);
                    }
                }

                return v;
            }
            case 28: {
                v = inflater.inflate(R.layout.em_custom_my_account_auto_login, parent, false);

                TextView titleView = (TextView)v.findViewById(R.id.auto_login_txt);

                float currentTitleSize = titleView.getTextSize();
                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize - ((currentTitleSize <= 5) ? 0 : finalTitleSize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize + finalTitleSize);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                }

                titleView.setText(((SettingItem) items.get(position)).title);

                ImageView switchButton = (ImageView) v.findViewById(R.id.auto_login_switch_button);

                // Row 28's switch mirrors AppSettings.isUseSosLongKey and has no enable rule.
                if (AppSettings.getInstance(activity).isUseSosLongKey) {
                    switchButton.setActivated(true);
                } else {
                    switchButton.setActivated(false);
                }

                return v;
            }
            case 30: {
                v = inflater.inflate(R.layout.em_custom_other_setting_explain, parent, false);

                TextView titleView = (TextView) v.findViewById(R.id.other_setting_explain);
                TextView summaryView = (TextView) v.findViewById(R.id.other_setting_option);

                titleView.setText(((SettingItem) items.get(position)).title);

                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                // A USB status of 0 shows the item's own subtitle. Any other status replaces it
                // with the Connected string resource, so the subtitle is hidden while a device is
                // reported.
                int usbDeviceStatus = AudioRouter.getInstance3(activity).getUSBDeviceStatus();
                if (usbDeviceStatus == 0) {
                    summaryView.setText(((SettingItem) items.get(position)).subtitle);
                } else {
                    summaryView.setText(activity.getResources().getString(R.string.Connected));
                }
                return v;
            }
            case 31: {
                v = inflater.inflate(R.layout.em_custom_setting_usb_serial, parent, false);
                TextView titleView = (TextView) v.findViewById(R.id.share_my_location_txt);
                TextView summaryView = (TextView) v.findViewById(R.id.share_my_location_explain);
                ImageView radioButton = (ImageView) v.findViewById(R.id.ptt_setting_radio);

                titleView.setText(((SettingItem) items.get(position)).title);
                summaryView.setText(((SettingItem) items.get(position)).subtitle);

                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                // Row 31 keeps its radio in a local variable, so unlike row 32 it leaves holder
                // unchanged.
                if (((SettingItem) items.get(position)).state == 1) {
                    titleView.setActivated(true);
                    radioButton.setActivated(true);
                } else {
                    titleView.setActivated(false);
                    radioButton.setActivated(false);
                }
                return v;
            }
            case 32: {
                v = inflater.inflate(R.layout.em_custom_setting_usb_serial, parent, false);
                TextView titleView = (TextView) v.findViewById(R.id.share_my_location_txt);
                TextView summaryView = (TextView) v.findViewById(R.id.share_my_location_explain);
                // Row 32 stores its radio in holder, so after a full pass holder refers to this
                // radio.
                this.holder = (ImageView) v.findViewById(R.id.ptt_setting_radio);

                titleView.setText(((SettingItem) items.get(position)).title);
                summaryView.setText(((SettingItem) items.get(position)).subtitle);

                float currentTitleSize = titleView.getTextSize();
                float currentSummarySize = summaryView.getTextSize();

                float finalTitleSize = currentTitleSize < 20 ? 5 : 10;
                float finalSummarySize = currentSummarySize < 20 ? 5 : 10;

                if (AppSettings.getInstance(activity).listFontType == 2) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(currentTitleSize, (currentTitleSize <= 5) ? 0 : finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, (currentSummarySize <= 5) ? 0 : finalSummarySize));
                } else if (AppSettings.getInstance(activity).listFontType == 0) {
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(currentTitleSize, finalTitleSize, titleView, TypedValue.COMPLEX_UNIT_PX, currentSummarySize, finalSummarySize));
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTitleSize);
                    summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSummarySize);
                }

                if (((SettingItem) items.get(position)).state == 1) {
                    titleView.setActivated(true);
                    ((ImageView)(this.holder)).setActivated(true);
                } else {
                    titleView.setActivated(false);
                    ((ImageView)(this.holder)).setActivated(false);
                }
                return v;
            }
            // Positions outside 0 to 32 keep the view passed in and reach the font call below
            // unchanged.
            default: {
                break;
            }
        }

        // Runs only for branches that break out of the switch: the toggle rows 0, 6, 7, 9, 16, 17,
        // 22 and 23, and the fallback.
        if (activity != null) {
            activity.applyFontForLocale(activity, v);
        }

        return v;
    }
}
