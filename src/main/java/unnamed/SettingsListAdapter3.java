/*
 * Builds every row of the advanced settings list from its position. getView inflates a new layout
 * chosen by position and fills its texts from the SettingItem at that index in items. It scales
 * the text by AppSettings.listFontType and sets switch or radio states from AppSettings,
 * PttRepository or the item's own state. Because layout and preference are fixed per position,
 * items must stay in the order these cases expect. Some rows are disabled and dimmed when a
 * RootActivity.appConfig policy is non-blank, and positions 2 and 3 turn into empty cells when
 * state.hideExtraSettings is "true".
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.AdvancedSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

public final class SettingsListAdapter3 extends BaseAdapter {
    /**
     * SettingItem objects in row order; getView casts each entry it reads to SettingItem, so any
     * other element type fails at display time.
     */
    public ArrayList items;
    /**
     * getView checks this for null only before applyFontForLocale; it is passed unchecked to
     * AppSettings.getInstance and PttRepository.getInstance.
     */
    public AdvancedSettingActivity activity;
    public LayoutInflater inflater;
    /**
     * Each of these view fields holds the last view inflated for its kind of row. getView
     * overwrites it on every call, so it points at the most recently built row, not at a
     * particular position.
     */
    public View subHeadView;
    public View shareLocationView;
    public View profileView;
    public View autoLoginView;
    public View toggleView;
    public View radioButtonView;
    public View radioButton2View;
    public View fastRetryView;
    public View optionalHeadView;
    public View optionalCellView;
    /**
     * Radio image of the last radio row built, at position 11, 12, 17 or 18.
     */
    public ImageView radioImage;
    /**
     * Only hideExtraSettings is read, and it decides whether positions 2 and 3 show content.
     */
    public SettingsState state;

    /**
     * The count follows items, but getView builds real rows only for positions 0 to 25; any later
     * position gets convertView back.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null whatever the position, so callers needing row data must read items
        // themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same setting only while items keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fields are copied into locals once. Every case below inflates a fresh layout with
        // attachToRoot false and never reuses convertView, so each call costs a full inflation.
        LayoutInflater inflate = inflater;
        SettingsState settingsState = state;
        ArrayList settingsObjects = items;
        AdvancedSettingActivity advancedSettingActivity = activity;
        // List font type 2 shrinks the texts, type 0 enlarges them, any other type keeps the layout size
        switch (position) {
            case 0: {
                profileView = inflate.inflate(R.layout.em_custom_setting_my_profile, parent, false);
                TextView profileText = profileView.findViewById(R.id.my_profile_txt);
                float textSize = profileText.getTextSize();
                // The step is 5 px for text under 20 px and 10 px otherwise. For example, 16 px
                // becomes 11 px with font type 2 or 21 px with type 0, and 24 px becomes 14 or 34.
                float step = (textSize < 20.0F) ? 5.0F : 10.0F;
                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    // Text of 5 px or less gets a step of 0 and keeps its size, so shrinking never
                    // reaches zero. At 6 px, though, the full 5 px step still applies, leaving 1
                    // px.
                    profileText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? 0.0F : step));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    profileText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                } else {
                    profileText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                // The title comes from the item at the same index, so items must have an entry at
                // every position shown.
                profileText.setText(((SettingItem) settingsObjects.get(position)).title);
                if (advancedSettingActivity != null) {
                    advancedSettingActivity.applyFontForLocale(advancedSettingActivity, profileView);
                }
                return profileView;
            }
            case 1: {
                shareLocationView = inflate.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                TextView titleText = shareLocationView.findViewById(R.id.share_my_location_txt);
                TextView explainText = shareLocationView.findViewById(R.id.share_my_location_explain);
                // Title and explanation each get their own step from their own size. For example,
                // a 22 px title steps by 10 while a 14 px explanation steps by 5.
                float titleSize = titleText.getTextSize();
                float explainSize = explainText.getTextSize();

                float titleStep = (titleSize < 20.0F) ? 5.0F : 10.0F;
                float explainStep = (explainSize < 20.0F) ? 5.0F : 10.0F;

                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    // In this branch only explainText is sized here, from TextSizeUtil's return
                    // value. titleText is handed to the helper with its size and step, which use
                    // the same 5 px floor as the single-text rows.
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleStep, titleText, 0,
                                    explainSize, explainSize <= 5.0F ? 0.0F : explainStep));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    // The grow path passes the steps without the 5 px floor, since growing cannot
                    // reach zero.
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TextSizeUtil.increaseTextSize(titleSize, titleStep, titleText, 0, explainSize, explainStep));
                } else {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, explainSize);
                }

                titleText.setText(((SettingItem) settingsObjects.get(position)).title);
                explainText.setText(((SettingItem) settingsObjects.get(position)).subtitle);
                ImageView switchButton = shareLocationView.findViewById(R.id.location_switch_button);
                // The switch shows AppSettings.kioskMode.
                switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).kioskMode);

                if (advancedSettingActivity != null) {
                    advancedSettingActivity.applyFontForLocale(advancedSettingActivity, shareLocationView);
                }

                // A kiosk-mode policy that is non-null and not blank after trim locks the row: it
                // is disabled and drawn at half alpha. A null, empty or whitespace-only value
                // leaves the row enabled at full alpha.
                String kioskModePolicy = RootActivity.appConfig.kioskMode;
                if (kioskModePolicy != null && !kioskModePolicy.trim().equals("")) {
                    shareLocationView.setEnabled(false);
                    shareLocationView.setAlpha(0.5f);
                } else {
                    shareLocationView.setEnabled(true);
                    shareLocationView.setAlpha(1f);
                }
                return shareLocationView;
            }
            case 2: {
                // Only the exact string "true" hides this heading. A null, "TRUE" or any other
                // value builds the sub-heading from the item's title.
                String hideFlag = settingsState.hideExtraSettings;
                if (hideFlag != null && hideFlag.equals("true")) {
                    optionalHeadView = inflate.inflate(R.layout.em_custom_empty_cell, parent, false);
                } else {
                    optionalHeadView = inflate.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                    TextView headText = optionalHeadView.findViewById(R.id.sub_head_txt);
                    headText.setText(((SettingItem) settingsObjects.get(position)).title);
                    float textSize = headText.getTextSize();
                    float step = (textSize < 20.0F) ? 5.0F : 10.0F;

                    if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                        headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? 0.0F : step));
                    } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                        headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                    } else {
                        headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                }
                return optionalHeadView;
            }
            case 3: {
                // Same hide rule as position 2. When the row is shown, it uses the two-text switch
                // layout, and the switch reflects AppSettings.goToLogin.
                String hideFlag = settingsState.hideExtraSettings;
                if (hideFlag != null && hideFlag.equals("true")) {
                    optionalCellView = inflate.inflate(R.layout.em_custom_empty_cell, parent, false);
                } else {
                    optionalCellView = inflate.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                    TextView titleText = optionalCellView.findViewById(R.id.share_my_location_txt);
                    TextView explainText = optionalCellView.findViewById(R.id.share_my_location_explain);
                    float titleSize = titleText.getTextSize();
                    float explainSize = explainText.getTextSize();

                    float titleStep = (titleSize < 20.0F) ? 5.0F : 10.0F;
                    float explainStep = (explainSize < 20.0F) ? 5.0F : 10.0F;

                    if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                        explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleStep, titleText, 0,
                                        explainSize, explainSize <= 5.0F ? 0.0F : explainStep));
                    } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                        explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                TextSizeUtil.increaseTextSize(titleSize, titleStep, titleText, 0, explainSize, explainStep));
                    } else {
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                        explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, explainSize);
                    }

                    titleText.setText(((SettingItem) settingsObjects.get(position)).title);
                    explainText.setText(((SettingItem) settingsObjects.get(position)).subtitle);
                    ImageView switchButton = optionalCellView.findViewById(R.id.location_switch_button);
                    switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).goToLogin);
                }
                return optionalCellView;
            }
            case 4: {
                // A plain sub-heading. Positions 10, 16 and 22 build the same kind of row in the
                // same way.
                subHeadView = inflate.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                TextView headText = subHeadView.findViewById(R.id.sub_head_txt);
                float textSize = headText.getTextSize();
                float step = (textSize < 20.0F) ? 5.0F : 10.0F;

                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? 0.0F : step));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                } else {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                headText.setText(((SettingItem) settingsObjects.get(position)).title);
                if (advancedSettingActivity != null) {
                    advancedSettingActivity.applyFontForLocale(advancedSettingActivity, subHeadView);
                }
                return subHeadView;
            }
            case 5: {
                fastRetryView = inflate.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                TextView titleText = fastRetryView.findViewById(R.id.share_my_location_txt);
                TextView explainText = fastRetryView.findViewById(R.id.share_my_location_explain);
                float titleSize = titleText.getTextSize();
                float explainSize = explainText.getTextSize();

                float titleStep = (titleSize < 20.0F) ? 5.0F : 10.0F;
                float explainStep = (explainSize < 20.0F) ? 5.0F : 10.0F;

                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleStep, titleText, 0,
                                    explainSize, explainSize <= 5.0F ? 0.0F : explainStep));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TextSizeUtil.increaseTextSize(titleSize, titleStep, titleText, 0, explainSize, explainStep));
                } else {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, explainSize);
                }

                titleText.setText(((SettingItem) settingsObjects.get(position)).title);
                explainText.setText(((SettingItem) settingsObjects.get(position)).subtitle);
                ImageView switchButton = fastRetryView.findViewById(R.id.location_switch_button);
                // The switch shows AppSettings.fastRetry.
                switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).fastRetry);

                // Locked by appConfig.autoReconnect under the same non-blank rule as the
                // kiosk-mode row at position 1.
                String fastRetryPolicy = RootActivity.appConfig.autoReconnect;
                if (fastRetryPolicy != null && !fastRetryPolicy.trim().equals("")) {
                    fastRetryView.setEnabled(false);
                    fastRetryView.setAlpha(0.5f);
                } else {
                    fastRetryView.setEnabled(true);
                    fastRetryView.setAlpha(1f);
                }

                if (advancedSettingActivity != null) {
                    advancedSettingActivity.applyFontForLocale(advancedSettingActivity, fastRetryView);
                }
                return fastRetryView;
            }
            case 6:
            case 7:
            case 8:
            case 9:
            case 13:
            case 19:
            case 21: {
                // Seven positions share the two-text switch layout. Only the source of the switch
                // state differs, and the tests below pick it once sizing and texts are done.
                toggleView = inflate.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                TextView titleText = toggleView.findViewById(R.id.share_my_location_txt);
                TextView explainText = toggleView.findViewById(R.id.share_my_location_explain);
                float titleSize = titleText.getTextSize();
                float explainSize = explainText.getTextSize();

                float titleStep = (titleSize < 20.0F) ? 5.0F : 10.0F;
                float explainStep = (explainSize < 20.0F) ? 5.0F : 10.0F;

                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleStep, titleText, 0,
                                    explainSize, explainSize <= 5.0F ? 0.0F : explainStep));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TextSizeUtil.increaseTextSize(titleSize, titleStep, titleText, 0, explainSize, explainStep));
                } else {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, explainSize);
                }

                titleText.setText(((SettingItem) settingsObjects.get(position)).title);
                explainText.setText(((SettingItem) settingsObjects.get(position)).subtitle);
                ImageView switchButton = toggleView.findViewById(R.id.location_switch_button);

                // Position 13 uses outputSpeakerAutoOffEnabled, 19 uses inputDenoiserEnabled and
                // 21 uses micToSpeakerEnabled. Positions 6 to 9 are handled by the inner switch.
                if (position != 13) {
                    if (position != 19) {
                        if (position != 21) {
                            switch (position) {
                                case 6: {
                                    // Position 6 is the only row in this group that reads
                                    // PttRepository instead of AppSettings. It is also the only
                                    // one a policy can lock, through appConfig.useMobileOnly,
                                    // using the same non-blank rule.
                                    switchButton.setActivated(PttRepository.getInstance(advancedSettingActivity).isUseOnlyMobileNetwork());
                                    String mobileNetworkPolicy = RootActivity.appConfig.useMobileOnly;
                                    if (mobileNetworkPolicy != null && !mobileNetworkPolicy.trim().equals("")) {
                                        toggleView.setEnabled(false);
                                        toggleView.setAlpha(0.5f);
                                        break;
                                    }
                                    toggleView.setEnabled(true);
                                    toggleView.setAlpha(1f);
                                    break;
                                }
                                case 7:
                                    // Positions 7, 8 and 9 map to useOnlyTcpOnWifi,
                                    // useOnlyTcpOnMobile and useMulticast.
                                    switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).useOnlyTcpOnWifi);
                                    break;
                                case 8:
                                    switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).useOnlyTcpOnMobile);
                                    break;
                                case 9:
                                    switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).useMulticast);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).micToSpeakerEnabled);
                        }
                    } else {
                        switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).inputDenoiserEnabled);
                    }
                } else {
                    switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).outputSpeakerAutoOffEnabled);
                }

                if (advancedSettingActivity != null) {
                    advancedSettingActivity.applyFontForLocale(advancedSettingActivity, toggleView);
                }
                return toggleView;
            }
            case 10: {
                subHeadView = inflate.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                TextView headText = subHeadView.findViewById(R.id.sub_head_txt);
                float textSize = headText.getTextSize();
                float step = (textSize < 20.0F) ? 5.0F : 10.0F;

                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? 0.0F : step));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                } else {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                headText.setText(((SettingItem) settingsObjects.get(position)).title);
                if (advancedSettingActivity != null) {
                    advancedSettingActivity.applyFontForLocale(advancedSettingActivity, subHeadView);
                }
                return subHeadView;
            }
            case 11:
            case 12:
            case 18: {
                // Two-text radio rows for positions 11, 12 and 18; they are sized the same way as
                // the two-text switch rows.
                radioButton2View = inflate.inflate(R.layout.em_custom_push_to_talk_radio_button2, parent, false);
                TextView titleText = radioButton2View.findViewById(R.id.ptt_setting_title2);
                TextView explainText = radioButton2View.findViewById(R.id.ptt_sub_explain2);
                float titleSize = titleText.getTextSize();
                float explainSize = explainText.getTextSize();

                float titleStep = (titleSize < 20.0F) ? 5.0F : 10.0F;
                float explainStep = (explainSize < 20.0F) ? 5.0F : 10.0F;

                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleStep, titleText, 0,
                                    explainSize, explainSize <= 5.0F ? 0.0F : explainStep));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TextSizeUtil.increaseTextSize(titleSize, titleStep, titleText, 0, explainSize, explainStep));
                } else {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, explainSize);
                }

                titleText.setText(((SettingItem) settingsObjects.get(position)).title);
                explainText.setText(((SettingItem) settingsObjects.get(position)).subtitle);
                radioImage = radioButton2View.findViewById(R.id.ptt_setting_radio2);

                // A state of 1 marks the selected option and activates both the title and the
                // radio image. Any other value clears both, so a single item set to 1 gives one
                // selected row.
                if (((SettingItem) settingsObjects.get(position)).state == 1) {
                    titleText.setActivated(true);
                    radioImage.setActivated(true);
                } else {
                    titleText.setActivated(false);
                    radioImage.setActivated(false);
                }

                if (advancedSettingActivity != null) {
                    advancedSettingActivity.applyFontForLocale(advancedSettingActivity, radioButton2View);
                }
                return radioButton2View;
            }
            case 14:
            case 15:
            case 20:
            case 24:
            case 25: {
                // Single-text switch rows that share one layout. Below, 14 maps to
                // outputDenoiserEnabled, 15 to outputLpfEnabled, 20 to inputLpfEnabled, 24 to
                // networkLogging and 25 to developmentLogging.
                autoLoginView = inflate.inflate(R.layout.em_custom_my_account_auto_login, parent, false);
                TextView switchText = autoLoginView.findViewById(R.id.auto_login_txt);
                float textSize = switchText.getTextSize();
                float step = (textSize < 20.0F) ? 5.0F : 10.0F;

                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    switchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? 0.0F : step));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    switchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                } else {
                    switchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                switchText.setText(((SettingItem) settingsObjects.get(position)).title);
                ImageView switchButton = autoLoginView.findViewById(R.id.auto_login_switch_button);

                if (position == 14) {
                    switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).outputDenoiserEnabled);
                } else if (position == 15) {
                    switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).outputLpfEnabled);
                } else if (position == 20) {
                    switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).inputLpfEnabled);
                } else if (position == 24) {
                    switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).networkLogging);
                } else if (position == 25) {
                    switchButton.setActivated(AppSettings.getInstance(advancedSettingActivity).developmentLogging);
                }

                if (advancedSettingActivity != null) {
                    advancedSettingActivity.applyFontForLocale(advancedSettingActivity, autoLoginView);
                }
                return autoLoginView;
            }
            case 16: {
                subHeadView = inflate.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                TextView headText = subHeadView.findViewById(R.id.sub_head_txt);
                float textSize = headText.getTextSize();
                float step = (textSize < 20.0F) ? 5.0F : 10.0F;

                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? 0.0F : step));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                } else {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                headText.setText(((SettingItem) settingsObjects.get(position)).title);
                if (advancedSettingActivity != null) {
                    advancedSettingActivity.applyFontForLocale(advancedSettingActivity, subHeadView);
                }
                return subHeadView;
            }
            case 17: {
                // Single-text radio row using the same state == 1 rule as positions 11, 12 and 18.
                // It also overwrites radioImage.
                radioButtonView = inflate.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
                TextView titleText = radioButtonView.findViewById(R.id.ptt_setting_title);
                float textSize = titleText.getTextSize();
                float step = (textSize < 20.0F) ? 5.0F : 10.0F;

                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? 0.0F : step));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                } else {
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                titleText.setText(((SettingItem) settingsObjects.get(position)).title);

                radioImage = radioButtonView.findViewById(R.id.ptt_setting_radio);
                if (((SettingItem) settingsObjects.get(position)).state == 1) {
                    titleText.setActivated(true);
                    radioImage.setActivated(true);
                } else {
                    titleText.setActivated(false);
                    radioImage.setActivated(false);
                }

                if (advancedSettingActivity != null) {
                    advancedSettingActivity.applyFontForLocale(advancedSettingActivity, radioButtonView);
                }
                return radioButtonView;
            }
            case 22: {
                subHeadView = inflate.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                TextView headText = subHeadView.findViewById(R.id.sub_head_txt);
                float textSize = headText.getTextSize();
                float step = (textSize < 20.0F) ? 5.0F : 10.0F;

                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? 0.0F : step));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                } else {
                    headText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                headText.setText(((SettingItem) settingsObjects.get(position)).title);
                if (advancedSettingActivity != null) {
                    advancedSettingActivity.applyFontForLocale(advancedSettingActivity, subHeadView);
                }
                return subHeadView;
            }
            case 23: {
                // The item's title fills the explanation text, and the view is kept only in a
                // local rather than a field.
                View explainView = inflate.inflate(R.layout.em_custom_push_to_talk_explain, parent, false);
                TextView explainText = explainView.findViewById(R.id.ptt_setting_explain);
                float textSize = explainText.getTextSize();
                float step = (textSize < 20.0F) ? 5.0F : 10.0F;

                if (AppSettings.getInstance(advancedSettingActivity).listFontType == 2) {
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? 0.0F : step));
                } else if (AppSettings.getInstance(advancedSettingActivity).listFontType == 0) {
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + step);
                } else {
                    explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                explainText.setText(((SettingItem) settingsObjects.get(position)).title);
                return explainView;
            }
            default:
                // Positions outside 0 to 25 get convertView back unchanged, which can be null when
                // the list has no view to recycle.
                return convertView;
        }
    }
}
