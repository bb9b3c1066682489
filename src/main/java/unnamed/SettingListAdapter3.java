/*
 * Builds the rows of four settings lists for an Android ListView, picking the row set from the
 * viewType fixed at construction. getView dispatches on that mode. Mode 0 and the default branch
 * inflate a fresh row for each position and style it from AppSettings, RootActivity.appConfig and
 * PttRepository. Modes 1 and 2 build three server-setting rows once, keep them in the shared view
 * fields, and rebind them on later calls; the click, key and editor listeners created there are
 * handed the adapter itself. The dialog methods replace the single AlertDialog held in the dialog
 * field and write KEY_SERVER_SETTING_AUTO. The public fields activity, items, inflater and
 * settings must be assigned before getCount and getView run, because those methods read them
 * without null checks.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MyProfileActivity;
import com.lorletra.proptt.embedded.ui.ServerSettingActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

/**
 * Backs four setting lists chosen by viewType. 0 draws MyProfileActivity rows, 1 the server
 * settings of com.lorletra.proptt.ui.ServerSettingActivity, 2 those of the embedded
 * ServerSettingActivity, and any other value SettingActivity rows. activity is cast to the class
 * that matches the mode, so a mismatch throws ClassCastException on the first getView.
 */
public final class SettingListAdapter3 extends BaseAdapter {

    /**
     * The view fields are shared by all modes and hold different rows in each. In mode 0 and the
     * default mode they keep the last row drawn for a group of positions. In modes 1 and 2 they
     * are caches that must start null, so each row is built once. Several are typed Object because
     * their content changes with the mode. In mode 0, switchView and dialog hold ImageViews. The
     * default mode reads switchView as ProVisionSettings and dialog as NoticesDatabaseHelper, and
     * the dialog methods treat dialog as a AlertDialog.
     */
    public Object autoLoginView;
    /**
     * Mode 0 stores the rows for positions 1 to 5 here, and the default mode stores its setup-lock
     * rows. Mode 1 caches the position 1 server row in this field and mode 2 the position 0 row,
     * so in those modes a non-null value means the row is built and only rebinding follows.
     */
    public View myProfileView;
    /**
     * Shown code never creates the AlertDialog kept here in advance: showSuccessDialog and
     * showConnectionFailDialog assign it from builder.show(), while getView writes other types
     * into it as the class notes describe.
     */
    public Object dialog;
    /**
     * Mode 0 stores its position 9 row here and the default mode its position 1 row. In modes 1
     * and 2 each rebind points this field at the EditText of the server row drawn most recently,
     * and the address-filling steps write that row's text through casts of this field to EditText.
     */
    public View serverAddressInput;
    /**
     * Mode 0 assigns the sub-header rows at positions 0 and 6 here, and the default mode assigns
     * the notices row at position 15. That row's new-notice badge is looked up through this field
     * after the row is inflated.
     */
    public Object subHeadView;
    public Object switchView;
    /**
     * Declared as RootActivity, but every user casts it to a narrower class first. getView uses
     * MyProfileActivity or SettingActivity, and the server-setting builders, dialogs, mobile-data
     * check and SIM check use the legacy ServerSettingActivity when viewType is 1 and the embedded
     * one otherwise.
     */
    public RootActivity activity;
    /**
     * Entries are read by position. Mode 0 and the default mode cast them to SettingItem, and
     * modes 1 and 2 cast them to ServerSettingItem. getCount returns this list's size, so the list
     * shows exactly as many positions as the caller puts here. Positions without a case in getView
     * return the convertView they were given.
     */
    public ArrayList items;
    /**
     * Inflates every row and dialog view. Rows are inflated against the ListView parent with
     * attachToRoot false, so layout parameters come from the parent while the ListView still adds
     * the view itself.
     */
    public LayoutInflater inflater;
    /**
     * Mode 0 puts its rows for positions 7, 11 and 12 here, and the default mode its position 10
     * row. Mode 1 caches the secure-login panel at position 2 in this field, while mode 2 caches
     * its position 1 server row here instead.
     */
    public View serverSettingView;
    /**
     * Supplies account data, server type, connection state, the message map and the secure-login
     * flags. The mode 1 and 2 builders and the dialog methods also write preferences and flags
     * back through it.
     */
    public PttRepository settings;
    /**
     * Mode 0 puts its position 8 row here and the default mode its sub-headers at 6 and 14. Mode 1
     * caches the position 0 server row here, and mode 2 caches the secure-login panel for position
     * 2. The two modes therefore map positions to the cache fields differently.
     */
    public View secureSettingView;
    /**
     * Fixed for the adapter's lifetime. Every overridden method and every helper switches on it,
     * so one instance serves exactly one screen.
     */
    public final int viewType;

    /**
     * Stores only the mode. Every other public field stays null until the owning screen assigns
     * it; the cache fields in modes 1 and 2 rely on staying null until their rows are first built.
     */
    public SettingListAdapter3(int viewType) {
        super();
        this.viewType = viewType;
    }

    /**
     * Picks a row builder by mode. Mode 0 and the default branch are written inline below, and
     * modes 1 and 2 delegate to the two private builders further down.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        int viewType = this.viewType;

        // Mode 0 and the default branch never reuse the convertView: each matched position
        // inflates a new layout. The incoming view is returned only for positions that have no
        // case.
        switch (viewType) {
            case 0:
                {
                    PttRepository settings = this.settings;
                    ArrayList items = this.items;
                    LayoutInflater layoutinflater = this.inflater;
                    // Cast once here; a non-MyProfileActivity host fails with ClassCastException
                    // before any row is built. The activity2 != null guards below never see null
                    // from this cast unless activity itself is null, and in that case
                    // AppSettings.getInstance receives null first.
                    MyProfileActivity activity2 = (MyProfileActivity) this.activity;
                    View result;
                    // Positions map to fixed row kinds: 0 and 6 are sub-headers; 1 to 5 are
                    // profile rows, with 2 depending on the level name; 7, 11 and 12 are general
                    // rows with an explanation line; 8 to 10 are account rows that passwordless
                    // accounts hide.
                    switch (i) {
                        case 0:
                        case 6:
                            {
                                // The sub-header layout is inflated fresh, and its measured text
                                // size becomes the base for the listFontType adjustment below.
                                View view1 = layoutinflater.inflate(R.layout.em_custom_setting_sub_head, viewgroup, false);
                                subHeadView = view1;
                                TextView titleView = (TextView) view1.findViewById(R.id.sub_head_txt);
                                float textSize = titleView.getTextSize();
                                // Worked example: a title measured at 18px gets a step of 5, so
                                // listFontType 2 sets 13px and listFontType 0 sets 23px. A 30px
                                // title gets a step of 10 and ends at 20px or 40px. The textSize
                                // <= 5 guard leaves tiny text unchanged when shrinking, so a 4px
                                // title stays 4px.
                                float step = textSize < 20F ? 5F : 10F;
                                // listFontType 2 shrinks the text, 0 enlarges it
                                if (AppSettings.getInstance(activity2).listFontType == 2) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5F ? 0F : step));
                                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                                } else {
                                    // Any listFontType other than 0 or 2 re-applies the measured
                                    // size in pixels, which keeps the row at its layout size.
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                }
                                // Text is set before applyFontForLocale, so the locale font
                                // applies to a view that already holds its final title.
                                titleView.setText(((SettingItem) items.get(i)).title);
                                if (activity2 != null) {
                                    // Called with the activity as both receiver and first
                                    // argument. It runs last so it styles the finished row.
                                    activity2.applyFontForLocale(activity2, (View) subHeadView);
                                }
                                result = (View) subHeadView;
                                break;
                            }
                        case 1:
                        case 3:
                        case 4:
                        case 5:
                            {
                                // Rows 1, 3, 4 and 5 share the two-line profile layout: a title in
                                // my_profile_txt and a value in selected_language.
                                TextView titleView = (TextView) (myProfileView = layoutinflater.inflate(
                                        R.layout.em_custom_setting_my_profile, viewgroup, false)).findViewById(R.id.my_profile_txt);
                                TextView detailView = (TextView) myProfileView.findViewById(R.id.selected_language);
                                float textSize = titleView.getTextSize();
                                float detailSize = detailView.getTextSize();
                                // Profile rows use a step of 3 under 20px and 10 from 20px,
                                // smaller than the 5 used by the other rows. The title view and
                                // both sizes and steps go to the TextSizeUtil helpers, and only
                                // the returned value is applied here, to the detail view.
                                float step = textSize < 20F ? 3F : 10F;
                                float detailStep = detailSize < 20F ? 3F : 10F;
                                // In the shrinking case the step passed for either text becomes 0
                                // once that size is 5px or less, the same floor used for
                                // single-line rows. The growing case below passes the steps
                                // unchanged.
                                if (AppSettings.getInstance(activity2).listFontType == 2) {
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            TextSizeUtil.scaleTextSizeClamped(textSize, textSize <= 5F ? 0F : step, titleView, 0,
                                                    detailSize, detailSize <= 5F ? 0F : detailStep));
                                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            TextSizeUtil.scaleTextSize(textSize, step, titleView, 0, detailSize, detailStep));
                                } else {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailSize);
                                }
                                titleView.setText(((SettingItem) items.get(i)).title);
                                detailView.setText(((SettingItem) items.get(i)).subtitle);
                                if (activity2 != null) {
                                    activity2.applyFontForLocale(activity2, myProfileView);
                                }

                                // Only rows 1 and 3 obey appConfig.setupEdit. A value that trims
                                // to "false" disables the row and dims it to half alpha, and any
                                // other value, including null, re-enables it at full alpha. Rows 4
                                // and 5 are left as inflated.
                                if (i == 1 || i == 3) {
                                    String profileEditable = RootActivity.appConfig.setupEdit;
                                    if (profileEditable != null && profileEditable.trim().equals("false")) {
                                        myProfileView.setEnabled(false);
                                        myProfileView.setAlpha(0.5F);
                                    } else {
                                        myProfileView.setEnabled(true);
                                        myProfileView.setAlpha(1.0F);
                                    }
                                }

                                result = myProfileView;
                                break;
                            }
                        case 2:
                            // Row 2 is drawn only when the account's level name is non-empty.
                            // Otherwise an empty-cell layout takes the position, so the list keeps
                            // its length while the row disappears.
                            if (!settings.userAccount.levelName.equals("")) {
                                TextView titleView = (TextView) (myProfileView = layoutinflater.inflate(
                                        R.layout.em_custom_setting_my_profile, viewgroup, false)).findViewById(R.id.my_profile_txt);
                                TextView detailView = (TextView) myProfileView.findViewById(R.id.selected_language);
                                float textSize = titleView.getTextSize();
                                float detailSize = detailView.getTextSize();
                                float step = textSize < 20F ? 3F : 10F;
                                float detailStep = detailSize < 20F ? 3F : 10F;
                                if (AppSettings.getInstance(activity2).listFontType == 2) {
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            TextSizeUtil.scaleTextSizeClamped(textSize, textSize <= 5F ? 0F : step, titleView, 0,
                                                    detailSize, detailSize <= 5F ? 0F : detailStep));
                                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            TextSizeUtil.scaleTextSize(textSize, step, titleView, 0, detailSize, detailStep));
                                } else {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailSize);
                                }

                                titleView.setText(((SettingItem) items.get(i)).title);
                                detailView.setText(((SettingItem) items.get(i)).subtitle);
                                if (activity2 != null) {
                                    activity2.applyFontForLocale(activity2, myProfileView);
                                }
                            } else {
                                myProfileView = layoutinflater.inflate(R.layout.em_custom_empty_cell, viewgroup, false);
                            }

                            result = myProfileView;
                            break;
                        case 7:
                        case 11:
                        case 12:
                            {
                                // Rows 7, 11 and 12 use the general-setting layout, with a title
                                // and an explanation line sized by the same listFontType rules.
                                // Here the step is 5 under 20px.
                                TextView titleView = (TextView) (serverSettingView = layoutinflater.inflate(
                                        R.layout.em_custom_setting_general_setting, viewgroup, false)).findViewById(R.id.general_setting_txt);
                                TextView detailView = (TextView) serverSettingView.findViewById(R.id.general_setting_explain);
                                float textSize = titleView.getTextSize();
                                float detailSize = detailView.getTextSize();
                                float step = textSize < 20F ? 5F : 10F;
                                float detailStep = detailSize < 20F ? 5F : 10F;
                                if (AppSettings.getInstance(activity2).listFontType == 2) {
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            TextSizeUtil.scaleTextSizeClamped(textSize, textSize <= 5F ? 0F : step, titleView, 0,
                                                    detailSize, detailSize <= 5F ? 0F : detailStep));
                                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            TextSizeUtil.scaleTextSize(textSize, step, titleView, 0, detailSize, detailStep));
                                } else {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailSize);
                                }

                                titleView.setText(((SettingItem) items.get(i)).title);
                                detailView.setText(((SettingItem) items.get(i)).subtitle);
                                // Row 11 follows the same setupEdit rule as profile rows 1 and 3:
                                // "false" after trimming disables and dims it.
                                if (i == 11) {
                                    String profileEditable = RootActivity.appConfig.setupEdit;
                                    if (profileEditable != null && profileEditable.trim().equals("false")) {
                                        serverSettingView.setEnabled(false);
                                        serverSettingView.setAlpha(0.5F);
                                    } else {
                                        serverSettingView.setEnabled(true);
                                        serverSettingView.setAlpha(1.0F);
                                    }
                                }
                                // For server types other than 3 and 4, row 12 reports email
                                // verification. For types 3 and 4 the whole row is replaced by an
                                // empty cell, so the title and explanation set above are dropped
                                // along with the inflated layout.
                                if (i == 12) {
                                    if (settings.getServerType() != 3 && settings.getServerType() != 4) {
                                        // Read from the repository singleton for this activity
                                        // rather than from the settings field, although both are
                                        // PttRepository.
                                        JSONObject serverConfig = PttRepository.getInstance(activity2).serverConfig;
                                        boolean verified = false;

                                        try {
                                            // getString throws JSONException when CheckedEmail is
                                            // missing. The catch below then leaves verified false.
                                            // Only the exact string "true" switches the
                                            // explanation to the verified text.
                                            if (serverConfig != null && serverConfig.getString("CheckedEmail").equals("true")) {
                                                detailView.setText(activity2.getString(R.string.verified));
                                                verified = true;
                                            }
                                        } catch (JSONException exception) {
                                            exception.printStackTrace();
                                        }

                                        // The error color is applied only when the address
                                        // was not verified.
                                        if (!verified) {
                                            // Reached when serverConfig is null, when the key is
                                            // missing, or when its value is anything but "true".
                                            // The explanation keeps its item subtitle in those
                                            // cases but is drawn in the error color.
                                            detailView.setTextColor(activity2.getColor(R.color.error_cancle_reject_color));
                                        }
                                    } else {
                                        serverSettingView = layoutinflater.inflate(R.layout.em_custom_empty_cell, viewgroup, false);
                                    }
                                }

                                // Runs after the server-type check, so for types 3 and 4 the
                                // locale font is applied to the empty cell that replaced the row.
                                if (activity2 != null) {
                                    activity2.applyFontForLocale(activity2, serverSettingView);
                                }

                                result = serverSettingView;
                                break;
                            }
                        case 8:
                            {
                                // Rows 8, 9 and 10 collapse to an empty cell while
                                // userAccount.passwordless is set. The field still receives that
                                // cell, so it always refers to what was drawn last.
                                if (i == 8 && settings.userAccount.passwordless) {
                                    result = layoutinflater.inflate(R.layout.em_custom_empty_cell, viewgroup, false);
                                    secureSettingView = result;
                                    break;
                                }
                                // Row 8 reuses the profile layout but sets only its title. The
                                // selected_language field keeps whatever the layout itself
                                // provides.
                                TextView titleView = (TextView) (secureSettingView = layoutinflater.inflate(
                                        R.layout.em_custom_setting_my_profile, viewgroup, false)).findViewById(R.id.my_profile_txt);
                                float textSize = titleView.getTextSize();
                                float step = textSize < 20F ? 5F : 10F;

                                if (AppSettings.getInstance(activity2).listFontType == 2) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5F ? 0F : step));
                                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                                } else {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                }

                                titleView.setText(((SettingItem) items.get(i)).title);
                                if (activity2 != null) {
                                    activity2.applyFontForLocale(activity2, secureSettingView);
                                }

                                // Unlike the other rows, row 8 obeys setupEdit on every draw.
                                // "false" after trimming disables it at half alpha; anything else,
                                // including null, enables it.
                                String profileEditable = RootActivity.appConfig.setupEdit;
                                if (profileEditable != null && profileEditable.trim().equals("false")) {
                                    secureSettingView.setEnabled(false);
                                    secureSettingView.setAlpha(0.5F);
                                } else {
                                    secureSettingView.setEnabled(true);
                                    secureSettingView.setAlpha(1.0F);
                                }

                                result = secureSettingView;
                                break;
                            }
                        case 9:
                            {
                                // Same passwordless rule as row 8; the cached field points to the
                                // empty cell.
                                if (i == 9 && settings.userAccount.passwordless) {
                                    result = layoutinflater.inflate(R.layout.em_custom_empty_cell, viewgroup, false);
                                    serverAddressInput = result;
                                    break;
                                }
                                // Rows 9 and 10 share the auto-login layout, which has a title and
                                // an auto_login_switch_button image whose activated state shows
                                // the current preference.
                                TextView titleView = (TextView) (serverAddressInput = layoutinflater.inflate(
                                        R.layout.em_custom_my_account_auto_login, viewgroup, false)).findViewById(R.id.auto_login_txt);
                                float textSize = titleView.getTextSize();
                                float step = textSize < 20F ? 5F : 10F;

                                if (AppSettings.getInstance(activity2).listFontType == 2) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5F ? 0F : step));
                                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                                } else {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                }

                                titleView.setText(((SettingItem) items.get(i)).title);
                                switchView = (ImageView) serverAddressInput.findViewById(R.id.auto_login_switch_button);
                                boolean saveId = AppSettings.getInstance(activity2).isSaveId();
                                View switchButton = (ImageView) switchView;
                                // The switch image mirrors AppSettings.isSaveId as drawn. Only
                                // setActivated changes here, and no click handling is attached in
                                // this adapter.
                                if (saveId) {
                                    switchButton.setActivated(true);
                                } else {
                                    switchButton.setActivated(false);
                                }

                                // Any non-blank appConfig.autoLogIn value locks row 9: it is
                                // disabled and dimmed. Null or whitespace-only values leave it
                                // usable. Row 10 applies the same rule.
                                String autoLoginRestriction = RootActivity.appConfig.autoLogIn;
                                if (autoLoginRestriction != null && !autoLoginRestriction.trim().equals("")) {
                                    serverAddressInput.setEnabled(false);
                                    serverAddressInput.setAlpha(0.5F);
                                } else {
                                    serverAddressInput.setEnabled(true);
                                    serverAddressInput.setAlpha(1.0F);
                                }

                                if (activity2 != null) {
                                    activity2.applyFontForLocale(activity2, serverAddressInput);
                                }

                                result = serverAddressInput;
                                break;
                            }
                        case 10:
                            {
                                if (i == 10 && settings.userAccount.passwordless) {
                                    result = layoutinflater.inflate(R.layout.em_custom_empty_cell, viewgroup, false);
                                    autoLoginView = result;
                                    break;
                                }
                                // The switch image of row 10 ends up in dialog rather than
                                // switchView, so these two fields hold ImageViews only after rows
                                // 9 and 10 have been drawn.
                                View view1 = layoutinflater.inflate(R.layout.em_custom_my_account_auto_login, viewgroup, false);
                                autoLoginView = view1;
                                TextView titleView = (TextView) view1.findViewById(R.id.auto_login_txt);
                                float textSize = titleView.getTextSize();
                                float step = textSize < 20F ? 5F : 10F;

                                if (AppSettings.getInstance(activity2).listFontType == 2) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5F ? 0F : step));
                                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                                } else {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                }

                                titleView.setText(((SettingItem) items.get(i)).title);
                                dialog = (ImageView) ((View) autoLoginView).findViewById(R.id.auto_login_switch_button);
                                // The image is activated exactly when AppSettings.isAutoLogin
                                // returns true; the row then takes the same appConfig.autoLogIn
                                // lock as row 9.
                                boolean autoLogin = AppSettings.getInstance(activity2).isAutoLogin();
                                View switchButton = (ImageView) dialog;
                                if (autoLogin) {
                                    switchButton.setActivated(true);
                                } else {
                                    switchButton.setActivated(false);
                                }

                                String autoLoginLockFlag = RootActivity.appConfig.autoLogIn;
                                if (autoLoginLockFlag != null && !autoLoginLockFlag.trim().equals("")) {
                                    ((View) autoLoginView).setEnabled(false);
                                    ((View) autoLoginView).setAlpha(0.5F);
                                } else {
                                    ((View) autoLoginView).setEnabled(true);
                                    ((View) autoLoginView).setAlpha(1.0F);
                                }

                                if (activity2 != null) {
                                    activity2.applyFontForLocale(activity2, (View) autoLoginView);
                                }

                                result = (View) autoLoginView;
                                break;
                            }
                        // Positions 13 and above return the incoming convertView unchanged; that
                        // may be null if the ListView had no view to recycle.
                        default:
                            result = view;
                            break;
                    }

                    return result;
                }

            // Mode 1 builds its rows from the legacy ServerSettingActivity and the non-em_
            // layouts.
            case 1:
                return getLegacyServerSettingView(i, view, viewgroup);

            // Mode 2 builds the equivalent rows with the em_ layouts, key listeners and locale
            // fonts.
            case 2:
                return getServerSettingView(i, view, viewgroup);

            default:
                {
                    PttRepository settings = this.settings;
                    ArrayList items = this.items;
                    LayoutInflater layoutinflater = this.inflater;
                    // The default branch covers every viewType other than 0, 1 and 2, and requires
                    // a SettingActivity host.
                    SettingActivity activity2 = (SettingActivity) this.activity;
                    View result;
                    // Positions 0, 2 to 5, 7 to 9, 11 to 13 and 16 are setup-lock rows; 1 is a
                    // general row with explanation; 6 and 14 are sub-headers; 10 depends on server
                    // state; 15 is the notices row; 17 shows a new-item badge.
                    switch (i) {
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 12:
                        case 13:
                        case 16:
                            {
                                // The setup-lock layout pairs a title with an img_setup_lock icon
                                // that shows whether AppSettings.pttOptionLock currently blocks
                                // the row.
                                TextView titleView = (TextView) (myProfileView = layoutinflater.inflate(
                                        R.layout.em_custom_setting_setup_lock, viewgroup, false)).findViewById(R.id.my_profile_txt);
                                ImageView lock = (ImageView) myProfileView.findViewById(R.id.img_setup_lock);
                                float textSize = titleView.getTextSize();
                                float step = textSize < 20F ? 5F : 10F;

                                if (AppSettings.getInstance(activity2).listFontType == 2) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5F ? 0F : step));
                                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                                } else {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                }

                                titleView.setText(((SettingItem) items.get(i)).title);
                                // Positions 0, 5, 13 and 16 hide the lock icon and are never
                                // disabled here. Position 11 becomes an empty cell when the
                                // ProVisionSettings in switchView disallows video upload. All
                                // other positions, and 11 when upload is allowed, follow
                                // pttOptionLock below.
                                if (i != 2 && i != 3 && i != 4 && i != 7 && i != 8 && i != 9 && i != 11 && i != 12) {
                                    lock.setVisibility(View.INVISIBLE);
                                } else if (i == 11 && !((ProVisionSettings) switchView).videoUploadAllowed) {
                                    myProfileView = layoutinflater.inflate(R.layout.custom_empty_cell, viewgroup, false);
                                } else {
                                    // With pttOptionLock set, the row is disabled, dimmed to half
                                    // alpha and shows the lock icon. Without it, the row is
                                    // enabled, opaque and the icon is invisible, so each draw
                                    // resets the state left by the previous one.
                                    boolean locked = AppSettings.getInstance(activity2).pttOptionLock;
                                    View lockedView = myProfileView;
                                    if (locked) {
                                        lockedView.setEnabled(false);
                                        myProfileView.setAlpha(0.5F);
                                        lock.setVisibility(View.VISIBLE);
                                    } else {
                                        lockedView.setEnabled(true);
                                        myProfileView.setAlpha(1.0F);
                                        lock.setVisibility(View.INVISIBLE);
                                    }
                                }

                                if (activity2 != null) {
                                    activity2.applyFontForLocale(activity2, myProfileView);
                                }

                                result = myProfileView;
                                break;
                            }
                        // Position 1 is the only two-line row in this mode. It uses the same
                        // clamped and unclamped TextSizeUtil sizing as the mode 0 general rows,
                        // with a step of 5 under 20px.
                        case 1:
                            {
                                TextView titleView = (TextView) (serverAddressInput = layoutinflater.inflate(
                                        R.layout.em_custom_setting_general_setting, viewgroup, false)).findViewById(R.id.general_setting_txt);
                                TextView detailView = (TextView) serverAddressInput.findViewById(R.id.general_setting_explain);
                                float textSize = titleView.getTextSize();
                                float detailSize = detailView.getTextSize();
                                float step = textSize < 20F ? 5F : 10F;
                                float detailStep = detailSize < 20F ? 5F : 10F;
                                if (AppSettings.getInstance(activity2).listFontType == 2) {
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            TextSizeUtil.scaleTextSizeClamped(textSize, textSize <= 5F ? 0F : step, titleView, 0,
                                                    detailSize, detailSize <= 5F ? 0F : detailStep));
                                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            TextSizeUtil.scaleTextSize(textSize, step, titleView, 0, detailSize, detailStep));
                                } else {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                    detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailSize);
                                }

                                titleView.setText(((SettingItem) items.get(i)).title);
                                detailView.setText(((SettingItem) items.get(i)).subtitle);
                                if (activity2 != null) {
                                    activity2.applyFontForLocale(activity2, serverAddressInput);
                                }

                                result = serverAddressInput;
                                break;
                            }
                        // Positions 6 and 14 are section headers: one title resized by
                        // listFontType, with no enabled or lock handling.
                        case 6:
                        case 14:
                            {
                                TextView titleView = (TextView) (secureSettingView = layoutinflater.inflate(
                                        R.layout.em_custom_setting_sub_head, viewgroup, false)).findViewById(R.id.sub_head_txt);
                                float textSize = titleView.getTextSize();
                                float step = textSize < 20F ? 5F : 10F;

                                if (AppSettings.getInstance(activity2).listFontType == 2) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5F ? 0F : step));
                                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                                } else {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                }

                                titleView.setText(((SettingItem) items.get(i)).title);
                                if (activity2 != null) {
                                    activity2.applyFontForLocale(activity2, secureSettingView);
                                }

                                result = secureSettingView;
                                break;
                            }
                        case 10:
                            {
                                // Evaluated as (type is neither 3 nor 4) || not connected. For
                                // example, type 3 while connected goes on to the checks below;
                                // type 3 while disconnected, or type 1 in any state, gets an empty
                                // cell.
                                if (settings.getServerType() != 3 && settings.getServerType() != 4 || !settings.connected) {
                                    result = layoutinflater.inflate(R.layout.em_custom_empty_cell, viewgroup, false);
                                    serverSettingView = result;
                                    break;
                                }
                                // The server message map can hide row 10 even when the server type
                                // and connection allow it.
                                HashMap map = settings.messageMap;
                                // Only an M01 value equal to "1" hides the row. A null map, a
                                // missing key or any other value shows the lock row.
                                if (map != null && map.containsKey("M01") && ((String) map.get("M01")).equals("1")) {
                                    serverSettingView = layoutinflater.inflate(R.layout.em_custom_empty_cell, viewgroup, false);
                                } else {
                                    // The shown row carries the same pttOptionLock handling as the
                                    // setup-lock rows above: disabled, dimmed and showing the lock
                                    // when locked.
                                    TextView titleView = (TextView) (serverSettingView = layoutinflater.inflate(
                                            R.layout.em_custom_setting_setup_lock, viewgroup, false)).findViewById(R.id.my_profile_txt);
                                    ImageView lock = (ImageView) serverSettingView.findViewById(R.id.img_setup_lock);
                                    float textSize = titleView.getTextSize();
                                    float step = textSize < 20F ? 5F : 10F;

                                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5F ? 0F : step));
                                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                                    } else {
                                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                    }

                                    titleView.setText(((SettingItem) items.get(i)).title);
                                    boolean locked = AppSettings.getInstance(activity2).pttOptionLock;
                                    View lockedView = serverSettingView;
                                    if (locked) {
                                        lockedView.setEnabled(false);
                                        serverSettingView.setAlpha(0.5F);
                                        lock.setVisibility(View.VISIBLE);
                                    } else {
                                        lockedView.setEnabled(true);
                                        serverSettingView.setAlpha(1.0F);
                                        lock.setVisibility(View.INVISIBLE);
                                    }

                                    if (activity2 != null) {
                                        activity2.applyFontForLocale(activity2, serverSettingView);
                                    }
                                }

                                result = serverSettingView;
                                break;
                            }
                        case 15:
                            {
                                HashMap map = settings.messageMap;
                                // Row 15 disappears when the message map has SC1 equal to "1". A
                                // null map or any other value draws the notices row.
                                if (map != null && map.containsKey("SC1") && ((String) map.get("SC1")).equals("1")) {
                                    subHeadView = layoutinflater.inflate(R.layout.em_custom_empty_cell, viewgroup, false);
                                } else {
                                    View view1 = layoutinflater.inflate(R.layout.em_custom_setting_my_profile, viewgroup, false);
                                    subHeadView = view1;
                                    TextView titleView = (TextView) view1.findViewById(R.id.my_profile_txt);
                                    float textSize = titleView.getTextSize();
                                    float step = textSize < 20F ? 5F : 10F;

                                    if (AppSettings.getInstance(activity2).listFontType == 2) {
                                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5F ? 0F : step));
                                    } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                                    } else {
                                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                    }

                                    titleView.setText(((SettingItem) items.get(i)).title);
                                    Locale locale = Locale.ENGLISH;
                                    // The query selects unread notices (KEY_READ '0') for the
                                    // current server URL and account title. Both values pass
                                    // through escapeSql, so a title such as ab'c becomes ab''c
                                    // inside the quoted literal.
                                    String query = TextSizeUtil.concat("SELECT * FROM notices WHERE KEY_SERVER_ADDRESS = '",
                                            escapeSql(settings.serverUrl), "' AND KEY_ACCOUNT = '",
                                            escapeSql(settings.userAccount.title), "' AND KEY_READ = '0'");
                                    DLog.log("SettingListAdapter", "provisionServerUri : " + query);
                                    // The query runs on the NoticesDatabaseHelper kept in dialog,
                                    // so that field must be set to one before this row is drawn.
                                    Cursor cursor = ((NoticesDatabaseHelper) dialog).query(query);
                                    // When serverConfig is null the cursor is not read, and the
                                    // badge keeps the visibility defined by the layout.
                                    JSONObject obj = PttRepository.getInstance(activity2).serverConfig;
                                    if (obj != null) {
                                        try {
                                            // The badge shows when the server reports
                                            // NewNotificationCount above 0, or when the local
                                            // query returns at least one unread row. With a count
                                            // of 2 the cursor is not touched because of
                                            // short-circuiting. With a count of 0 and no rows, the
                                            // badge is hidden.
                                            if (obj.getInt("NewNotificationCount") <= 0 && !cursor.moveToNext()) {
                                                ((View) subHeadView).findViewById(R.id.img_new_notice).setVisibility(View.INVISIBLE);
                                            } else {
                                                ((View) subHeadView).findViewById(R.id.img_new_notice).setVisibility(View.VISIBLE);
                                            }
                                        } catch (JSONException exception) {
                                            exception.printStackTrace();
                                        }
                                    }

                                    // Closed after the badge decision on every path through this
                                    // row, including when serverConfig was null or getInt threw
                                    // JSONException.
                                    cursor.close();
                                    if (activity2 != null) {
                                        activity2.applyFontForLocale(activity2, (View) subHeadView);
                                    }
                                }

                                result = (View) subHeadView;
                                break;
                            }
                        case 17:
                            {
                                // Row 17 reuses the profile layout and adds a badge driven by the
                                // item itself rather than by the database.
                                View view1 = layoutinflater.inflate(R.layout.em_custom_setting_my_profile, viewgroup, false);
                                autoLoginView = view1;
                                TextView titleView = (TextView) view1.findViewById(R.id.my_profile_txt);
                                float textSize = titleView.getTextSize();
                                float step = textSize < 20F ? 5F : 10F;

                                if (AppSettings.getInstance(activity2).listFontType == 2) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5F ? 0F : step));
                                } else if (AppSettings.getInstance(activity2).listFontType == 0) {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                                } else {
                                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                }

                                titleView.setText(((SettingItem) items.get(i)).title);
                                // Only state 1 shows img_new_notice; any other value hides it.
                                int newFlag = ((SettingItem) items.get(i)).state;
                                View rowView = (View) autoLoginView;
                                if (newFlag == 1) {
                                    rowView.findViewById(R.id.img_new_notice).setVisibility(View.VISIBLE);
                                } else {
                                    rowView.findViewById(R.id.img_new_notice).setVisibility(View.INVISIBLE);
                                }

                                if (activity2 != null) {
                                    activity2.applyFontForLocale(activity2, (View) autoLoginView);
                                }

                                result = (View) autoLoginView;
                                break;
                            }
                        // Positions 18 and above, like unmatched positions in mode 0, hand back
                        // the recycled view as given.
                        default:
                            result = view;
                            break;
                    }

                    return result;
                }
        }
    }

    /**
     * Every mode returns items.size(), so the branches differ only in form. The count, not
     * getView, sets how many positions are requested.
     */
    @Override
    public final int getCount() {
        int count = 0;
        switch (viewType) {
            case 0:
                count = items.size();
                break;
            case 1:
                count = items.size();
                break;
            case 2:
                count = items.size();
                break;
            default:
                count = items.size();
                break;
        }
        return count;
    }

    /**
     * Every mode returns null, so callers that need the row data have to read items directly
     * instead of using getItem.
     */
    @Override
    public final Object getItem(int i){
        Object obj = null;
        switch (viewType) {
            case 0:
                obj = null;
                break;
            case 1:
                obj = null;
                break;
            case 2:
                obj = null;
                break;
            default:
                obj = null;
                break;
        }
        return obj;
    }

    /**
     * The id is the position itself in every mode, which makes ids change when items are
     * reordered.
     */
    @Override
    public final long getItemId(int i){
        long id = 0;
        switch (viewType) {
            case 0:
                id = i;
                break;
            case 1:
                id = i;
                break;
            case 2:
                id = i;
                break;
            default:
                id = i;
                break;
        }
        return id;
    }

    /**
     * Mode 1 builder. Positions 0 and 1 share one server-choice layout, and 2 is the secure-login
     * panel. Each is inflated only while its cache field is null and is later found through its
     * tag. The same view object is returned for its position on every call.
     */
    private final View getLegacyServerSettingView(int i, View view, ViewGroup viewgroup) {
        LayoutInflater layoutinflater = this.inflater;
        ArrayList items = this.items;
        com.lorletra.proptt.ui.ServerSettingActivity activity3 = (com.lorletra.proptt.ui.ServerSettingActivity) this.activity;
        PttRepository settings = this.settings;

        // Position 0 is cached in secureSettingView, 1 in myProfileView and 2 in
        // serverSettingView. The row kind depends only on the position, not on the convertView.
        switch (i) {
            case 0:
                {
                    View current = this.secureSettingView;
                    ServerSettingHolder holder;
                    // First build: the holder collects the child views once and is stored as the
                    // tag, so later calls skip every findViewById and listener setup.
                    if (current == null) {
                        View view1 = this.secureSettingView = layoutinflater.inflate(R.layout.custom_server_setting, viewgroup, false);
                        holder = new ServerSettingHolder();
                        holder.titleText = (TextView) view1.findViewById(R.id.setting_title);
                        holder.explanationText = (TextView) this.secureSettingView.findViewById(R.id.setting_explanation);
                        holder.checkIcon = (ImageView) this.secureSettingView.findViewById(R.id.server_setting_check);
                        holder.belowLayout = this.secureSettingView.findViewById(R.id.below_layout);
                        holder.addressInput = (EditText) this.secureSettingView.findViewById(R.id.server_adress_input);
                        holder.testButton = (Button) this.secureSettingView.findViewById(R.id.server_setting_test);
                        holder.addressLayout = (LinearLayout) this.secureSettingView.findViewById(R.id.server_adress_layout);
                        // The test button's listener is created only at first build, with this
                        // adapter, the holder and the row index 0. Row 1 passes 1 instead.
                        holder.testButton.setOnClickListener(new ServerTestClickListener(this, holder, 0));
                        this.secureSettingView.setTag(holder);
                    } else {
                        holder = (ServerSettingHolder) current.getTag();
                    }
                    // Title, explanation and check state are rebound on every call, so updating
                    // the ServerSettingItem and redrawing refreshes them without rebuilding the
                    // row.
                    holder.titleText.setText(((ServerSettingItem) items.get(i)).title);
                    holder.explanationText.setText(((ServerSettingItem) items.get(i)).explanation);
                    // After this line, the shared field refers to the input of the row just bound,
                    // and the address steps below act on that input through it.
                    serverAddressInput = holder.addressInput;
                    int checkState = ((ServerSettingItem) items.get(i)).checkState;
                    ImageView checkIcon = holder.checkIcon;
                    // A checkState of 1 marks this row as the chosen server option. When row 0 is
                    // chosen, its lower area is shown but the address field and test button inside
                    // it stay gone.
                    if (checkState == 1) {
                        checkIcon.setSelected(true);
                        if (i == 0) {
                            holder.belowLayout.setVisibility(View.VISIBLE);
                            holder.addressLayout.setVisibility(View.GONE);
                            holder.testButton.setVisibility(View.GONE);
                        } else if (i == 1) {
                            holder.belowLayout.setVisibility(View.VISIBLE);
                            holder.addressInput.requestFocus();
                            String tempAddress = settings.getStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
                            ((EditText) serverAddressInput).setText(null);
                            if (!"".equals(tempAddress)) {
                                ((EditText) serverAddressInput).append(tempAddress);
                            } else {
                                String address = activity3.serverAddress;
                                if (address != null && !address.trim().equals("")) {
                                    ((EditText) serverAddressInput).setText(activity3.serverAddress);
                                } else {
                                    ((EditText) serverAddressInput).setText("");
                                }
                            }
                            holder.addressInput.setOnEditorActionListener(new ServerEditorActionListener(this, holder, 0));
                        }
                    } else {
                        // Unchecking row 0 collapses its lower area entirely.
                        checkIcon.setSelected(false);
                        if (i == 0) {
                            holder.belowLayout.setVisibility(View.GONE);
                        } else if (i == 1) {
                            ((EditText) serverAddressInput).setText(null);
                            holder.belowLayout.setVisibility(View.GONE);
                            ((InputMethodManager) activity3.getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(holder.addressInput.getWindowToken(), 0);
                        }
                    }
                    return this.secureSettingView;
                }
            case 1:
                {
                    // Position 1 is the direct-input row. It is built with the same holder and
                    // layout as row 0, but its test button listener is passed index 1.
                    View current = this.myProfileView;
                    ServerSettingHolder holder;
                    if (current == null) {
                        View view1 = this.myProfileView = layoutinflater.inflate(R.layout.custom_server_setting, viewgroup, false);
                        holder = new ServerSettingHolder();
                        holder.titleText = (TextView) view1.findViewById(R.id.setting_title);
                        holder.explanationText = (TextView) this.myProfileView.findViewById(R.id.setting_explanation);
                        holder.checkIcon = (ImageView) this.myProfileView.findViewById(R.id.server_setting_check);
                        holder.belowLayout = this.myProfileView.findViewById(R.id.below_layout);
                        holder.addressInput = (EditText) this.myProfileView.findViewById(R.id.server_adress_input);
                        holder.testButton = (Button) this.myProfileView.findViewById(R.id.server_setting_test);
                        holder.addressLayout = (LinearLayout) this.myProfileView.findViewById(R.id.server_adress_layout);
                        holder.testButton.setOnClickListener(new ServerTestClickListener(this, holder, 1));
                        this.myProfileView.setTag(holder);
                    } else {
                        holder = (ServerSettingHolder) current.getTag();
                    }
                    holder.titleText.setText(((ServerSettingItem) items.get(i)).title);
                    holder.explanationText.setText(((ServerSettingItem) items.get(i)).explanation);
                    serverAddressInput = holder.addressInput;
                    int checkState = ((ServerSettingItem) items.get(i)).checkState;
                    ImageView checkIcon = holder.checkIcon;
                    if (checkState == 1) {
                        checkIcon.setSelected(true);
                        if (i == 0) {
                            holder.belowLayout.setVisibility(View.VISIBLE);
                            holder.addressLayout.setVisibility(View.GONE);
                            holder.testButton.setVisibility(View.GONE);
                        } else if (i == 1) {
                            // When row 1 is chosen, its lower area opens and the address field
                            // takes focus, so the keyboard can target it.
                            holder.belowLayout.setVisibility(View.VISIBLE);
                            holder.addressInput.requestFocus();
                            // Address precedence: a non-empty KEY_DIRECT_INPUT_SERVER_ADDRESS
                            // preference wins. Otherwise a non-blank serverAddress from the
                            // activity is used, and otherwise the field is left empty.
                            String tempAddress = settings.getStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
                            ((EditText) serverAddressInput).setText(null);
                            // setText(null) above clears the field first, so append here yields
                            // exactly the stored address rather than adding to old text.
                            if (!"".equals(tempAddress)) {
                                ((EditText) serverAddressInput).append(tempAddress);
                            } else {
                                String address = activity3.serverAddress;
                                if (address != null && !address.trim().equals("")) {
                                    ((EditText) serverAddressInput).setText(activity3.serverAddress);
                                } else {
                                    ((EditText) serverAddressInput).setText("");
                                }
                            }
                            // A new editor action listener replaces the old one on each rebind
                            // while the row is checked.
                            holder.addressInput.setOnEditorActionListener(new ServerEditorActionListener(this, holder, 1));
                        }
                    } else {
                        checkIcon.setSelected(false);
                        if (i == 0) {
                            holder.belowLayout.setVisibility(View.GONE);
                        } else if (i == 1) {
                            ((EditText) serverAddressInput).setText(null);
                            // Unchecking row 1 clears the typed address, collapses the row and
                            // hides the soft keyboard using the input's window token.
                            holder.belowLayout.setVisibility(View.GONE);
                            ((InputMethodManager) activity3.getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(holder.addressInput.getWindowToken(), 0);
                        }
                    }
                    return this.myProfileView;
                }
            case 2:
                {
                    // The secure-login panel is built once. Its toggles, enabled states and stored
                    // flags are worked out only at that first build.
                    View current = this.serverSettingView;
                    if (current == null) {
                        View view1 = this.serverSettingView = layoutinflater.inflate(R.layout.custom_server_secure_setting, viewgroup, false);
                        SettingsRowViews rows = new SettingsRowViews();
                        rows.optionLayout = (RelativeLayout) view1.findViewById(R.id.login_option_layout);
                        rows.loginLayout = (RelativeLayout) this.serverSettingView.findViewById(R.id.login_layout);
                        rows.ssaidLayout = (RelativeLayout) this.serverSettingView.findViewById(R.id.ssaid_layout);
                        rows.imeiLayout = (RelativeLayout) this.serverSettingView.findViewById(R.id.imei_layout);
                        rows.mobileOnlyLayout = (RelativeLayout) this.serverSettingView.findViewById(R.id.mobile_only_layout);
                        rows.deviceLoginLayout = (RelativeLayout) this.serverSettingView.findViewById(R.id.devicelogin_layout);
                        rows.phoneNumberLayout = (RelativeLayout) this.serverSettingView.findViewById(R.id.phone_number_layout);
                        rows.loginOptionImg = (ImageView) this.serverSettingView.findViewById(R.id.login_option_img);
                        rows.ssaidText = (TextView) this.serverSettingView.findViewById(R.id.ssaid_text);
                        // Read once per build and handed to the three ToggleClickListener
                        // instances (option, login and SSAID rows).
                        String androidId = Settings.Secure.getString(activity3.getContentResolver(), "android_id");
                        rows.optionLayout.setOnClickListener(new ToggleClickListener(this, rows, androidId, 0));
                        rows.loginCheck = (ImageView) this.serverSettingView.findViewById(R.id.login_check);
                        TextView loginText = (TextView) this.serverSettingView.findViewById(R.id.login_check_text);
                        // The secure-login check mirrors isUseSsl at build time.
                        rows.loginCheck.setSelected(settings.isUseSsl());
                        // With SSL off, the SSAID, IMEI, phone-number and device-login flags are
                        // cleared in settings. This runs before the check icons below read those
                        // flags, so the icons show the cleared values.
                        if (!settings.isUseSsl()) {
                            settings.setUseSsaid(false);
                            settings.setUseImei(false);
                            settings.setUsePhoneNumber(false);
                            settings.setUseDeviceLogin(false);
                        }

                        // The login row gets its click listener only when useSecureLogin is null
                        // or blank. Any other value leaves the row without a listener, disabled
                        // and at half alpha.
                        String loginAppConfig = RootActivity.appConfig.useSecureLogin;
                        if (loginAppConfig == null || loginAppConfig.trim().equals("")) {
                            rows.loginLayout.setOnClickListener(new ToggleClickListener(this, rows, androidId, 1));
                            rows.loginLayout.setEnabled(true);
                            rows.loginLayout.setAlpha(1.0F);
                        } else {
                            rows.loginLayout.setEnabled(false);
                            rows.loginLayout.setAlpha(0.5F);
                        }

                        // The SSAID listener is attached unconditionally, but the row is disabled
                        // unless SSL is on and useSsaid is blank.
                        rows.ssaidCheck = (ImageView) this.serverSettingView.findViewById(R.id.ssaid_check);
                        TextView ssaidText = (TextView) this.serverSettingView.findViewById(R.id.ssaid_check_text);
                        rows.ssaidCheck.setSelected(settings.isUseSsaid());
                        rows.ssaidLayout.setOnClickListener(new ToggleClickListener(this, rows, androidId, 2));
                        if (settings.isUseSsl()) {
                            String ssaidAppConfig = RootActivity.appConfig.useSsaid;
                            if (ssaidAppConfig == null || ssaidAppConfig.trim().equals("")) {
                                rows.ssaidLayout.setEnabled(true);
                                rows.ssaidLayout.setAlpha(1.0F);
                            } else {
                                rows.ssaidLayout.setEnabled(false);
                                rows.ssaidLayout.setAlpha(0.5F);
                            }
                        } else {
                            rows.ssaidLayout.setEnabled(false);
                            rows.ssaidLayout.setAlpha(0.5F);
                        }

                        // The IMEI row follows the same rule as SSAID: usable only with SSL on and
                        // a blank useImei value.
                        rows.imeiCheck = (ImageView) this.serverSettingView.findViewById(R.id.imei_check);
                        TextView imeiExplainText = (TextView) this.serverSettingView.findViewById(R.id.imei_check_text);
                        rows.imeiCheck.setSelected(settings.isUseImei());
                        // The int selects the row inside the shared listener class: 0 is IMEI,
                        // 1 mobile-only, 2 phone number and 3 device login. ToggleClickListener
                        // uses 0 to 2 for the option, login and SSAID rows.
                        rows.imeiLayout.setOnClickListener(new SecureCheckClickListener(this, rows, 0));
                        if (settings.isUseSsl()) {
                            String imeiRestrictions = RootActivity.appConfig.useImei;
                            if (imeiRestrictions == null || imeiRestrictions.trim().equals("")) {
                                rows.imeiLayout.setEnabled(true);
                                rows.imeiLayout.setAlpha(1.0F);
                            } else {
                                rows.imeiLayout.setEnabled(false);
                                rows.imeiLayout.setAlpha(0.5F);
                            }
                        } else {
                            rows.imeiLayout.setEnabled(false);
                            rows.imeiLayout.setAlpha(0.5F);
                        }

                        // Mobile-only does not depend on SSL. Only a non-blank useMobileOnly
                        // removes its listener and dims it.
                        rows.mobileOnlyCheck = (ImageView) this.serverSettingView.findViewById(R.id.mobile_only_check);
                        TextView mobileOnlyText = (TextView) this.serverSettingView.findViewById(R.id.mobile_only_check_text);
                        rows.mobileOnlyCheck.setSelected(settings.isUseOnlyMobileNetwork());
                        String mobileOnlyAppConfig = RootActivity.appConfig.useMobileOnly;
                        if (mobileOnlyAppConfig == null || mobileOnlyAppConfig.trim().equals("")) {
                            rows.mobileOnlyLayout.setOnClickListener(new SecureCheckClickListener(this, rows, 1));
                            rows.mobileOnlyLayout.setEnabled(true);
                            rows.mobileOnlyLayout.setAlpha(1.0F);
                        } else {
                            rows.mobileOnlyLayout.setEnabled(false);
                            rows.mobileOnlyLayout.setAlpha(0.5F);
                        }

                        // The phone-number row is usable only with SSL on and a blank
                        // usePhoneNumber value, like SSAID and IMEI.
                        rows.phoneNumberCheck = (ImageView) this.serverSettingView.findViewById(R.id.phone_number_check);
                        TextView phoneNumberExplainText = (TextView) this.serverSettingView.findViewById(R.id.phone_number_check_text);
                        rows.phoneNumberCheck.setSelected(settings.isUsePhoneNumber());
                        rows.phoneNumberLayout.setOnClickListener(new SecureCheckClickListener(this, rows, 2));
                        if (settings.isUseSsl()) {
                            String phoneNumberAppConfig = RootActivity.appConfig.usePhoneNumber;
                            if (phoneNumberAppConfig == null || phoneNumberAppConfig.trim().equals("")) {
                                rows.phoneNumberLayout.setEnabled(true);
                                rows.phoneNumberLayout.setAlpha(1.0F);
                            } else {
                                rows.phoneNumberLayout.setEnabled(false);
                                rows.phoneNumberLayout.setAlpha(0.5F);
                            }
                        } else {
                            rows.phoneNumberLayout.setEnabled(false);
                            rows.phoneNumberLayout.setAlpha(0.5F);
                        }

                        // The device-login check starts from isUseDeviceLogin, but the branches
                        // below may clear it again.
                        rows.deviceLoginCheck = (ImageView) this.serverSettingView.findViewById(R.id.devicelogin_check);
                        TextView deviceLoginExplainText = (TextView) this.serverSettingView.findViewById(R.id.devicelogin_check_text);
                        rows.deviceLoginCheck.setSelected(settings.isUseDeviceLogin());
                        rows.deviceLoginLayout.setOnClickListener(new SecureCheckClickListener(this, rows, 3));
                        // Example: with SSL on and useDeviceLogin blank, the row is enabled when
                        // any of SSAID, IMEI or phone number is selected. With none selected, it
                        // is unchecked, stored as false and dimmed. With SSL off or a non-blank
                        // config, the flag is stored false and the row is dimmed.
                        if (settings.isUseSsl()) {
                            String deviceLoginAppConfig = RootActivity.appConfig.useDeviceLogin;
                            if (deviceLoginAppConfig == null || deviceLoginAppConfig.trim().equals("")) {
                                // Device login needs at least one identifier option selected
                                if (!rows.ssaidCheck.isSelected() && !rows.imeiCheck.isSelected() && !rows.phoneNumberCheck.isSelected()) {
                                    rows.deviceLoginCheck.setSelected(false);
                                    settings.setUseDeviceLogin(false);
                                    rows.deviceLoginLayout.setEnabled(false);
                                    rows.deviceLoginLayout.setAlpha(0.5F);
                                } else {
                                    rows.deviceLoginLayout.setEnabled(true);
                                    rows.deviceLoginLayout.setAlpha(1.0F);
                                }
                            } else {
                                settings.setUseDeviceLogin(false);
                                rows.deviceLoginLayout.setEnabled(false);
                                rows.deviceLoginLayout.setAlpha(0.5F);
                            }
                        } else {
                            settings.setUseDeviceLogin(false);
                            rows.deviceLoginLayout.setEnabled(false);
                            rows.deviceLoginLayout.setAlpha(0.5F);
                        }
                    } else {
                        // A cached panel is returned as it was left; nothing on it is rebound from
                        // settings on later calls.
                        SettingsRowViews rows = (SettingsRowViews) current.getTag();
                    }
                    return this.serverSettingView;
                }
            // Positions beyond 2 return the recycled view unchanged.
            default:
                return view;
        }
    }

    /**
     * Mode 2 builder: the same three row kinds as mode 1, built from em_ layouts and cached
     * differently. Position 0 uses myProfileView, 1 uses serverSettingView and 2 uses
     * secureSettingView. Each returned row, and unmatched recycled views, also gets
     * applyFontForLocale.
     */
    private final View getServerSettingView(int arg, View settingView, ViewGroup vg) {
        LayoutInflater layoutinflater = this.inflater;
        ArrayList mArrayList = this.items;
        ServerSettingActivity activity = (ServerSettingActivity) this.activity;
        PttRepository settings = this.settings;

        switch (arg) {
            case 0:
                {
                    // Apart from the cache field and layout, the binding below follows the mode 1
                    // position 0 steps exactly.
                    View current = this.myProfileView;
                    ServerSettingHolder holder;
                    if (current == null) {
                        View view1 = this.myProfileView = layoutinflater.inflate(R.layout.em_custom_server_setting, vg, false);
                        holder = new ServerSettingHolder();
                        holder.titleText = (TextView) view1.findViewById(R.id.setting_title);
                        holder.explanationText = (TextView) this.myProfileView.findViewById(R.id.setting_explanation);
                        holder.checkIcon = (ImageView) this.myProfileView.findViewById(R.id.server_setting_check);
                        holder.belowLayout = this.myProfileView.findViewById(R.id.below_layout);
                        holder.addressInput = (EditText) this.myProfileView.findViewById(R.id.server_adress_input);
                        holder.testButton = (Button) this.myProfileView.findViewById(R.id.server_setting_test);
                        holder.addressLayout = (LinearLayout) this.myProfileView.findViewById(R.id.server_adress_layout);
                        holder.testButton.setOnClickListener(new ServerTestClickListener(this, holder, 0));
                        // Key listeners are attached only in this mode: indices 0 and 1 for row
                        // 0's input and button, and 2 and 3 for row 1's, so each ServerKeyListener
                        // knows which view it serves.
                        holder.addressInput.setOnKeyListener(new ServerKeyListener(0));
                        holder.testButton.setOnKeyListener(new ServerKeyListener(1));
                        this.myProfileView.setTag(holder);
                    } else {
                        holder = (ServerSettingHolder) current.getTag();
                    }

                    holder.titleText.setText(((ServerSettingItem) mArrayList.get(arg)).title);
                    holder.explanationText.setText(((ServerSettingItem) mArrayList.get(arg)).explanation);
                    // As in mode 1, the shared field is pointed at this row's input before any
                    // address is written through it.
                    serverAddressInput = holder.addressInput;
                    int checkState = ((ServerSettingItem) mArrayList.get(arg)).checkState;
                    ImageView checkIcon = holder.checkIcon;
                    if (checkState == 1) {
                        checkIcon.setSelected(true);
                        if (arg == 0) {
                            holder.belowLayout.setVisibility(View.VISIBLE);
                            holder.addressLayout.setVisibility(View.GONE);
                            holder.testButton.setVisibility(View.GONE);
                        } else if (arg == 1) {
                            holder.belowLayout.setVisibility(View.VISIBLE);
                            holder.addressInput.requestFocus();
                            String tempAddress = settings.getStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
                            ((EditText) serverAddressInput).setText(null);
                            if (!"".equals(tempAddress)) {
                                ((EditText) serverAddressInput).append(tempAddress);
                            } else {
                                String address = activity.serverAddress;
                                if (address != null && !address.trim().equals("")) {
                                    ((EditText) serverAddressInput).setText(activity.serverAddress);
                                } else {
                                    ((EditText) serverAddressInput).setText("");
                                }
                            }

                            holder.addressInput.setOnEditorActionListener(new ServerEditorActionListener(this, holder, 0));
                        }
                    } else {
                        checkIcon.setSelected(false);
                        if (arg == 0) {
                            holder.belowLayout.setVisibility(View.GONE);
                        } else if (arg == 1) {
                            ((EditText) serverAddressInput).setText(null);
                            holder.belowLayout.setVisibility(View.GONE);
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(holder.addressInput.getWindowToken(), 0);
                        }
                    }
                    // Applied on every call, cached or not, so the locale font also covers text
                    // rebound above.
                    if (activity != null) {
                        activity.applyFontForLocale(activity, this.myProfileView);
                    }
                    return this.myProfileView;
                }
            case 1:
                {
                    // Row 1 is cached in serverSettingView in this mode, unlike mode 1 where that
                    // field holds the secure panel.
                    View current = this.serverSettingView;
                    ServerSettingHolder holder;
                    if (current == null) {
                        View view1 = this.serverSettingView = layoutinflater.inflate(R.layout.em_custom_server_setting, vg, false);
                        holder = new ServerSettingHolder();
                        holder.titleText = (TextView) view1.findViewById(R.id.setting_title);
                        holder.explanationText = (TextView) this.serverSettingView.findViewById(R.id.setting_explanation);
                        holder.checkIcon = (ImageView) this.serverSettingView.findViewById(R.id.server_setting_check);
                        holder.belowLayout = this.serverSettingView.findViewById(R.id.below_layout);
                        holder.addressInput = (EditText) this.serverSettingView.findViewById(R.id.server_adress_input);
                        holder.testButton = (Button) this.serverSettingView.findViewById(R.id.server_setting_test);
                        holder.addressLayout = (LinearLayout) this.serverSettingView.findViewById(R.id.server_adress_layout);
                        holder.testButton.setOnClickListener(new ServerTestClickListener(this, holder, 1));
                        holder.addressInput.setOnKeyListener(new ServerKeyListener(2));
                        holder.testButton.setOnKeyListener(new ServerKeyListener(3));
                        this.serverSettingView.setTag(holder);
                    } else {
                        holder = (ServerSettingHolder) current.getTag();
                    }

                    holder.titleText.setText(((ServerSettingItem) mArrayList.get(arg)).title);
                    holder.explanationText.setText(((ServerSettingItem) mArrayList.get(arg)).explanation);
                    serverAddressInput = holder.addressInput;
                    int checkState = ((ServerSettingItem) mArrayList.get(arg)).checkState;
                    ImageView checkIcon = holder.checkIcon;
                    if (checkState == 1) {
                        checkIcon.setSelected(true);
                        if (arg == 0) {
                            holder.belowLayout.setVisibility(View.VISIBLE);
                            holder.addressLayout.setVisibility(View.GONE);
                            holder.testButton.setVisibility(View.GONE);
                        } else if (arg == 1) {
                            // The chosen direct-input row opens, takes focus and fills its address
                            // with the same precedence as in mode 1: stored preference, then
                            // non-blank activity address, then empty.
                            holder.belowLayout.setVisibility(View.VISIBLE);
                            holder.addressInput.requestFocus();
                            String tempAddress = settings.getStringPref("KEY_DIRECT_INPUT_SERVER_ADDRESS", "");
                            ((EditText) serverAddressInput).setText(null);
                            if (!"".equals(tempAddress)) {
                                ((EditText) serverAddressInput).append(tempAddress);
                            } else {
                                String address = activity.serverAddress;
                                if (address != null && !address.trim().equals("")) {
                                    ((EditText) serverAddressInput).setText(activity.serverAddress);
                                } else {
                                    ((EditText) serverAddressInput).setText("");
                                }
                            }

                            holder.addressInput.setOnEditorActionListener(new ServerEditorActionListener(this, holder, 1));
                        }
                    } else {
                        // Unchecking clears the address, collapses the row and hides the keyboard
                        // through an InputMethodManager from the activity.
                        checkIcon.setSelected(false);
                        if (arg == 0) {
                            holder.belowLayout.setVisibility(View.GONE);
                        } else if (arg == 1) {
                            ((EditText) serverAddressInput).setText(null);
                            holder.belowLayout.setVisibility(View.GONE);
                            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(holder.addressInput.getWindowToken(), 0);
                        }
                    }
                    if (activity != null) {
                        activity.applyFontForLocale(activity, this.serverSettingView);
                    }
                    return this.serverSettingView;
                }
            case 2:
                {
                    // The secure panel here lives in secureSettingView, and its toggles follow the
                    // same SSL and appConfig rules as mode 1 position 2.
                    View current = this.secureSettingView;
                    if (current == null) {
                        View mainLayout = this.secureSettingView = layoutinflater.inflate(R.layout.em_custom_server_secure_setting, vg, false);
                        SettingsRowViews rows = new SettingsRowViews();
                        rows.optionLayout = (RelativeLayout) mainLayout.findViewById(R.id.login_option_layout);
                        rows.loginLayout = (RelativeLayout) this.secureSettingView.findViewById(R.id.login_layout);
                        rows.imeiLayout = (RelativeLayout) this.secureSettingView.findViewById(R.id.imei_layout);
                        rows.ssaidLayout = (RelativeLayout) this.secureSettingView.findViewById(R.id.ssaid_layout);
                        rows.mobileOnlyLayout = (RelativeLayout) this.secureSettingView.findViewById(R.id.mobile_only_layout);
                        rows.phoneNumberLayout = (RelativeLayout) this.secureSettingView.findViewById(R.id.phone_number_layout);
                        rows.deviceLoginLayout = (RelativeLayout) this.secureSettingView.findViewById(R.id.devicelogin_layout);
                        rows.loginOptionImg = (ImageView) this.secureSettingView.findViewById(R.id.login_option_img);
                        rows.ssaidText = (TextView) this.secureSettingView.findViewById(R.id.ssaid_text);
                        // The content resolver is taken from the application context in this mode;
                        // the setting read is the same android_id.
                        String androidId = Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), "android_id");
                        rows.optionLayout.setOnClickListener(new ToggleClickListener(this, rows, androidId, 0));
                        rows.loginCheck = (ImageView) this.secureSettingView.findViewById(R.id.login_check);
                        TextView loginText = (TextView) this.secureSettingView.findViewById(R.id.login_check_text);
                        rows.loginCheck.setSelected(settings.isUseSsl());
                        // As in mode 1, clearing the identifier and device-login flags before the
                        // icons read them keeps the icons consistent with an SSL-off state.
                        if (!settings.isUseSsl()) {
                            settings.setUseSsaid(false);
                            settings.setUseImei(false);
                            settings.setUsePhoneNumber(false);
                            settings.setUseDeviceLogin(false);
                        }

                        String loginAppConfig = RootActivity.appConfig.useSecureLogin;
                        if (loginAppConfig == null || loginAppConfig.trim().equals("")) {
                            rows.loginLayout.setOnClickListener(new ToggleClickListener(this, rows, androidId, 1));
                            rows.loginLayout.setEnabled(true);
                            rows.loginLayout.setAlpha(1.0F);
                        } else {
                            rows.loginLayout.setEnabled(false);
                            rows.loginLayout.setAlpha(0.5F);
                        }

                        rows.ssaidCheck = (ImageView) this.secureSettingView.findViewById(R.id.ssaid_check);
                        TextView ssaidText = (TextView) this.secureSettingView.findViewById(R.id.ssaid_check_text);
                        rows.ssaidCheck.setSelected(settings.isUseSsaid());
                        rows.ssaidLayout.setOnClickListener(new ToggleClickListener(this, rows, androidId, 2));
                        if (settings.isUseSsl()) {
                            String ssaidAppConfig = RootActivity.appConfig.useSsaid;
                            if (ssaidAppConfig == null || ssaidAppConfig.trim().equals("")) {
                                rows.ssaidLayout.setEnabled(true);
                                rows.ssaidLayout.setAlpha(1.0F);
                            } else {
                                rows.ssaidLayout.setEnabled(false);
                                rows.ssaidLayout.setAlpha(0.5F);
                            }
                        } else {
                            rows.ssaidLayout.setEnabled(false);
                            rows.ssaidLayout.setAlpha(0.5F);
                        }

                        rows.imeiCheck = (ImageView) this.secureSettingView.findViewById(R.id.imei_check);
                        TextView imeiExplainText = (TextView) this.secureSettingView.findViewById(R.id.imei_check_text);
                        rows.imeiCheck.setSelected(settings.isUseImei());
                        rows.imeiLayout.setOnClickListener(new SecureCheckClickListener(this, rows, 0));
                        if (settings.isUseSsl()) {
                            String imeiRestrictions = RootActivity.appConfig.useImei;
                            if (imeiRestrictions == null || imeiRestrictions.trim().equals("")) {
                                rows.imeiLayout.setEnabled(true);
                                rows.imeiLayout.setAlpha(1.0F);
                            } else {
                                rows.imeiLayout.setEnabled(false);
                                rows.imeiLayout.setAlpha(0.5F);
                            }
                        } else {
                            rows.imeiLayout.setEnabled(false);
                            rows.imeiLayout.setAlpha(0.5F);
                        }

                        rows.mobileOnlyCheck = (ImageView) this.secureSettingView.findViewById(R.id.mobile_only_check);
                        TextView mobileOnlyText = (TextView) this.secureSettingView.findViewById(R.id.mobile_only_check_text);
                        rows.mobileOnlyCheck.setSelected(settings.isUseOnlyMobileNetwork());
                        String mobileOnlyAppConfig = RootActivity.appConfig.useMobileOnly;
                        if (mobileOnlyAppConfig == null || mobileOnlyAppConfig.trim().equals("")) {
                            rows.mobileOnlyLayout.setOnClickListener(new SecureCheckClickListener(this, rows, 1));
                            rows.mobileOnlyLayout.setEnabled(true);
                            rows.mobileOnlyLayout.setAlpha(1.0F);
                        } else {
                            rows.mobileOnlyLayout.setEnabled(false);
                            rows.mobileOnlyLayout.setAlpha(0.5F);
                        }

                        rows.phoneNumberCheck = (ImageView) this.secureSettingView.findViewById(R.id.phone_number_check);
                        TextView phoneNumberExplainText = (TextView) this.secureSettingView.findViewById(R.id.phone_number_check_text);
                        rows.phoneNumberCheck.setSelected(settings.isUsePhoneNumber());
                        rows.phoneNumberLayout.setOnClickListener(new SecureCheckClickListener(this, rows, 2));
                        if (settings.isUseSsl()) {
                            String phoneNumberAppConfig = RootActivity.appConfig.usePhoneNumber;
                            if (phoneNumberAppConfig == null || phoneNumberAppConfig.trim().equals("")) {
                                rows.phoneNumberLayout.setEnabled(true);
                                rows.phoneNumberLayout.setAlpha(1.0F);
                            } else {
                                rows.phoneNumberLayout.setEnabled(false);
                                rows.phoneNumberLayout.setAlpha(0.5F);
                            }
                        } else {
                            rows.phoneNumberLayout.setEnabled(false);
                            rows.phoneNumberLayout.setAlpha(0.5F);
                        }

                        rows.deviceLoginCheck = (ImageView) this.secureSettingView.findViewById(R.id.devicelogin_check);
                        TextView deviceLoginExplainText = (TextView) this.secureSettingView.findViewById(R.id.devicelogin_check_text);
                        rows.deviceLoginCheck.setSelected(settings.isUseDeviceLogin());
                        rows.deviceLoginLayout.setOnClickListener(new SecureCheckClickListener(this, rows, 3));
                        // The device-login rule matches mode 1: it needs SSL, a blank
                        // useDeviceLogin and at least one selected identifier, and otherwise its
                        // flag is stored false.
                        if (settings.isUseSsl()) {
                            String deviceLoginAppConfig = RootActivity.appConfig.useDeviceLogin;
                            if (deviceLoginAppConfig == null || deviceLoginAppConfig.trim().equals("")) {
                                // Device login needs at least one identifier option selected
                                if (!rows.ssaidCheck.isSelected() && !rows.imeiCheck.isSelected() && !rows.phoneNumberCheck.isSelected()) {
                                    rows.deviceLoginCheck.setSelected(false);
                                    settings.setUseDeviceLogin(false);
                                    rows.deviceLoginLayout.setEnabled(false);
                                    rows.deviceLoginLayout.setAlpha(0.5F);
                                } else {
                                    rows.deviceLoginLayout.setEnabled(true);
                                    rows.deviceLoginLayout.setAlpha(1.0F);
                                }
                            } else {
                                settings.setUseDeviceLogin(false);
                                rows.deviceLoginLayout.setEnabled(false);
                                rows.deviceLoginLayout.setAlpha(0.5F);
                            }
                        } else {
                            settings.setUseDeviceLogin(false);
                            rows.deviceLoginLayout.setEnabled(false);
                            rows.deviceLoginLayout.setAlpha(0.5F);
                        }
                    } else {
                        // Later calls skip all setup and only reapply the locale font below.
                        SettingsRowViews rows = (SettingsRowViews) current.getTag();
                    }
                    if (activity != null) {
                        activity.applyFontForLocale(activity, this.secureSettingView);
                    }
                    return this.secureSettingView;
                }
            // Positions beyond 2 return the given view after applying the font. No row is built
            // for them.
            default:
                if (activity != null) {
                    activity.applyFontForLocale(activity, settingView);
                }
                return settingView;
        }
    }

    /**
     * Shows a connection-success dialog. Its look depends on the mode: viewType 1 uses the legacy
     * activity and custom_ok_dialog, and any other value uses the embedded activity,
     * em_custom_ok_dialog and the locale font.
     */
    public void showSuccessDialog() {
        // A local named dialog below shadows the field, which is why the field is always written
        // as this.dialog in this method.
        int restore = viewType;
        switch (restore) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder((com.lorletra.proptt.ui.ServerSettingActivity)this.activity);
                // Inflated with a null parent, since AlertDialog.Builder.setView takes the view as
                // the dialog content.
                View dialog = this.inflater.inflate(R.layout.custom_ok_dialog, null, false);
                ((TextView)dialog.findViewById(R.id.dialog_title))
                        .setText(((com.lorletra.proptt.ui.ServerSettingActivity)this.activity).getString(R.string.Success));
                ((TextView)dialog.findViewById(R.id.fail_to_check_id))
                        .setText(((com.lorletra.proptt.ui.ServerSettingActivity)this.activity).getString(R.string.ServerConnectSuccess));
                // A success message has no second explanation line, so that text view is removed
                // from the layout.
                dialog.findViewById(R.id.fail_to_check_id2).setVisibility(View.GONE);
                // The OK listener gets code 0 here. The failure dialog passes 1, so one listener
                // class can tell the two outcomes apart.
                dialog.findViewById(R.id.txt_ok)
                        .setOnClickListener(new ConnectionFailOkListener(this, 0));
                builder.setView(dialog);
                // The previous dialog is dismissed before the reference is replaced, so at most
                // one tracked dialog stays open. At this point the field must hold a AlertDialog
                // or null.
                if (this.dialog != null)
                    ((AlertDialog)this.dialog).dismiss();
                this.dialog = builder.show();
                // On success the auto server-setting preference is written as false; the failure
                // path writes true.
                this.settings.putBooleanPref("KEY_SERVER_SETTING_AUTO", Boolean.FALSE);
                break;
            default:
                // Any viewType other than 1 casts activity to the embedded ServerSettingActivity,
                // so this path also serves modes 0 and the default when the host has that type.
                builder = new AlertDialog.Builder((ServerSettingActivity)this.activity);
                dialog = this.inflater.inflate(R.layout.em_custom_ok_dialog, null, false);
                ((TextView)dialog.findViewById(R.id.dialog_title))
                        .setText(((ServerSettingActivity)this.activity).getString(R.string.Success));
                ((TextView)dialog.findViewById(R.id.fail_to_check_id))
                        .setText(((ServerSettingActivity)this.activity).getString(R.string.ServerConnectSuccess));
                dialog.findViewById(R.id.fail_to_check_id2).setVisibility(View.GONE);
                dialog.findViewById(R.id.txt_ok)
                        .setOnClickListener(new ConnectionFailOkListener(this, 0));
                ((ServerSettingActivity)this.activity).applyFontForLocale((ServerSettingActivity)this.activity, dialog);
                // The locale font is applied before setView and show, so the dialog appears
                // already styled.
                builder.setView(dialog);
                if (this.dialog != null)
                    ((AlertDialog)this.dialog).dismiss();
                this.dialog = builder.show();
                this.settings.putBooleanPref("KEY_SERVER_SETTING_AUTO", Boolean.FALSE);
                break;
        }
    }

    /**
     * Shows the connection-failure dialog, which fills all three text lines, passes code 1 to the
     * OK listener and stores KEY_SERVER_SETTING_AUTO as true. As in the success dialog, viewType 1
     * picks the legacy activity and layout.
     */
    public void showConnectionFailDialog() {
        int restore = viewType;

        switch (restore) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder((com.lorletra.proptt.ui.ServerSettingActivity)this.activity);
                View dialog = this.inflater.inflate(R.layout.custom_ok_dialog, null, false);
                ((TextView)dialog.findViewById(R.id.dialog_title))
                        .setText(((com.lorletra.proptt.ui.ServerSettingActivity)this.activity).getString(R.string.ServerConnectionFail));
                ((TextView)dialog.findViewById(R.id.fail_to_check_id))
                        .setText(((com.lorletra.proptt.ui.ServerSettingActivity)this.activity).getString(R.string.ServerConnectionFail2));
                ((TextView)dialog.findViewById(R.id.fail_to_check_id2))
                        .setText(((com.lorletra.proptt.ui.ServerSettingActivity)this.activity).getString(R.string.ServerConnectionFailMessage));
                // Code 1 marks the failure outcome for ConnectionFailOkListener.
                dialog.findViewById(R.id.txt_ok)
                        .setOnClickListener(new ConnectionFailOkListener(this, 1));
                builder.setView(dialog);
                if (this.dialog != null)
                    ((AlertDialog)this.dialog).dismiss();
                this.dialog = builder.show();
                // The failure result is recorded as true, the opposite of showSuccessDialog.
                this.settings.putBooleanPref("KEY_SERVER_SETTING_AUTO", Boolean.TRUE);
                break;
            default:
                // The embedded variant matches the legacy one except for the em_ layout and the
                // locale font applied to the content view.
                builder = new AlertDialog.Builder((ServerSettingActivity)this.activity);
                dialog = this.inflater.inflate(R.layout.em_custom_ok_dialog, null, false);
                ((TextView)dialog.findViewById(R.id.dialog_title))
                        .setText(((ServerSettingActivity)this.activity).getString(R.string.ServerConnectionFail));
                ((TextView)dialog.findViewById(R.id.fail_to_check_id))
                        .setText(((ServerSettingActivity)this.activity).getString(R.string.ServerConnectionFail2));
                ((TextView)dialog.findViewById(R.id.fail_to_check_id2))
                        .setText(((ServerSettingActivity)this.activity).getString(R.string.ServerConnectionFailMessage));
                dialog.findViewById(R.id.txt_ok)
                        .setOnClickListener(new ConnectionFailOkListener(this, 1));
                ((ServerSettingActivity)this.activity).applyFontForLocale((ServerSettingActivity)this.activity, dialog);
                builder.setView(dialog);
                if (this.dialog != null)
                    ((AlertDialog)this.dialog).dismiss();
                this.dialog = builder.show();
                this.settings.putBooleanPref("KEY_SERVER_SETTING_AUTO", Boolean.TRUE);
                break;
        }
    }

    /**
     * Reports the mobile data switch by reflection, using the activity class that matches viewType
     * 1 or any other mode. Any failure returns Boolean.FALSE instead of throwing.
     */
    public Boolean isMobileDataEnabled() {
        int restore = viewType;
        Boolean mobileDataEnabled;

        switch (restore) {
            case 1:
                try {
                    // The system service is fetched through the mode's activity cast; the cast
                    // itself sits inside the try.
                    ConnectivityManager connectivityManager = (ConnectivityManager)((com.lorletra.proptt.ui.ServerSettingActivity)this.activity).getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Hidden API, reached through reflection
                    Method getMobileDataEnabledMethod = Class.forName(connectivityManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
                    getMobileDataEnabledMethod.setAccessible(true);
                    // getDeclaredMethod looks only at methods declared on the runtime class
                    // itself. If the method is absent there, NoSuchMethodException is raised and
                    // handled by the catch.
                    mobileDataEnabled = (Boolean)getMobileDataEnabledMethod.invoke(connectivityManager);
                } catch (Exception exception) {
                    // Every exception type, including reflection and cast failures, ends here: it
                    // is printed and the answer becomes false.
                    exception.printStackTrace();
                    mobileDataEnabled = Boolean.FALSE;
                }
                return mobileDataEnabled;
            // Same lookup, with activity cast to the embedded ServerSettingActivity.
            default:
                try {
                    ConnectivityManager connectivityManager = (ConnectivityManager)((ServerSettingActivity)this.activity).getSystemService(Context.CONNECTIVITY_SERVICE);
                    Method getMobileDataEnabledMethod = Class.forName(connectivityManager.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
                    getMobileDataEnabledMethod.setAccessible(true);
                    mobileDataEnabled = (Boolean)getMobileDataEnabledMethod.invoke(connectivityManager);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    mobileDataEnabled = Boolean.FALSE;
                }
                return mobileDataEnabled;
        }
    }

    /**
     * Returns true when the TelephonyManager reports any SIM state other than SIM_STATE_ABSENT.
     * For example, an unknown or locked state still counts as a SIM present.
     */
    public Boolean hasSim() {
        boolean hasSim = false;
        switch(this.viewType) {
            case 1:
                try {
                    TelephonyManager telephonyManager = (TelephonyManager)((com.lorletra.proptt.ui.ServerSettingActivity)this.activity).getSystemService(Context.TELEPHONY_SERVICE);
                    // Only SIM_STATE_ABSENT yields false, so states that are not yet ready are
                    // treated as having a SIM.
                    if(telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                        hasSim = true;
                    }
                } catch (Exception exception) {
                    // Any exception, including the activity cast, leaves hasSim false, so the
                    // method answers false instead of throwing.
                    exception.getStackTrace();
                }

                return Boolean.valueOf(hasSim);
            // Any viewType other than 1 checks through the embedded ServerSettingActivity.
            default:
                try {
                    TelephonyManager telephonyManager = (TelephonyManager)((ServerSettingActivity)this.activity).getSystemService(Context.TELEPHONY_SERVICE);
                    if(telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
                        hasSim = true;
                    }
                } catch (Exception exception) {
                    exception.getStackTrace();
                }

                return Boolean.valueOf(hasSim);
        }
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // Example: it's becomes it''s, which the SQL literal reads back as a single quote. null is
        // returned unchanged rather than turned into text.
        return value == null ? null : value.replace("'", "''");
    }
}
