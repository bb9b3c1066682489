/*
 * Builds the rows of a fixed-layout settings list from a list of SettingItem entries. It picks
 * each row's layout by position, not by item type: section headers, radio-style option rows, a
 * two-label row, two switch rows and three seek-bar rows. For every handled position, getView
 * inflates a fresh view and resizes its text by the AppSettings list font type. It then fills the
 * row from the item at that position and from pttSettings, preferences or switchFlags, and greys
 * out rows locked by RootActivity configuration. The last view built for each kind stays in a
 * public field, so the seek-bar fields point at whichever such row was bound most recently.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.VoicePTTActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

public final class PttSettingAdapter extends BaseAdapter {
    /**
     * Hosting screen, read for hdAudioAvailable, microNbAvailable, themeMode, resources and
     * applyFontForLocale. Rows 1, 2, 3 and 5 to 11 dereference it without a null check, so it must
     * be set before those rows are bound.
     */
    public VoicePTTActivity activity;
    /**
     * Label and seek bar shared by rows 21 and 23, which inflate the same layout. Each bind of
     * either row overwrites both fields, so they refer to whichever of the two was bound last.
     */
    public TextView ampText;
    public SeekBar ampSeekBar;
    /**
     * Seek bar of row 19, replaced each time that row is bound; its listener is constructed with
     * this adapter.
     */
    public SeekBar playSeekBar;
    /**
     * Most recent view inflated for each row kind. getView never reuses convertView for handled
     * positions, so these fields are reassigned on every bind rather than cached.
     */
    public View cellView, subHeadView, subHeadSecondView, twoLabelView, radioView, myLocationView, locationShareView, micAmpView, playAmpView;
    public LayoutInflater inflater;
    /**
     * Source of the play amplification, mic amplification and unlock delay values shown by rows
     * 19, 21 and 23.
     */
    public AppSettings pttSettings;
    /**
     * Raw list whose elements getView casts to SettingItem. Its index order must match the fixed
     * position layout, since a row's layout is chosen by position alone.
     */
    public ArrayList items;
    public TextView playText;
    public ImageView radioImage;
    /**
     * Read only by row 25, for its switch state.
     */
    public PttRepository preferences;
    public AudioRouter helper;
    /**
     * Only index 4 is read, by row 17, so the array needs at least five entries when that row is
     * bound or an ArrayIndexOutOfBoundsException is thrown.
     */
    public char[] switchFlags;

    /**
     * Dispatches purely on position. Headers are 0, 4, 12, 16, 18, 20, 22 and 24; radio rows are
     * 1, 2, 5 to 11 and 13 to 15. Row 3 is the two-label row, 17 and 25 are switch rows, and 19,
     * 21 and 23 are seek-bar rows.
     */
    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        float pttTitleSize;
        float sizeDelta;

        // Step in pixels used to resize text: 5 when the measured size is under 20 px, otherwise
        // 10. TextView.getTextSize reports pixels, which is why every setTextSize call below uses
        // COMPLEX_UNIT_PX.
        float fontScale;

        // fontSizeMode 2 shrinks the text, 0 enlarges it, anything else keeps it
        switch (position) {
            case 0:
            case 4:
            case 12:
            case 16:
                this.subHeadView = this.inflater.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                TextView view = this.subHeadView.findViewById(R.id.sub_head_txt);
                float fontSize = view.getTextSize();

                // Example: a header measured at 18 px gets a step of 5, becoming 13 px when shrunk
                // or 23 px when enlarged. At 32 px the step is 10, giving 22 px or 42 px.
                if(fontSize < 20)
                    fontScale = 5f;
                else
                    fontScale = 10f;

                if (AppSettings.getInstance(this.activity).listFontType == 2) {
                    // A size of 5 px or less is left as is when shrinking, e.g. 4 px stays 4 px.
                    // Above that, the result stays positive, since sizes under 20 lose 5 and
                    // larger ones lose 10.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize - (fontSize <= 5.0f ? 0.0f : fontScale));
                } else if (AppSettings.getInstance(this.activity).listFontType == 0) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize + fontScale);
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                }

                view.setText(((SettingItem) this.items.get(position)).title);
                if (this.activity != null) {
                    this.activity.applyFontForLocale(this.activity, this.subHeadView);
                }
                return this.subHeadView;
            case 1:
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // Rows 5, 6 and 7 depend on hdAudioAvailable and row 11 on microNbAvailable. When
                // the flag is false, the row becomes an empty cell and none of the title,
                // selection or lock logic below runs for it.
                if((position == 5 && !this.activity.hdAudioAvailable)||(position == 6 && !this.activity.hdAudioAvailable)||
                        (position == 7 && !this.activity.hdAudioAvailable)||(position == 11 && !this.activity.microNbAvailable)
                        ) {
                    this.cellView = this.inflater.inflate(R.layout.custom_empty_cell, parent, false);
                }else{
                    this.cellView = this.inflater.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
                    TextView pttTextTitle = (TextView) this.cellView.findViewById(R.id.ptt_setting_title);

                        // Same step rule as the headers: under 20 px the step is 5, otherwise 10,
                        // and nothing at 5 px or below is shrunk.
                        pttTitleSize = pttTextTitle.getTextSize();
                        if(pttTitleSize < 20)
                            fontScale = 5f;
                        else
                            fontScale = 10f;

                        if(AppSettings.getInstance(this.activity).listFontType == 2)
                            pttTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTitleSize - ((pttTitleSize <= 5) ? 0 : fontScale));
                        else if(AppSettings.getInstance(this.activity).listFontType == 0)
                            pttTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTitleSize + fontScale);
                        else
                            pttTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, pttTitleSize);

                    pttTextTitle.setText(((SettingItem) this.items.get(position)).title);
                    this.radioImage = (ImageView) this.cellView.findViewById(R.id.ptt_setting_radio);
                    // A state of 1 marks the selected option and any other value shows it
                    // unselected. The title and the radio image are activated together, so both
                    // show the same selection.
                    if (((SettingItem) this.items.get(position)).state == 1) {
                        pttTextTitle.setActivated(true);
                        this.radioImage.setActivated(true);
                    } else {
                        pttTextTitle.setActivated(false);
                        this.radioImage.setActivated(false);
                    }

                    // Rows 5 to 11 are greyed out and disabled when either audio quality lock is
                    // non-blank. The appConfig value is checked first. Null and whitespace-only
                    // values count as blank and leave the row enabled.
                    if(position == 5 || position == 6 || position == 7 ||
                        position == 8 || position == 9 || position == 10 || position == 11)
                    {
                        // Example: if audioQuality is non-blank the row is disabled at once and
                        // audioQualityLock is never read. If audioQuality is null or "  ",
                        // audioQualityLock alone decides.
                        String engineerExitedPassword = RootActivity.appConfig.audioQuality;
                        if(engineerExitedPassword != null && !engineerExitedPassword.trim().equals("")) {
                            this.cellView.setEnabled(false);
                            this.cellView.setAlpha(0.5f);
                        }else{
                            String scrambleMode = RootActivity.appContextHolder.audioQualityLock;
                            if (scrambleMode != null && !scrambleMode.trim().equals("")) {
                                this.cellView.setEnabled(false);
                                this.cellView.setAlpha(0.5f);
                            }else{
                                this.cellView.setEnabled(true);
                                this.cellView.setAlpha(1f);
                            }
                        }
                    }

                    // The parser is closed in the finally block whether or not parsing throws.
                    // Exceptions are only printed, so a failure here does not stop the row from
                    // being built.
                    XmlResourceParser resourceParser = this.activity.getResources().getXml(R.drawable.selector_ptt_button_setting_text);

                    try {
                        ColorStateList.createFromXml(this.activity.getResources(), resourceParser, this.activity.getTheme());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        resourceParser.close();
                    }

                    this.radioImage.setVisibility(View.VISIBLE);

                    this.activity.applyFontForLocale(this.activity, this.cellView);
                    // Row 2 is outside the 5 to 11 range, so this policy is its only lock. It
                    // stays enabled when videoPttPolicy is null or trims to "1", e.g. " 1 ". Any
                    // other value, including "", disables and dims it.
                    if (position == 2) {
                        String contextScrambleMode =RootActivity.appContextHolder.videoPttPolicy;
                        if(contextScrambleMode != null && !contextScrambleMode.trim().equals("1")) {
                            this.cellView.setEnabled(false);
                            this.cellView.setAlpha(0.5f);
                        }else{
                            this.cellView.setEnabled(true);
                            this.cellView.setAlpha(1f);
                        }
                    }
                }
                // Either the empty cell or the filled radio row, depending on the availability
                // check above.
                return this.cellView;
            case 3:
                // Row 3 shows a title and a content label; only the content label is coloured by
                // the channel colour setting.
                this.twoLabelView = this.inflater.inflate(R.layout.em_custom_cell_two_label, parent, false);
                TextView twoLabelTextTitle = (TextView) this.twoLabelView.findViewById(R.id.text_title);
                TextView twoLabelTextContent = (TextView) this.twoLabelView.findViewById(R.id.text_content);
                // The content colour follows the ordinal of normalChannelColor. Ordinals 0 to 5
                // pick a colour from the light or dark palette, and 6 picks the shared black
                // colour in both themes. Any other ordinal, or a theme mode other than these two,
                // keeps the colour from the layout.
                if(this.activity.themeMode.equals(ThemeMode.LightTheme)) {
                    switch (PttRepository.getInstance(this.activity).normalChannelColor.ordinal()){
                        case 0:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_light_button_color, this.activity.getTheme()));
                            break;
                        case 1:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_light_orange_button_color, this.activity.getTheme()));
                            break;
                        case 2:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_light_yellow_button_color, this.activity.getTheme()));
                            break;
                        case 3:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_light_green_button_color, this.activity.getTheme()));
                            break;
                        case 4:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_light_purple_button_color, this.activity.getTheme()));
                            break;
                        case 5:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_light_pink_button_color, this.activity.getTheme()));
                            break;
                        case 6:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_black_button_color, this.activity.getTheme()));
                            break;
                        default:
                            break;
                    }
                } else if(this.activity.themeMode.equals(ThemeMode.DarkTheme)) {
                    switch (PttRepository.getInstance(this.activity).normalChannelColor.ordinal()){
                        case 0:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_dark_button_color, this.activity.getTheme()));
                            break;
                        case 1:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_dark_orange_button_color, this.activity.getTheme()));
                            break;
                        case 2:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_dark_yellow_button_color, this.activity.getTheme()));
                            break;
                        case 3:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_dark_green_button_color, this.activity.getTheme()));
                            break;
                        case 4:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_dark_purple_button_color, this.activity.getTheme()));
                            break;
                        case 5:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_dark_pink_button_color, this.activity.getTheme()));
                            break;
                        case 6:
                            twoLabelTextContent.setTextColor(this.activity.getResources().getColor(R.color.popup_black_button_color, this.activity.getTheme()));
                            break;
                        default:
                            break;
                    }
                }

                // Title and content are measured separately and each gets its own step. Example: a
                // 16 px title and a 24 px content label give fontScale 5 and sizeDelta 10.
                float textSize1 = twoLabelTextTitle.getTextSize();
                float textSize2 = twoLabelTextContent.getTextSize();
                if(textSize1 < 20)
                    fontScale = 5f;
                else
                    fontScale = 10f;

                if(textSize2 < 20)
                    sizeDelta = 5f;
                else
                    sizeDelta = 10f;

                // In shrink mode, each step is zeroed for sizes of 5 px or less before being
                // passed in; in enlarge mode both steps pass unchanged. TextSizeUtil also receives
                // the title view, and only its return value is applied here, to the content label.
                if(AppSettings.getInstance(this.activity).listFontType == 2)
                    twoLabelTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.adjustTextSizeWithMin(textSize1, (textSize1 <= 5) ? 0 : fontScale, twoLabelTextTitle, 0, textSize2, (textSize2 <= 5) ? 0 : sizeDelta));
                else if(AppSettings.getInstance(this.activity).listFontType == 0)
                    twoLabelTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.adjustTextSize(textSize1, fontScale, twoLabelTextTitle, 0, textSize2, sizeDelta));
                else {
                    // With no resize mode both labels are set back to their measured sizes
                    // explicitly, unlike the other two branches, which set only the content size
                    // here.
                    twoLabelTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize1);
                    twoLabelTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                }

                twoLabelTextTitle.setText(((SettingItem) this.items.get(position)).title);
                twoLabelTextContent.setText(((SettingItem) this.items.get(position)).subtitle);
                if (this.activity != null) {
                    this.activity.applyFontForLocale(this.activity, this.twoLabelView);
                }
                return this.twoLabelView;
            case 13:
            case 14:
            case 15:
                // Rows 13 to 15 reuse the radio layout of rows 1 to 11 but skip the availability
                // check and the XML selector parsing.
                this.radioView = this.inflater.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
                TextView radioViewTextTitle = (TextView) this.radioView.findViewById(R.id.ptt_setting_title);
                float radioViewTextSize = radioViewTextTitle.getTextSize();
                if(radioViewTextSize < 20)
                    fontScale = 5f;
                else
                    fontScale = 10f;

                if(AppSettings.getInstance(this.activity).listFontType == 2)
                    radioViewTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, radioViewTextSize - ((radioViewTextSize <= 5) ? 0 : fontScale));
                else if(AppSettings.getInstance(this.activity).listFontType == 0)
                    radioViewTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, radioViewTextSize + fontScale);
                else
                    radioViewTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, radioViewTextSize);

                radioViewTextTitle.setText(((SettingItem) this.items.get(position)).title);
                this.radioImage = (ImageView) this.radioView.findViewById(R.id.ptt_setting_radio);
                // As with the earlier radio rows, a state of 1 activates both the title and the
                // radio image.
                if (((SettingItem) this.items.get(position)).state == 1) {
                    radioViewTextTitle.setActivated(true);
                    this.radioImage.setActivated(true);
                } else {
                    radioViewTextTitle.setActivated(false);
                    this.radioImage.setActivated(false);
                }

                if (this.activity != null) {
                    this.activity.applyFontForLocale(this.activity, this.radioView);
                }

                // A single lock governs rows 13 to 15: a videoQualityLock that is non-blank after
                // trimming disables and dims them, while null or whitespace-only leaves them
                // enabled.
                String contextSpeakerSet = RootActivity.appContextHolder.videoQualityLock;
                if(contextSpeakerSet != null && !contextSpeakerSet.trim().equals("")) {
                    this.radioView.setEnabled(false);
                    this.radioView.setAlpha(0.5f);
                }else{
                    this.radioView.setEnabled(true);
                    this.radioView.setAlpha(1f);
                }

                return this.radioView;
            case 17:
                this.myLocationView = this.inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                TextView myLocationTextTitle = (TextView) this.myLocationView.findViewById(R.id.share_my_location_txt);
                TextView myLocationTextContent = (TextView) this.myLocationView.findViewById(R.id.share_my_location_explain);
                ImageView myLocationSwitchView = (ImageView) this.myLocationView.findViewById(R.id.location_switch_button);

                // Same two-step sizing as row 3: the title and the explanation are measured
                // separately and handed to TextSizeUtil in the two resize modes.
                float myLocationTitleTextSize = myLocationTextTitle.getTextSize();
                float myLocationContentTextSize = myLocationTextContent.getTextSize();
                if(myLocationTitleTextSize < 20)
                    fontScale = 5f;
                else
                    fontScale = 10f;

                if(myLocationContentTextSize < 20)
                    sizeDelta = 5f;
                else
                    sizeDelta = 10f;

                if(AppSettings.getInstance(this.activity).listFontType == 2)
                    myLocationTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.adjustTextSizeWithMin(myLocationTitleTextSize, (myLocationTitleTextSize <= 5) ? 0 : fontScale, myLocationTextTitle, 0, myLocationContentTextSize, (myLocationContentTextSize <= 5) ? 0 : sizeDelta));
                else if(AppSettings.getInstance(this.activity).listFontType == 0)
                    myLocationTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.adjustTextSize(myLocationTitleTextSize, fontScale, myLocationTextTitle, 0, myLocationContentTextSize, sizeDelta));
                else {
                    myLocationTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, myLocationTitleTextSize);
                    myLocationTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, myLocationContentTextSize);
                }

                myLocationTextTitle.setText(((SettingItem) this.items.get(position)).title);
                myLocationTextContent.setText(((SettingItem) this.items.get(position)).subtitle);

                // The character '1' at index 4 shows the switch off; any other character,
                // including '0', shows it on.
                if(switchFlags[4] == '1')
                    myLocationSwitchView.setActivated(false);
                else
                    myLocationSwitchView.setActivated(true);

                if (this.activity != null) {
                    this.activity.applyFontForLocale(this.activity, this.myLocationView);
                }
                return this.myLocationView;
            case 18:
            case 20:
            case 22:
            case 24:
                // Second group of section headers, built exactly like positions 0, 4, 12 and 16
                // but kept in their own field.
                this.subHeadSecondView = this.inflater.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                TextView secondSubHeadText = this.subHeadSecondView.findViewById(R.id.sub_head_txt);
                float secondSubHeadSize = secondSubHeadText.getTextSize();

                if(secondSubHeadSize < 20)
                    fontScale = 5f;
                else
                    fontScale = 10f;

                if (AppSettings.getInstance(this.activity).listFontType == 2) {
                    secondSubHeadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondSubHeadSize - (secondSubHeadSize <= 5.0f ? 0.0f : fontScale));
                } else if (AppSettings.getInstance(this.activity).listFontType == 0) {
                    secondSubHeadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondSubHeadSize + fontScale);
                } else {
                    secondSubHeadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondSubHeadSize);
                }

                secondSubHeadText.setText(((SettingItem) this.items.get(position)).title);
                if (this.activity != null) {
                    this.activity.applyFontForLocale(this.activity, this.subHeadSecondView);
                }
                return this.subHeadSecondView;
            case 19:
                this.playAmpView = this.inflater.inflate(R.layout.em_custom_voice_ptt_play_amp, parent, false);
                TextView playAmpTextTitle = (TextView) this.playAmpView.findViewById(R.id.play_amp_explain);
                this.playText = (TextView) this.playAmpView.findViewById(R.id.txt_play);

                // Only the explanation label is resized; the percentage label keeps its layout
                // size.
                float playAmpTitleTextSize = playAmpTextTitle.getTextSize();

                if(playAmpTitleTextSize < 20)
                    fontScale = 5f;
                else
                    fontScale = 10f;

                if(AppSettings.getInstance(this.activity).listFontType == 2)
                    playAmpTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, playAmpTitleTextSize - ((playAmpTitleTextSize <= 5) ? 0 : fontScale));
                else if(AppSettings.getInstance(this.activity).listFontType == 0)
                    playAmpTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, playAmpTitleTextSize + fontScale);
                else
                    playAmpTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, playAmpTitleTextSize);

                this.playSeekBar = (SeekBar) this.playAmpView.findViewById(R.id.seekBar_play);

                playAmpTextTitle.setText(((SettingItem) this.items.get(position)).subtitle);
                // The label and the bar both come from playAmp; e.g. 40 shows "40 %" and progress
                // 40. SeekBar clamps setProgress to its range, so the bar can differ from the
                // label when the stored value is out of range.
                this.playText.setText(this.pttSettings.playAmp + " %");
                this.playSeekBar.setProgress(this.pttSettings.playAmp);

                // The thumb turns red when progress is above zero and white at zero. Reading
                // getProgress after setProgress uses the clamped value, and SRC_IN recolours the
                // thumb while keeping its shape.
                if(this.playSeekBar.getProgress() > 0)
                    this.playSeekBar.getThumb().setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_IN);
                else
                    this.playSeekBar.getThumb().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);

                // The listener is constructed with this adapter and 0; rows 21 and 23 pass 1 and 2
                // to the same listener class.
                this.playSeekBar.setOnSeekBarChangeListener(new AmplificationSeekListener(this, 0));
                if (this.activity != null) {
                    this.activity.applyFontForLocale(this.activity, this.playAmpView);
                }
                return this.playAmpView;
            case 21:
                this.micAmpView = this.inflater.inflate(R.layout.em_custom_voice_ptt_mic_amp, parent, false);
                // Row 21 assigns the shared ampText and ampSeekBar fields, so a later bind of row
                // 23 replaces them.
                this.ampText = (TextView) this.micAmpView.findViewById(R.id.txt_amp);
                this.ampSeekBar = (SeekBar) this.micAmpView.findViewById(R.id.seekBar_amp);
                TextView micTextTitle = (TextView) this.micAmpView.findViewById(R.id.mic_amp_explain);

                float micTitleTextSize = micTextTitle.getTextSize();

                if(micTitleTextSize < 20)
                    fontScale = 5f;
                else
                    fontScale = 10f;

                if(AppSettings.getInstance(this.activity).listFontType == 2)
                    micTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, micTitleTextSize - ((micTitleTextSize <= 5) ? 0 : fontScale));
                else if(AppSettings.getInstance(this.activity).listFontType == 0)
                    micTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, micTitleTextSize + fontScale);
                else
                    micTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, micTitleTextSize);

                // Example: a micAmp of 75 shows "75 %" and sets progress 75, before the thumb
                // colour is chosen from that progress.
                this.ampText.setText(this.pttSettings.micAmp + " %");
                this.ampSeekBar.setProgress(this.pttSettings.micAmp);
                micTextTitle.setText(((SettingItem) this.items.get(position)).subtitle);

                if(this.ampSeekBar.getProgress() > 0)
                    this.ampSeekBar.getThumb().setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_IN);
                else
                    this.ampSeekBar.getThumb().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);

                this.ampSeekBar.setOnSeekBarChangeListener(new AmplificationSeekListener(this, 1));
                if (this.activity != null) {
                    this.activity.applyFontForLocale(this.activity, this.micAmpView);
                }

                return this.micAmpView;
            case 23:
                // Row 23 reuses the mic amplification layout and the same ampText and ampSeekBar
                // fields for the unlock delay. After it is bound, those fields no longer refer to
                // row 21's widgets.
                this.micAmpView = this.inflater.inflate(R.layout.em_custom_voice_ptt_mic_amp, parent, false);
                this.ampText = (TextView) this.micAmpView.findViewById(R.id.txt_amp);
                this.ampSeekBar = (SeekBar) this.micAmpView.findViewById(R.id.seekBar_amp);
                TextView unlockTextTitle = (TextView) this.micAmpView.findViewById(R.id.mic_amp_explain);

                float unlockTitleTextSize = unlockTextTitle.getTextSize();

                if(unlockTitleTextSize < 20)
                    fontScale = 5f;
                else
                    fontScale = 10f;

                if(AppSettings.getInstance(this.activity).listFontType == 2)
                    unlockTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, unlockTitleTextSize - ((unlockTitleTextSize <= 5) ? 0 : fontScale));
                else if(AppSettings.getInstance(this.activity).listFontType == 0)
                    unlockTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, unlockTitleTextSize + fontScale);
                else
                    unlockTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, unlockTitleTextSize);

                // the seek bar works in steps of 10 ms
                this.ampSeekBar.setProgress(this.pttSettings.unlockDelay / 10);
                // Example: an unlockDelay of 250 gives progress 25 and "250ms", and 1000 gives
                // progress 100 and "1sec". Integer division drops the remainder, so 255 still
                // gives progress 25 while the label reads "255ms".
                if(this.pttSettings.unlockDelay > 999) {
                    this.ampText.setText("1sec");
                }else {
                    this.ampText.setText(this.pttSettings.unlockDelay + "ms");
                }

                unlockTextTitle.setText(((SettingItem) this.items.get(position)).subtitle);

                // The thumb colour follows progress, not the label. A delay under 10 ms, such as
                // 5, gives progress 0 and a white thumb while the label shows "5ms".
                if(this.ampSeekBar.getProgress() > 0)
                    this.ampSeekBar.getThumb().setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_IN);
                else
                    this.ampSeekBar.getThumb().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);

                // Index 2 here, against 0 for row 19 and 1 for row 21.
                this.ampSeekBar.setOnSeekBarChangeListener(new AmplificationSeekListener(this, 2));
                if (this.activity != null) {
                    this.activity.applyFontForLocale(this.activity, this.micAmpView);
                }
                return this.micAmpView;
            case 25:
                // Row 25 reuses the row 17 layout, but its switch state comes from preferences
                // instead of switchFlags.
                String locationTextTitle = ((SettingItem) this.items.get(position)).title;
                String locationTextContent = ((SettingItem) this.items.get(position)).subtitle;

                this.locationShareView = this.inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                TextView myLocationShareTextTitle = (TextView) this.locationShareView.findViewById(R.id.share_my_location_txt);
                TextView myLocationShareTextContent = (TextView) this.locationShareView.findViewById(R.id.share_my_location_explain);

                float myLocationShareTitleTextSize = myLocationShareTextTitle.getTextSize();
                float myLocationShareContentTextSize = myLocationShareTextContent.getTextSize();
                if(myLocationShareTitleTextSize < 20)
                    fontScale = 5f;
                else
                    fontScale = 10f;

                if(myLocationShareContentTextSize < 20)
                    sizeDelta = 5f;
                else
                    sizeDelta = 10f;

                // Same sizing rule as rows 3 and 17: steps are zeroed at 5 px or less when
                // shrinking, and the TextSizeUtil result is applied to the content label.
                if(AppSettings.getInstance(this.activity).listFontType == 2)
                    myLocationShareTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.adjustTextSizeWithMin(myLocationShareTitleTextSize, (myLocationShareTitleTextSize <= 5) ? 0 : fontScale, myLocationShareTextTitle, 0, myLocationShareContentTextSize, (myLocationShareContentTextSize <= 5) ? 0 : sizeDelta));
                else if(AppSettings.getInstance(this.activity).listFontType == 0)
                    myLocationShareTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.adjustTextSize(myLocationShareTitleTextSize, fontScale, myLocationShareTextTitle, 0, myLocationShareContentTextSize, sizeDelta));
                else {
                    myLocationShareTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, myLocationShareTitleTextSize);
                    myLocationShareTextContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, myLocationShareContentTextSize);
                }

                ImageView myLocationShareSwitchView = (ImageView) this.locationShareView.findViewById(R.id.location_switch_button);
                myLocationShareTextTitle.setText(locationTextTitle);
                myLocationShareTextContent.setText(locationTextContent);

                // The stored "KEY_SPEAKER" value drives the switch, with true passed as the
                // default for when none is stored.
                boolean locationToggle = this.preferences.getBooleanPref("KEY_SPEAKER", true);

                myLocationShareSwitchView.setActivated(locationToggle);

                if (this.activity != null) {
                    this.activity.applyFontForLocale(this.activity, this.locationShareView);
                }
                return this.locationShareView;
            default:
                // Any other position returns the convertView it was given, with nothing bound to
                // it.
                return convertView;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves, so they remain meaningful only while items keeps its
        // order.
        return i;
    }

    @Override
    public int getCount() {
        // The row count follows the list size. Positions past 25 reach getView's default branch,
        // and a shorter list simply leaves out the later rows.
        return this.items.size();
    }

}
