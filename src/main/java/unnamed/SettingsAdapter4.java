/*
 * Builds the rows of several settings lists from one BaseAdapter, and the viewType fixed in the
 * constructor chooses which list is drawn. Type 0 and type 1 draw the same emergency-setting rows,
 * with type 1 also rescaling text. Type 2 draws switches bound to AppSettings flags and a
 * character-flag array. Type 3 draws an upload option, a general row and radio rows, and any other
 * type draws a radio group with a location row. The caller fills the public fields first, and
 * their meaning changes with viewType: holder, extra and emergencySetting are cast to settings, a
 * repository, an activity, a char array or a view depending on the branch, and some branches
 * overwrite them with inflated rows. For each known position getView inflates a new row, except
 * for one cached row, and binds titles, subtitles and switch or radio states into it.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.EmergencySettingActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

public final class SettingsAdapter4 extends BaseAdapter {
    /**
     * Raw list read as SettingItem at the row's position. getCount returns its size, and each row
     * looks up its own index, so the list must hold an item for every position the adapter
     * reports.
     */
    public ArrayList items;
    /**
     * Must be set before the first getView call. Every row is inflated with attachToRoot false, so
     * the list view itself attaches the returned row.
     */
    public LayoutInflater inflater;
    /**
     * Points at the radio image of the most recently built radio row. Each radio row reassigns it,
     * so it never tracks more than one row at a time.
     */
    public View radioView;
    /**
     * Read as AppSettings in types 0 to 3. The default branch instead stores its location row view
     * here and reads it back only as a View.
     */
    public Object holder;
    /**
     * Holds a PttRepository in types 0 and 1 (its registered flag feeds the status row), the
     * cached location row in type 2, the latest radio row in type 3, and a char flag array in the
     * default branch.
     */
    public Object extra;
    /**
     * Reassigned by every row that carries a switch. Depending on the branch it holds that row's
     * switch image or the whole row view.
     */
    public View switchView;
    /**
     * Holds the hosting activity in types 0 and 1, the char flag array in type 2, and the most
     * recently inflated row view in type 3 and the default branch.
     */
    public Object emergencySetting;
    /**
     * Chosen once per adapter. getView dispatches on it, so a single instance only ever draws one
     * kind of list.
     */
    public final int viewType;

    /**
     * Only viewType is set here. inflater, items and the Object fields must be assigned by the
     * caller before the list first asks for a count or a row.
     */
    public SettingsAdapter4(int viewType) {
        this.viewType = viewType;
    }

    // Emergency setting rows for the embedded layouts; text is shrunk (font type 2) or enlarged (font type 0).
    private final View createItemView(int i10, View view, ViewGroup viewGroup) {
        // Rows come from the same position map as the viewType 0 branch of getView, but use the
        // em_ layouts and resize their text first. listFontType is read through
        // AppSettings.getInstance on the activity, while several row conditions read the holder
        // settings instead.
        LayoutInflater layoutInflater = this.inflater;
        // The casts here require holder to be AppSettings and emergencySetting to be the embedded
        // EmergencySettingActivity; any other object throws ClassCastException on the first row.
        AppSettings appSettings = (AppSettings) this.holder;
        ArrayList<SettingItem> arrayList = this.items;
        EmergencySettingActivity emergencySettingActivity = (EmergencySettingActivity) this.emergencySetting;
        View view2;
        float p10;
        float p11;
        // Positions 0 and 11 are sub-heads and 1 is the status row. Positions 2, 3, 7, 10, 12, 13
        // and 16 carry switches, 4 to 9 are schedule rows, and 14 and 15 are radio rows. Any other
        // position gets the convertView back.
        switch (i10) {
            case 0:
            case 11:
                view2 = layoutInflater.inflate(R.layout.em_custom_setting_sub_head, viewGroup, false);
                TextView textView = (TextView) view2.findViewById(R.id.sub_head_txt);
                // getTextSize returns pixels. The step is 10 px for text of 20 px or more and 5 px
                // below that.
                float textSize = textView.getTextSize();
                // Example: a 24 px heading gets a step of 10, so it becomes 14 px when shrinking
                // and 34 px when enlarging. An 18 px heading gets a step of 5 and becomes 13 px or
                // 23 px.
                if (textSize >= 20.0f) {
                    p10 = 10.0f;
                } else {
                    p10 = 5.0f;
                }
                // Font type 2 subtracts the step and font type 0 adds it. Any other value writes
                // back the unchanged size.
                if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                    // Text of 5 px or less is not shrunk at all. For example, 4 px minus the 5 px
                    // step would give -1 px.
                    if (textSize <= 5.0f) {
                        p10 = 0.0f;
                    }
                    // COMPLEX_UNIT_PX is the same unit getTextSize returns. The
                    // one-argument setTextSize takes sp and would scale the value again by the
                    // display density.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - p10);
                } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + p10);
                } else {
                    // Re-applying the measured size in pixels leaves the text as the layout made
                    // it.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                // The title comes from the item at the same index as the row's position.
                textView.setText(arrayList.get(i10).title);
                break;
            case 1:
                // The status row pairs an explanation with an option text. Each of the two gets
                // its own step.
                view2 = layoutInflater.inflate(R.layout.em_custom_other_setting_explain, viewGroup, false);
                TextView textView2 = (TextView) view2.findViewById(R.id.other_setting_explain);
                TextView textView3 = (TextView) view2.findViewById(R.id.other_setting_option);
                float textSize2 = textView2.getTextSize();
                float textSize3 = textView3.getTextSize();
                float p12;
                // This row uses a 3 px step below 20 px instead of 5. For example, an 18 px
                // explanation shrinks to 15 px.
                if (textSize2 >= 20.0f) {
                    p12 = 10.0f;
                } else {
                    p12 = 3.0f;
                }
                float p13;
                if (textSize3 >= 20.0f) {
                    p13 = 10.0f;
                } else {
                    p13 = 3.0f;
                }
                if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                    // The guard has the same effect as in the single-text rows: a size of 5 px or
                    // less gets a zero step, so only larger text shrinks.
                    if (textSize2 > 5.0f) {
                        p10 = p12;
                    } else {
                        p10 = 0.0f;
                    }
                    if (textSize3 > 5.0f) {
                        p11 = p13;
                    } else {
                        p11 = 0.0f;
                    }
                    // The helper receives both original sizes, both steps, the first view and the
                    // unit. Only its return value is applied here, and it goes to the option text.
                    textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(textSize2, p10, textView2, TypedValue.COMPLEX_UNIT_PX, textSize3, p11));
                } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                    // When enlarging, the full steps are passed without the 5 px guard, because
                    // adding cannot drive a size below zero.
                    textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(textSize2, p12, textView2, TypedValue.COMPLEX_UNIT_PX, textSize3, p13));
                } else {
                    // A font type other than 0 or 2 re-applies both measured sizes unchanged.
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                    textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
                }
                textView2.setText(arrayList.get(i10).title);
                boolean startNow = appSettings.emergencyDetectionStartNow;
                // Off when no start mode is set, or when start-now is on with all three detectors
                // off. Otherwise Waiting (for reserved or NFC start) when start-now is off and
                // neither the repository is registered nor NFC is active, or when all detectors
                // are off; every remaining case is On. Example: start-now off, reserved on, not
                // registered, NFC inactive gives Waiting. Example: start-now off, reserved on,
                // registered, man-down on gives On.
                String status = !startNow && !appSettings.emergencyDetectionReservedStart && !appSettings.emergencyDetectionNfc
                        || startNow && !appSettings.manDown && !appSettings.manMovement && !appSettings.batteryDetection
                        ? emergencySettingActivity.getString(R.string.EmergencyOff)
                        : !startNow && !((PttRepository) this.extra).registered && !appSettings.activeNfc
                        || !appSettings.manDown && !appSettings.manMovement && !appSettings.batteryDetection
                        ? !appSettings.emergencyDetectionReservedStart && !appSettings.emergencyDetectionNfc
                        ? null : emergencySettingActivity.getString(R.string.EmergencyWaiting)
                        : emergencySettingActivity.getString(R.string.EmergencyOn);
                // The option text shows the status string picked above.
                textView3.setText(status);
                break;
            case 2:
                view2 = layoutInflater.inflate(R.layout.em_custom_my_account_auto_login, viewGroup, false);
                TextView textView4 = (TextView) view2.findViewById(R.id.auto_login_txt);
                float textSize4 = textView4.getTextSize();
                if (textSize4 >= 20.0f) {
                    p10 = 10.0f;
                } else {
                    p10 = 5.0f;
                }
                if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                    if (textSize4 <= 5.0f) {
                        p10 = 0.0f;
                    }
                    textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 - p10);
                } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                    textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4 + p10);
                } else {
                    textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4);
                }
                textView4.setText(arrayList.get(i10).title);
                // switchView now points at this row's switch image, replacing whatever an earlier
                // row stored.
                this.switchView = (ImageView) view2.findViewById(R.id.auto_login_switch_button);
                // The start-now switch reads a fresh AppSettings.getInstance rather than the
                // holder object.
                if (AppSettings.getInstance(emergencySettingActivity).emergencyDetectionStartNow) {
                    ((ImageView) this.switchView).setActivated(true);
                    break;
                } else {
                    ((ImageView) this.switchView).setActivated(false);
                    break;
                }
            case 3:
                view2 = layoutInflater.inflate(R.layout.em_custom_my_account_auto_login, viewGroup, false);
                TextView textView5 = (TextView) view2.findViewById(R.id.auto_login_txt);
                float textSize5 = textView5.getTextSize();
                if (textSize5 >= 20.0f) {
                    p10 = 10.0f;
                } else {
                    p10 = 5.0f;
                }
                if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                    if (textSize5 <= 5.0f) {
                        p10 = 0.0f;
                    }
                    textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize5 - p10);
                } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                    textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize5 + p10);
                } else {
                    textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize5);
                }
                textView5.setText(arrayList.get(i10).title);
                this.switchView = (ImageView) view2.findViewById(R.id.auto_login_switch_button);
                // The reserved-start switch mirrors emergencyDetectionReservedStart from
                // AppSettings.getInstance.
                if (AppSettings.getInstance(emergencySettingActivity).emergencyDetectionReservedStart) {
                    ((ImageView) this.switchView).setActivated(true);
                } else {
                    ((ImageView) this.switchView).setActivated(false);
                }
                // The row is greyed to half opacity and disabled only when setupEdit trims to
                // exactly "false". Example: " false " disables the row, while "FALSE" or null
                // leaves it enabled, because equals is case-sensitive.
                String cookieValue = RootActivity.appConfig.setupEdit;
                if (cookieValue != null && cookieValue.trim().equals("false")) {
                    view2.setEnabled(false);
                    view2.setAlpha(0.5f);
                    break;
                } else {
                    view2.setEnabled(true);
                    view2.setAlpha(1.0f);
                    break;
                }
            case 4:
                // The day picker appears only with reserved start on. Otherwise an empty cell
                // fills the position, so later positions still line up with their item indexes.
                if (appSettings.emergencyDetectionReservedStart) {
                    view2 = layoutInflater.inflate(R.layout.em_custom_select_day, viewGroup, false);
                    TextView sundayView = (TextView) view2.findViewById(R.id.sunday);
                    TextView mondayView = (TextView) view2.findViewById(R.id.monday);
                    TextView tuesdayView = (TextView) view2.findViewById(R.id.tuesday);
                    TextView wednesdayView = (TextView) view2.findViewById(R.id.wednesday);
                    TextView thursdayView = (TextView) view2.findViewById(R.id.thursday);
                    TextView fridayView = (TextView) view2.findViewById(R.id.friday);
                    TextView saturdayView = (TextView) view2.findViewById(R.id.saturday);
                    // Each listener gets this adapter and a day index, from 0 for Sunday up to 6
                    // for Saturday, matching the order of the views.
                    sundayView.setOnClickListener(new WeekdayToggleListener(this, 0));
                    mondayView.setOnClickListener(new WeekdayToggleListener(this, 1));
                    tuesdayView.setOnClickListener(new WeekdayToggleListener(this, 2));
                    wednesdayView.setOnClickListener(new WeekdayToggleListener(this, 3));
                    thursdayView.setOnClickListener(new WeekdayToggleListener(this, 4));
                    fridayView.setOnClickListener(new WeekdayToggleListener(this, 5));
                    saturdayView.setOnClickListener(new WeekdayToggleListener(this, 6));
                    // A selected day gets the white bordered background and an unselected day gets
                    // a transparent one. Each day is reset either way, so a reused layout shows no
                    // stale border.
                    if (appSettings.sunday) {
                        sundayView.setBackgroundResource(R.drawable.round_rectangle_border_white);
                    } else {
                        sundayView.setBackgroundResource(android.R.color.transparent);
                    }
                    if (appSettings.monday) {
                        mondayView.setBackgroundResource(R.drawable.round_rectangle_border_white);
                    } else {
                        mondayView.setBackgroundResource(android.R.color.transparent);
                    }
                    if (appSettings.tuesday) {
                        tuesdayView.setBackgroundResource(R.drawable.round_rectangle_border_white);
                    } else {
                        tuesdayView.setBackgroundResource(android.R.color.transparent);
                    }
                    if (appSettings.wednesday) {
                        wednesdayView.setBackgroundResource(R.drawable.round_rectangle_border_white);
                    } else {
                        wednesdayView.setBackgroundResource(android.R.color.transparent);
                    }
                    if (appSettings.thursday) {
                        thursdayView.setBackgroundResource(R.drawable.round_rectangle_border_white);
                    } else {
                        thursdayView.setBackgroundResource(android.R.color.transparent);
                    }
                    if (appSettings.friday) {
                        fridayView.setBackgroundResource(R.drawable.round_rectangle_border_white);
                    } else {
                        fridayView.setBackgroundResource(android.R.color.transparent);
                    }
                    if (appSettings.saturday) {
                        saturdayView.setBackgroundResource(R.drawable.round_rectangle_border_white);
                        break;
                    } else {
                        saturdayView.setBackgroundResource(android.R.color.transparent);
                        break;
                    }
                } else {
                    view2 = layoutInflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                    break;
                }
            case 5:
            case 6:
                // Positions 5 and 6 share one schedule layout and differ only in their item's
                // title and subtitle. Both are hidden behind an empty cell unless reserved start
                // is on.
                if (appSettings.emergencyDetectionReservedStart) {
                    view2 = layoutInflater.inflate(R.layout.em_emergency_reserve_setting, viewGroup, false);
                    TextView textView13 = (TextView) view2.findViewById(R.id.my_profile_txt);
                    TextView textView14 = (TextView) view2.findViewById(R.id.selected_time);
                    float textSize6 = textView13.getTextSize();
                    float textSize7 = textView14.getTextSize();
                    float p14;
                    if (textSize6 >= 20.0f) {
                        p14 = 10.0f;
                    } else {
                        p14 = 5.0f;
                    }
                    float p15;
                    if (textSize7 >= 20.0f) {
                        p15 = 10.0f;
                    } else {
                        p15 = 5.0f;
                    }
                    if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                        if (textSize6 > 5.0f) {
                            p10 = p14;
                        } else {
                            p10 = 0.0f;
                        }
                        if (textSize7 > 5.0f) {
                            p11 = p15;
                        } else {
                            p11 = 0.0f;
                        }
                        // As in the status row, the helper's result becomes the size of the
                        // selected-time text.
                        textView14.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(textSize6, p10, textView13, TypedValue.COMPLEX_UNIT_PX, textSize7, p11));
                    } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                        textView14.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(textSize6, p14, textView13, TypedValue.COMPLEX_UNIT_PX, textSize7, p15));
                    } else {
                        textView13.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6);
                        textView14.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize7);
                    }
                    textView13.setText(arrayList.get(i10).title);
                    // The subtitle fills the selected_time view, so the item's subtitle carries
                    // the time shown to the user.
                    textView14.setText(arrayList.get(i10).subtitle);
                    break;
                } else {
                    view2 = layoutInflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                    break;
                }
            case 7:
                // The exception switch row exists only with reserved start on. Its state comes
                // from emergencyException.
                if (appSettings.emergencyDetectionReservedStart) {
                    view2 = layoutInflater.inflate(R.layout.em_custom_my_account_auto_login2, viewGroup, false);
                    TextView textView15 = (TextView) view2.findViewById(R.id.auto_login_txt);
                    float textSize8 = textView15.getTextSize();
                    if (textSize8 >= 20.0f) {
                        p10 = 10.0f;
                    } else {
                        p10 = 5.0f;
                    }
                    if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                        if (textSize8 <= 5.0f) {
                            p10 = 0.0f;
                        }
                        textView15.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize8 - p10);
                    } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                        textView15.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize8 + p10);
                    } else {
                        textView15.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize8);
                    }
                    textView15.setText(arrayList.get(i10).title);
                    this.switchView = (ImageView) view2.findViewById(R.id.auto_login_switch_button);
                    if (AppSettings.getInstance(emergencySettingActivity).emergencyException) {
                        ((ImageView) this.switchView).setActivated(true);
                        break;
                    } else {
                        ((ImageView) this.switchView).setActivated(false);
                        break;
                    }
                } else {
                    view2 = layoutInflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                    break;
                }
            case 8:
            case 9:
                // Positions 8 and 9 need both reserved start and the exception switch. Turning
                // either one off replaces them with empty cells.
                if (appSettings.emergencyDetectionReservedStart && appSettings.emergencyException) {
                    view2 = layoutInflater.inflate(R.layout.em_emergency_reserve_setting2, viewGroup, false);
                    TextView textView16 = (TextView) view2.findViewById(R.id.my_profile_txt);
                    TextView textView17 = (TextView) view2.findViewById(R.id.selected_time);
                    float textSize9 = textView16.getTextSize();
                    float textSize10 = textView17.getTextSize();
                    float p16;
                    if (textSize9 >= 20.0f) {
                        p16 = 10.0f;
                    } else {
                        p16 = 5.0f;
                    }
                    float p17;
                    if (textSize10 >= 20.0f) {
                        p17 = 10.0f;
                    } else {
                        p17 = 5.0f;
                    }
                    if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                        if (textSize9 > 5.0f) {
                            p10 = p16;
                        } else {
                            p10 = 0.0f;
                        }
                        if (textSize10 > 5.0f) {
                            p11 = p17;
                        } else {
                            p11 = 0.0f;
                        }
                        textView17.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(textSize9, p10, textView16, TypedValue.COMPLEX_UNIT_PX, textSize10, p11));
                    } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                        textView17.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(textSize9, p16, textView16, TypedValue.COMPLEX_UNIT_PX, textSize10, p17));
                    } else {
                        textView16.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize9);
                        textView17.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize10);
                    }
                    textView16.setText(arrayList.get(i10).title);
                    textView17.setText(arrayList.get(i10).subtitle);
                    break;
                } else {
                    view2 = layoutInflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                    break;
                }
            // Position 10 is always shown. Its switch follows emergencyDetectionNfc.
            case 10:
                view2 = layoutInflater.inflate(R.layout.em_custom_my_account_auto_login, viewGroup, false);
                TextView textView18 = (TextView) view2.findViewById(R.id.auto_login_txt);
                float textSize11 = textView18.getTextSize();
                if (textSize11 >= 20.0f) {
                    p10 = 10.0f;
                } else {
                    p10 = 5.0f;
                }
                if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                    if (textSize11 <= 5.0f) {
                        p10 = 0.0f;
                    }
                    textView18.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize11 - p10);
                } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                    textView18.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize11 + p10);
                } else {
                    textView18.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize11);
                }
                textView18.setText(arrayList.get(i10).title);
                this.switchView = (ImageView) view2.findViewById(R.id.auto_login_switch_button);
                if (AppSettings.getInstance(emergencySettingActivity).emergencyDetectionNfc) {
                    ((ImageView) this.switchView).setActivated(true);
                    break;
                } else {
                    ((ImageView) this.switchView).setActivated(false);
                    break;
                }
            // The manDown flag drives this switch. Position 1's status also depends on it, so
            // changing it can change the status text.
            case 12:
                view2 = layoutInflater.inflate(R.layout.em_custom_setting_my_location_send, viewGroup, false);
                TextView textView19 = (TextView) view2.findViewById(R.id.share_my_location_txt);
                TextView textView20 = (TextView) view2.findViewById(R.id.share_my_location_explain);
                float textSize12 = textView19.getTextSize();
                float textSize13 = textView20.getTextSize();
                float p18;
                if (textSize12 >= 20.0f) {
                    p18 = 10.0f;
                } else {
                    p18 = 5.0f;
                }
                float p19;
                if (textSize13 >= 20.0f) {
                    p19 = 10.0f;
                } else {
                    p19 = 5.0f;
                }
                if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                    if (textSize12 > 5.0f) {
                        p10 = p18;
                    } else {
                        p10 = 0.0f;
                    }
                    if (textSize13 > 5.0f) {
                        p11 = p19;
                    } else {
                        p11 = 0.0f;
                    }
                    textView20.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(textSize12, p10, textView19, TypedValue.COMPLEX_UNIT_PX, textSize13, p11));
                } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                    textView20.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(textSize12, p18, textView19, TypedValue.COMPLEX_UNIT_PX, textSize13, p19));
                } else {
                    textView19.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize12);
                    textView20.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize13);
                }
                textView19.setText(arrayList.get(i10).title);
                textView20.setText(arrayList.get(i10).subtitle);
                this.switchView = (ImageView) view2.findViewById(R.id.location_switch_button);
                if (AppSettings.getInstance(emergencySettingActivity).manDown) {
                    ((ImageView) this.switchView).setActivated(true);
                    break;
                } else {
                    ((ImageView) this.switchView).setActivated(false);
                    break;
                }
            // Same layout as position 12, with the switch bound to manMovement instead.
            case 13:
                view2 = layoutInflater.inflate(R.layout.em_custom_setting_my_location_send, viewGroup, false);
                TextView textView21 = (TextView) view2.findViewById(R.id.share_my_location_txt);
                TextView textView22 = (TextView) view2.findViewById(R.id.share_my_location_explain);
                float textSize14 = textView21.getTextSize();
                float textSize15 = textView22.getTextSize();
                float p20;
                if (textSize14 >= 20.0f) {
                    p20 = 10.0f;
                } else {
                    p20 = 5.0f;
                }
                float p21;
                if (textSize15 >= 20.0f) {
                    p21 = 10.0f;
                } else {
                    p21 = 5.0f;
                }
                if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                    if (textSize14 > 5.0f) {
                        p10 = p20;
                    } else {
                        p10 = 0.0f;
                    }
                    if (textSize15 > 5.0f) {
                        p11 = p21;
                    } else {
                        p11 = 0.0f;
                    }
                    textView22.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(textSize14, p10, textView21, TypedValue.COMPLEX_UNIT_PX, textSize15, p11));
                } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                    textView22.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(textSize14, p20, textView21, TypedValue.COMPLEX_UNIT_PX, textSize15, p21));
                } else {
                    textView21.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize14);
                    textView22.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize15);
                }
                textView21.setText(arrayList.get(i10).title);
                textView22.setText(arrayList.get(i10).subtitle);
                this.switchView = (ImageView) view2.findViewById(R.id.location_switch_button);
                if (AppSettings.getInstance(emergencySettingActivity).manMovement) {
                    ((ImageView) this.switchView).setActivated(true);
                    break;
                } else {
                    ((ImageView) this.switchView).setActivated(false);
                    break;
                }
            // Both radio rows, 14 and 15, depend on manMovement. When it is off they use the em_
            // empty cell rather than the plain one used by the schedule rows.
            case 14:
                if (appSettings.manMovement) {
                    view2 = layoutInflater.inflate(R.layout.em_custom_push_to_talk_radio_button, viewGroup, false);
                    TextView textView23 = (TextView) view2.findViewById(R.id.ptt_setting_title);
                    float textSize16 = textView23.getTextSize();
                    if (textSize16 >= 20.0f) {
                        p10 = 10.0f;
                    } else {
                        p10 = 5.0f;
                    }
                    if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                        if (textSize16 <= 5.0f) {
                            p10 = 0.0f;
                        }
                        textView23.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize16 - p10);
                    } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                        textView23.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize16 + p10);
                    } else {
                        textView23.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize16);
                    }
                    textView23.setText(arrayList.get(i10).title);
                    this.radioView = (ImageView) view2.findViewById(R.id.ptt_setting_radio);
                    // A state of 1 activates both the title and the radio image. Any other value
                    // leaves both deactivated.
                    if (arrayList.get(i10).state == 1) {
                        textView23.setActivated(true);
                        ((ImageView) this.radioView).setActivated(true);
                    } else {
                        textView23.setActivated(false);
                        ((ImageView) this.radioView).setActivated(false);
                    }
                    ((ImageView) this.radioView).setVisibility(View.VISIBLE);
                    break;
                } else {
                    view2 = layoutInflater.inflate(R.layout.em_custom_empty_cell, viewGroup, false);
                    break;
                }
            case 15:
                if (appSettings.manMovement) {
                    view2 = layoutInflater.inflate(R.layout.em_custom_push_to_talk_radio_button2, viewGroup, false);
                    TextView textView24 = (TextView) view2.findViewById(R.id.ptt_setting_title2);
                    TextView textView25 = (TextView) view2.findViewById(R.id.ptt_sub_explain2);
                    float textSize17 = textView24.getTextSize();
                    float textSize18 = textView25.getTextSize();
                    float p22;
                    if (textSize17 >= 20.0f) {
                        p22 = 10.0f;
                    } else {
                        p22 = 5.0f;
                    }
                    float p23;
                    if (textSize18 >= 20.0f) {
                        p23 = 10.0f;
                    } else {
                        p23 = 5.0f;
                    }
                    if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                        if (textSize17 > 5.0f) {
                            p10 = p22;
                        } else {
                            p10 = 0.0f;
                        }
                        if (textSize18 > 5.0f) {
                            p11 = p23;
                        } else {
                            p11 = 0.0f;
                        }
                        textView25.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(textSize17, p10, textView24, TypedValue.COMPLEX_UNIT_PX, textSize18, p11));
                    } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                        textView25.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(textSize17, p22, textView24, TypedValue.COMPLEX_UNIT_PX, textSize18, p23));
                    } else {
                        textView24.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize17);
                        textView25.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize18);
                    }
                    textView24.setText(arrayList.get(i10).title);
                    // A check time of 30 or more appends the seconds to the label. Example: 45
                    // gives the label followed by " 45 seconds", while 20 gives the label alone.
                    int checkTime = appSettings.emergencyCheckTime;
                    if (checkTime >= 30) {
                        textView25.setText(emergencySettingActivity.getString(R.string.ManDownManualSetting)
                                + String.format(" %d seconds", Integer.valueOf(checkTime)));
                    } else {
                        textView25.setText(emergencySettingActivity.getString(R.string.ManDownManualSetting));
                    }
                    this.radioView = (ImageView) view2.findViewById(R.id.ptt_setting_radio2);
                    if (arrayList.get(i10).state == 1) {
                        textView24.setActivated(true);
                        ((ImageView) this.radioView).setActivated(true);
                    } else {
                        textView24.setActivated(false);
                        ((ImageView) this.radioView).setActivated(false);
                    }
                    ((ImageView) this.radioView).setVisibility(View.VISIBLE);
                } else {
                    view2 = layoutInflater.inflate(R.layout.em_custom_empty_cell, viewGroup, false);
                }
                // This check runs after both branches above, so the empty cell is also disabled
                // and greyed when setupEdit trims to "false".
                String cookieValue2 = RootActivity.appConfig.setupEdit;
                if (cookieValue2 == null || !cookieValue2.trim().equals("false")) {
                    view2.setEnabled(true);
                    view2.setAlpha(1.0f);
                    break;
                } else {
                    view2.setEnabled(false);
                    view2.setAlpha(0.5f);
                    break;
                }
            // Position 16 uses the location-send layout, with its switch bound to
            // batteryDetection.
            case 16:
                view2 = layoutInflater.inflate(R.layout.em_custom_setting_my_location_send, viewGroup, false);
                TextView textView26 = (TextView) view2.findViewById(R.id.share_my_location_txt);
                TextView textView27 = (TextView) view2.findViewById(R.id.share_my_location_explain);
                float textSize19 = textView26.getTextSize();
                float textSize20 = textView27.getTextSize();
                float p24;
                if (textSize19 >= 20.0f) {
                    p24 = 10.0f;
                } else {
                    p24 = 5.0f;
                }
                float p25;
                if (textSize20 >= 20.0f) {
                    p25 = 10.0f;
                } else {
                    p25 = 5.0f;
                }
                if (AppSettings.getInstance(emergencySettingActivity).listFontType == 2) {
                    if (textSize19 > 5.0f) {
                        p10 = p24;
                    } else {
                        p10 = 0.0f;
                    }
                    if (textSize20 > 5.0f) {
                        p11 = p25;
                    } else {
                        p11 = 0.0f;
                    }
                    textView27.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(textSize19, p10, textView26, TypedValue.COMPLEX_UNIT_PX, textSize20, p11));
                } else if (AppSettings.getInstance(emergencySettingActivity).listFontType == 0) {
                    textView27.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(textSize19, p24, textView26, TypedValue.COMPLEX_UNIT_PX, textSize20, p25));
                } else {
                    textView26.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize19);
                    textView27.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize20);
                }
                textView26.setText(arrayList.get(i10).title);
                textView27.setText(arrayList.get(i10).subtitle);
                this.switchView = (ImageView) view2.findViewById(R.id.location_switch_button);
                if (AppSettings.getInstance(emergencySettingActivity).batteryDetection) {
                    ((ImageView) this.switchView).setActivated(true);
                    break;
                } else {
                    ((ImageView) this.switchView).setActivated(false);
                    break;
                }
            default:
                // Unknown positions return the convertView unchanged, which may be null if the
                // list passed none.
                view2 = view;
                break;
        }
        return view2;
    }

    @Override
    public final int getCount() {
        // Every view type returns the item list's size, so the row count is the same whatever
        // viewType was chosen.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for every view type, so callers cannot get a row's data through getItem.
        switch (this.viewType) {
            case 0:
                return null;
            case 1:
                return null;
            case 2:
                return null;
            case 3:
                return null;
            default:
                return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        // Each row's id is its position, widened to long.
        switch (this.viewType) {
            case 0:
                return (long) position;
            case 1:
                return (long) position;
            case 2:
                return (long) position;
            case 3:
                return (long) position;
            default:
                return (long) position;
        }
    }

    @Override
    public final View getView(int i10, View view, ViewGroup viewGroup) {
        // Types 0, 2, 3 and the default are built inline here. Type 1 is delegated to the
        // font-scaling builder.
        switch (this.viewType) {
            case 0: {
                LayoutInflater layoutInflater = this.inflater;
                // This branch casts to the non-embedded EmergencySettingActivity, unlike type 1,
                // so each type needs its own activity class in emergencySetting.
                com.lorletra.proptt.ui.EmergencySettingActivity settingActivity =
                        (com.lorletra.proptt.ui.EmergencySettingActivity) this.emergencySetting;
                AppSettings appSettings = (AppSettings) this.holder;
                ArrayList<SettingItem> arrayList = this.items;
                // The color list is filled only if parsing the selector succeeds in rows 14 or 15.
                ColorStateList colorStateList = null;
                String status = null;
                View itemView;
                switch (i10) {
                    case 0:
                    case 11:
                        itemView = layoutInflater.inflate(R.layout.custom_setting_sub_head, viewGroup, false);
                        ((TextView) itemView.findViewById(R.id.sub_head_txt)).setText(arrayList.get(i10).title);
                        break;
                    case 1: {
                        itemView = layoutInflater.inflate(R.layout.custom_other_setting_explain, viewGroup, false);
                        TextView textView = (TextView) itemView.findViewById(R.id.other_setting_explain);
                        TextView textView2 = (TextView) itemView.findViewById(R.id.other_setting_option);
                        textView.setText(arrayList.get(i10).title);
                        boolean startNow = appSettings.emergencyDetectionStartNow;
                        // Same Off, Waiting and On decision as the embedded builder, written as an
                        // if chain. Status starts as null and stays null when the waiting branch
                        // finds neither reserved nor NFC start.
                        if (!startNow && !appSettings.emergencyDetectionReservedStart && !appSettings.emergencyDetectionNfc
                                || startNow && !appSettings.manDown && !appSettings.manMovement && !appSettings.batteryDetection) {
                            status = settingActivity.getString(R.string.EmergencyOff);
                        } else if (!startNow && !((PttRepository) this.extra).registered && !appSettings.activeNfc
                                || !appSettings.manDown && !appSettings.manMovement && !appSettings.batteryDetection) {
                            if (appSettings.emergencyDetectionReservedStart || appSettings.emergencyDetectionNfc) {
                                status = settingActivity.getString(R.string.EmergencyWaiting);
                            }
                        } else {
                            status = settingActivity.getString(R.string.EmergencyOn);
                        }
                        textView2.setText(status);
                        break;
                    }
                    case 2:
                        // Positions 2, 3 and 10 share one layout and differ only in the
                        // AppSettings.getInstance flag that drives their switch.
                        itemView = layoutInflater.inflate(R.layout.custom_my_account_auto_login, viewGroup, false);
                        ((TextView) itemView.findViewById(R.id.auto_login_txt)).setText(arrayList.get(i10).title);
                        this.switchView = (ImageView) itemView.findViewById(R.id.auto_login_switch_button);
                        if (AppSettings.getInstance(settingActivity).emergencyDetectionStartNow) {
                            ((ImageView) this.switchView).setActivated(true);
                            break;
                        }
                        ((ImageView) this.switchView).setActivated(false);
                        break;
                    case 3:
                        itemView = layoutInflater.inflate(R.layout.custom_my_account_auto_login, viewGroup, false);
                        ((TextView) itemView.findViewById(R.id.auto_login_txt)).setText(arrayList.get(i10).title);
                        this.switchView = (ImageView) itemView.findViewById(R.id.auto_login_switch_button);
                        if (AppSettings.getInstance(settingActivity).emergencyDetectionReservedStart) {
                            ((ImageView) this.switchView).setActivated(true);
                            break;
                        }
                        ((ImageView) this.switchView).setActivated(false);
                        break;
                    case 4:
                        // The day picker and its per-day listeners match the embedded rows, but
                        // selected days get a black border here.
                        if (appSettings.emergencyDetectionReservedStart) {
                            itemView = layoutInflater.inflate(R.layout.custom_select_day, viewGroup, false);
                            TextView sundayView = (TextView) itemView.findViewById(R.id.sunday);
                            TextView mondayView = (TextView) itemView.findViewById(R.id.monday);
                            TextView tuesdayView = (TextView) itemView.findViewById(R.id.tuesday);
                            TextView wednesdayView = (TextView) itemView.findViewById(R.id.wednesday);
                            TextView thursdayView = (TextView) itemView.findViewById(R.id.thursday);
                            TextView fridayView = (TextView) itemView.findViewById(R.id.friday);
                            TextView saturdayView = (TextView) itemView.findViewById(R.id.saturday);
                            sundayView.setOnClickListener(new DayToggleListener(this, 0));
                            mondayView.setOnClickListener(new DayToggleListener(this, 1));
                            tuesdayView.setOnClickListener(new DayToggleListener(this, 2));
                            wednesdayView.setOnClickListener(new DayToggleListener(this, 3));
                            thursdayView.setOnClickListener(new DayToggleListener(this, 4));
                            fridayView.setOnClickListener(new DayToggleListener(this, 5));
                            saturdayView.setOnClickListener(new DayToggleListener(this, 6));
                            if (appSettings.sunday) {
                                sundayView.setBackgroundResource(R.drawable.round_rectangle_border_black);
                            } else {
                                sundayView.setBackgroundResource(android.R.color.transparent);
                            }
                            if (appSettings.monday) {
                                mondayView.setBackgroundResource(R.drawable.round_rectangle_border_black);
                            } else {
                                mondayView.setBackgroundResource(android.R.color.transparent);
                            }
                            if (appSettings.tuesday) {
                                tuesdayView.setBackgroundResource(R.drawable.round_rectangle_border_black);
                            } else {
                                tuesdayView.setBackgroundResource(android.R.color.transparent);
                            }
                            if (appSettings.wednesday) {
                                wednesdayView.setBackgroundResource(R.drawable.round_rectangle_border_black);
                            } else {
                                wednesdayView.setBackgroundResource(android.R.color.transparent);
                            }
                            if (appSettings.thursday) {
                                thursdayView.setBackgroundResource(R.drawable.round_rectangle_border_black);
                            } else {
                                thursdayView.setBackgroundResource(android.R.color.transparent);
                            }
                            if (appSettings.friday) {
                                fridayView.setBackgroundResource(R.drawable.round_rectangle_border_black);
                            } else {
                                fridayView.setBackgroundResource(android.R.color.transparent);
                            }
                            if (appSettings.saturday) {
                                saturdayView.setBackgroundResource(R.drawable.round_rectangle_border_black);
                                break;
                            }
                            saturdayView.setBackgroundResource(android.R.color.transparent);
                            break;
                        }
                        itemView = layoutInflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                        break;
                    case 5:
                    case 6:
                        // The schedule rows bind only the title and subtitle, with no text scaling
                        // in this type.
                        if (appSettings.emergencyDetectionReservedStart) {
                            itemView = layoutInflater.inflate(R.layout.emergency_reserve_setting, viewGroup, false);
                            TextView textView = (TextView) itemView.findViewById(R.id.my_profile_txt);
                            TextView textView2 = (TextView) itemView.findViewById(R.id.selected_time);
                            textView.setText(arrayList.get(i10).title);
                            textView2.setText(arrayList.get(i10).subtitle);
                            break;
                        }
                        itemView = layoutInflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                        break;
                    case 7:
                        if (appSettings.emergencyDetectionReservedStart) {
                            itemView = layoutInflater.inflate(R.layout.custom_my_account_auto_login2, viewGroup, false);
                            ((TextView) itemView.findViewById(R.id.auto_login_txt)).setText(arrayList.get(i10).title);
                            this.switchView = (ImageView) itemView.findViewById(R.id.auto_login_switch_button);
                            if (AppSettings.getInstance(settingActivity).emergencyException) {
                                ((ImageView) this.switchView).setActivated(true);
                                break;
                            }
                            ((ImageView) this.switchView).setActivated(false);
                            break;
                        }
                        itemView = layoutInflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                        break;
                    case 8:
                    case 9:
                        // Both reserved start and the exception flag must be on, as in the
                        // embedded builder.
                        if (appSettings.emergencyDetectionReservedStart && appSettings.emergencyException) {
                            itemView = layoutInflater.inflate(R.layout.emergency_reserve_setting2, viewGroup, false);
                            TextView textView = (TextView) itemView.findViewById(R.id.my_profile_txt);
                            TextView textView2 = (TextView) itemView.findViewById(R.id.selected_time);
                            textView.setText(arrayList.get(i10).title);
                            textView2.setText(arrayList.get(i10).subtitle);
                            break;
                        }
                        itemView = layoutInflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                        break;
                    case 10:
                        itemView = layoutInflater.inflate(R.layout.custom_my_account_auto_login, viewGroup, false);
                        ((TextView) itemView.findViewById(R.id.auto_login_txt)).setText(arrayList.get(i10).title);
                        this.switchView = (ImageView) itemView.findViewById(R.id.auto_login_switch_button);
                        if (AppSettings.getInstance(settingActivity).emergencyDetectionNfc) {
                            ((ImageView) this.switchView).setActivated(true);
                            break;
                        }
                        ((ImageView) this.switchView).setActivated(false);
                        break;
                    case 12: {
                        itemView = layoutInflater.inflate(R.layout.custom_setting_my_location_send, viewGroup, false);
                        TextView textView = (TextView) itemView.findViewById(R.id.share_my_location_txt);
                        TextView textView2 = (TextView) itemView.findViewById(R.id.share_my_location_explain);
                        textView.setText(arrayList.get(i10).title);
                        textView2.setText(arrayList.get(i10).subtitle);
                        ImageView imageView = (ImageView) itemView.findViewById(R.id.location_switch_button);
                        this.switchView = imageView;
                        // Position 12 reads manDown from holder directly, while positions 13 and
                        // 16 read their flags through getInstance.
                        if (appSettings.manDown) {
                            imageView.setActivated(true);
                            break;
                        }
                        imageView.setActivated(false);
                        break;
                    }
                    case 13: {
                        itemView = layoutInflater.inflate(R.layout.custom_setting_my_location_send, viewGroup, false);
                        TextView textView = (TextView) itemView.findViewById(R.id.share_my_location_txt);
                        TextView textView2 = (TextView) itemView.findViewById(R.id.share_my_location_explain);
                        textView.setText(arrayList.get(i10).title);
                        textView2.setText(arrayList.get(i10).subtitle);
                        this.switchView = (ImageView) itemView.findViewById(R.id.location_switch_button);
                        if (AppSettings.getInstance(settingActivity).manMovement) {
                            ((ImageView) this.switchView).setActivated(true);
                            break;
                        }
                        ((ImageView) this.switchView).setActivated(false);
                        break;
                    }
                    case 14:
                        if (appSettings.manMovement) {
                            itemView = layoutInflater.inflate(R.layout.custom_push_to_talk_radio_button, viewGroup, false);
                            TextView textView = (TextView) itemView.findViewById(R.id.ptt_setting_title);
                            textView.setText(arrayList.get(i10).title);
                            this.radioView = (ImageView) itemView.findViewById(R.id.ptt_setting_radio);
                            // A state of 1 activates the title, so the color list applied below
                            // resolves to its activated color.
                            if (arrayList.get(i10).state == 1) {
                                textView.setActivated(true);
                                ((ImageView) this.radioView).setActivated(true);
                            } else {
                                textView.setActivated(false);
                                ((ImageView) this.radioView).setActivated(false);
                            }
                            // The selector resource is parsed as a color list against the
                            // activity's theme. The finally block closes the parser whether or not
                            // parsing throws.
                            XmlResourceParser xml = settingActivity.getResources()
                                    .getXml(R.drawable.selector_ptt_button_setting_text);
                            try {
                                colorStateList = ColorStateList.createFromXml(settingActivity.getResources(), xml, settingActivity.getTheme());
                            } catch (Exception e10) {
                                e10.printStackTrace();
                            } finally {
                                xml.close();
                            }
                            // If parsing threw, colorStateList is still null at this point.
                            textView.setTextColor(colorStateList);
                            ((ImageView) this.radioView).setVisibility(View.VISIBLE);
                            break;
                        }
                        itemView = layoutInflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                        break;
                    case 15:
                        if (appSettings.manMovement) {
                            itemView = layoutInflater.inflate(R.layout.custom_push_to_talk_radio_button2, viewGroup, false);
                            TextView textView = (TextView) itemView.findViewById(R.id.ptt_setting_title2);
                            TextView textView2 = (TextView) itemView.findViewById(R.id.ptt_sub_explain2);
                            textView.setText(arrayList.get(i10).title);
                            // Uses the same 30-second threshold as the embedded row. Example: 60
                            // appends " 60 seconds" and 10 shows the label only.
                            textView2.setText(appSettings.emergencyCheckTime >= 30
                                    ? settingActivity.getString(R.string.ManDownManualSetting)
                                    + String.format(" %d seconds", Integer.valueOf(appSettings.emergencyCheckTime))
                                    : settingActivity.getString(R.string.ManDownManualSetting));
                            this.radioView = (ImageView) itemView.findViewById(R.id.ptt_setting_radio2);
                            if (arrayList.get(i10).state == 1) {
                                textView.setActivated(true);
                                ((ImageView) this.radioView).setActivated(true);
                            } else {
                                textView.setActivated(false);
                                ((ImageView) this.radioView).setActivated(false);
                            }
                            XmlResourceParser xml = settingActivity.getResources()
                                    .getXml(R.drawable.selector_ptt_button_setting_text);
                            try {
                                colorStateList = ColorStateList.createFromXml(settingActivity.getResources(), xml, settingActivity.getTheme());
                            } catch (Exception e11) {
                                e11.printStackTrace();
                            } finally {
                                xml.close();
                            }
                            textView.setTextColor(colorStateList);
                            ((ImageView) this.radioView).setVisibility(View.VISIBLE);
                            break;
                        }
                        itemView = layoutInflater.inflate(R.layout.custom_empty_cell, viewGroup, false);
                        break;
                    case 16: {
                        itemView = layoutInflater.inflate(R.layout.custom_setting_my_location_send, viewGroup, false);
                        TextView textView = (TextView) itemView.findViewById(R.id.share_my_location_txt);
                        TextView textView2 = (TextView) itemView.findViewById(R.id.share_my_location_explain);
                        textView.setText(arrayList.get(i10).title);
                        textView2.setText(arrayList.get(i10).subtitle);
                        this.switchView = (ImageView) itemView.findViewById(R.id.location_switch_button);
                        if (AppSettings.getInstance(settingActivity).batteryDetection) {
                            ((ImageView) this.switchView).setActivated(true);
                            break;
                        }
                        ((ImageView) this.switchView).setActivated(false);
                        break;
                    }
                    default:
                        itemView = view;
                        break;
                }
                return itemView;
            }
            case 1:
                // The embedded list is built by the font-scaling builder, which reads the same
                // fields with the same casts.
                return createItemView(i10, view, viewGroup);
            case 2: {
                LayoutInflater layoutInflater = this.inflater;
                ArrayList<SettingItem> arrayList = this.items;
                // The flag array is read at indexes 0, 1, 2, 3 and 5, so it must hold at least six
                // characters.
                AppSettings appSettings = (AppSettings) this.holder;
                // Notification flags, one '1'/'0' character per option.
                char[] cArr = (char[]) this.emergencySetting;
                View result;
                // Positions 0 and 6 are sub-heads, 1 to 5 and 7 to 10 are switch rows, and 11 is
                // the cached location row. Other positions return the convertView.
                switch (i10) {
                    case 0:
                    case 6:
                        this.radioView = layoutInflater.inflate(R.layout.custom_setting_sub_head, viewGroup, false);
                        ((TextView) this.radioView.findViewById(R.id.sub_head_txt)).setText(arrayList.get(i10).title);
                        result = this.radioView;
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                    case 10: {
                        // Here switchView holds the whole row view, not the switch image.
                        this.switchView = layoutInflater.inflate(R.layout.custom_notificaton_setting_list, viewGroup, false);
                        ((TextView) this.switchView.findViewById(R.id.notification_setting_txt)).setText(arrayList.get(i10).title);
                        ImageView imageView2 = (ImageView) this.switchView.findViewById(R.id.notification_switch_button);
                        // Positions 1 to 5 read booleans from AppSettings, and positions 7 to 10
                        // read characters of the flag array.
                        switch (i10) {
                            case 1:
                                if (appSettings.notReceiveVoiceVideo) {
                                    imageView2.setActivated(true);
                                    break;
                                }
                                imageView2.setActivated(false);
                                break;
                            case 2:
                                if (appSettings.notReceiveChat) {
                                    imageView2.setActivated(true);
                                    break;
                                }
                                imageView2.setActivated(false);
                                break;
                            case 3:
                                if (appSettings.notReceiveShareVideo) {
                                    imageView2.setActivated(true);
                                    break;
                                }
                                imageView2.setActivated(false);
                                break;
                            case 4:
                                if (appSettings.notReceiveJoinChannel) {
                                    imageView2.setActivated(true);
                                    break;
                                }
                                imageView2.setActivated(false);
                                break;
                            case 5:
                                if (appSettings.useVibrationAtVoiceVideoPtt) {
                                    imageView2.setActivated(true);
                                    break;
                                }
                                imageView2.setActivated(false);
                                break;
                            case 7:
                                // Rows map to array indexes 7 to 0, 8 to 5, 9 to 3 and 10 to 1.
                                // Only the character '1' activates a switch; any other character
                                // leaves it off.
                                if (cArr[0] == '1') {
                                    imageView2.setActivated(true);
                                    break;
                                }
                                imageView2.setActivated(false);
                                break;
                            case 8:
                                if (cArr[5] == '1') {
                                    imageView2.setActivated(true);
                                    break;
                                }
                                imageView2.setActivated(false);
                                break;
                            case 9:
                                if (cArr[3] == '1') {
                                    imageView2.setActivated(true);
                                    break;
                                }
                                imageView2.setActivated(false);
                                break;
                            case 10:
                                if (cArr[1] == '1') {
                                    imageView2.setActivated(true);
                                    break;
                                }
                                imageView2.setActivated(false);
                                break;
                            default:
                                break;
                        }
                        result = this.switchView;
                        break;
                    }
                    case 11:
                        // The location row is inflated once and reused.
                        if ((View) this.extra == null) {
                            View inflate = layoutInflater.inflate(R.layout.custom_setting_my_location_send, viewGroup, false);
                            this.extra = inflate;
                            TextView textView = (TextView) inflate.findViewById(R.id.share_my_location_txt);
                            TextView textView2 = (TextView) ((View) this.extra).findViewById(R.id.share_my_location_explain);
                            textView.setText(arrayList.get(i10).title);
                            textView2.setText(arrayList.get(i10).subtitle);
                            ImageView imageView = (ImageView) ((View) this.extra).findViewById(R.id.location_switch_button);
                            // The location switch follows index 2 of the flag array when the row
                            // is first built.
                            if (cArr[2] == '1') {
                                imageView.setActivated(true);
                            } else {
                                imageView.setActivated(false);
                            }
                        }
                        // Once extra holds the row, later calls return that same view without
                        // reading the flag array again.
                        result = (View) this.extra;
                        break;
                    default:
                        result = view;
                        break;
                }
                return result;
            }
            case 3: {
                LayoutInflater layoutInflater2 = this.inflater;
                ArrayList<SettingItem> arrayList2 = this.items;
                View result;
                // Position 0 is a sub-head, 1 the H.265 upload toggle and 2 a general-setting row.
                // Positions 3 to 5 are radio rows, and any other position returns the convertView.
                if (i10 != 0) {
                    if (i10 != 1) {
                        if (i10 != 2) {
                            if (i10 != 3 && i10 != 4 && i10 != 5) {
                                result = view;
                            } else {
                                View inflate = layoutInflater2.inflate(R.layout.custom_push_to_talk_radio_button, viewGroup, false);
                                // Each radio row overwrites extra, so after a full pass extra
                                // holds the last radio row built.
                                this.extra = inflate;
                                TextView textView2 = (TextView) inflate.findViewById(R.id.ptt_setting_title);
                                textView2.setText(arrayList2.get(i10).title);
                                this.radioView = (ImageView) ((View) this.extra).findViewById(R.id.ptt_setting_radio);
                                if (arrayList2.get(i10).state == 1) {
                                    textView2.setActivated(true);
                                    ((ImageView) this.radioView).setActivated(true);
                                } else {
                                    textView2.setActivated(false);
                                    ((ImageView) this.radioView).setActivated(false);
                                }
                                result = (View) this.extra;
                            }
                        } else {
                            // The general-setting row binds only its title and explanation and
                            // gets no switch state or listener.
                            this.switchView = layoutInflater2.inflate(R.layout.custom_setting_general_setting, viewGroup, false);
                            TextView textView = (TextView) this.switchView.findViewById(R.id.general_setting_txt);
                            TextView textView2 = (TextView) this.switchView.findViewById(R.id.general_setting_explain);
                            textView.setText(arrayList2.get(i10).title);
                            textView2.setText(arrayList2.get(i10).subtitle);
                            result = this.switchView;
                        }
                    } else {
                        String str = arrayList2.get(i10).title;
                        String str2 = arrayList2.get(i10).subtitle;
                        View inflate2 = layoutInflater2.inflate(R.layout.custom_setting_my_location_send, viewGroup, false);
                        this.emergencySetting = inflate2;
                        TextView textView = (TextView) inflate2.findViewById(R.id.share_my_location_txt);
                        TextView textView2 = (TextView) ((View) this.emergencySetting).findViewById(R.id.share_my_location_explain);
                        ImageView imageView = (ImageView) ((View) this.emergencySetting).findViewById(R.id.location_switch_button);
                        textView.setText(str);
                        textView2.setText(str2);
                        // The switch starts from the current useUploadH265 value in holder, which
                        // type 3 never reassigns.
                        imageView.setActivated(((AppSettings) this.holder).useUploadH265);
                        // A tap flips H.265 for uploads and redraws the switch.
                        ((View) this.emergencySetting).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // holder is re-read at click time, so the toggle acts on whatever
                                // settings object the adapter holds then.
                                AppSettings uploadSettings = (AppSettings) SettingsAdapter4.this.holder;
                                uploadSettings.setUseUploadH265(!uploadSettings.useUploadH265);
                                // The notify makes the list request rows again, and this position
                                // inflates a new row that reads the updated flag.
                                SettingsAdapter4.this.notifyDataSetChanged();
                            }
                        });
                        ((View) this.emergencySetting).setEnabled(true);
                        ((View) this.emergencySetting).setAlpha(1.0f);
                        result = (View) this.emergencySetting;
                    }
                } else {
                    View inflate3 = layoutInflater2.inflate(R.layout.custom_setting_sub_head, viewGroup, false);
                    // The sub-head overwrites emergencySetting, so in this type that field only
                    // ever holds the latest inflated row.
                    this.emergencySetting = inflate3;
                    ((TextView) inflate3.findViewById(R.id.sub_head_txt)).setText(arrayList2.get(i10).title);
                    result = (View) this.emergencySetting;
                }
                return result;
            }
            default: {
                LayoutInflater layoutInflater3 = this.inflater;
                ArrayList<SettingItem> arrayList3 = this.items;
                // Positions 1 to 3 are radio rows and 5 is the location row. Positions 0 and 4
                // both fall through to the sub-head at the end, and any other position returns the
                // convertView.
                if (i10 != 0) {
                    if (i10 == 1 || i10 == 2 || i10 == 3) {
                        // The row view is kept in switchView, while radioView gets the radio image
                        // inside it.
                        this.switchView = layoutInflater3.inflate(R.layout.custom_push_to_talk_radio_button, viewGroup, false);
                        TextView textView5 = (TextView) this.switchView.findViewById(R.id.ptt_setting_title);
                        textView5.setText(arrayList3.get(i10).title);
                        this.radioView = (ImageView) this.switchView.findViewById(R.id.ptt_setting_radio);
                        // A state of 1 activates both the title and the radio image; any other
                        // value clears both.
                        if (arrayList3.get(i10).state == 1) {
                            textView5.setActivated(true);
                            ((ImageView) this.radioView).setActivated(true);
                        } else {
                            textView5.setActivated(false);
                            ((ImageView) this.radioView).setActivated(false);
                        }
                        // The radio rows are disabled and greyed whenever the video quality lock
                        // has non-blank text. A null value or one that is empty after trimming
                        // enables them.
                        String value = RootActivity.appContextHolder.videoQualityLock;
                        if (value != null && !value.trim().equals("")) {
                            this.switchView.setEnabled(false);
                            this.switchView.setAlpha(0.5f);
                        } else {
                            this.switchView.setEnabled(true);
                            this.switchView.setAlpha(1.0f);
                        }
                        return this.switchView;
                    }
                    if (i10 != 4) {
                        if (i10 != 5) {
                            return view;
                        }
                        View inflate = layoutInflater3.inflate(R.layout.custom_setting_my_location_send, viewGroup, false);
                        // holder is overwritten with this row. In this branch holder is only ever
                        // read back as that View.
                        this.holder = inflate;
                        TextView textView3 = (TextView) inflate.findViewById(R.id.share_my_location_txt);
                        TextView textView4 = (TextView) ((View) this.holder).findViewById(R.id.share_my_location_explain);
                        textView3.setText(arrayList3.get(i10).title);
                        textView4.setText(arrayList3.get(i10).subtitle);
                        ImageView imageView3 = (ImageView) ((View) this.holder).findViewById(R.id.location_switch_button);
                        // The switch is inverted: '1' at index 4 shows it off and any other
                        // character shows it on. The extra array therefore needs at least five
                        // characters.
                        if (((char[]) this.extra)[4] == '1') {
                            imageView3.setActivated(false);
                        } else {
                            imageView3.setActivated(true);
                        }
                        return (View) this.holder;
                    }
                }
                // Reached for positions 0 and 4, because only those skip both the radio check and
                // the location branch above.
                View inflate4 = layoutInflater3.inflate(R.layout.custom_setting_sub_head, viewGroup, false);
                this.emergencySetting = inflate4;
                ((TextView) inflate4.findViewById(R.id.sub_head_txt)).setText(arrayList3.get(i10).title);
                return (View) this.emergencySetting;
            }
        }
    }
}
