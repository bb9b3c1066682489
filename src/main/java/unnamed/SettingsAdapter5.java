/*
 * Builds the rows of a video-quality settings list in one of two variants chosen by mode. getView
 * maps each position to a row kind: 0 is explanation text, 1 is resolution, 2 up to specialIndex -
 * 1 are radio rows taken from items, specialIndex is bitrate, specialIndex + 1 is frame rate, and
 * any later position is key-frame interval. Mode 0 inflates the plain layouts; any other mode
 * inflates the em_ layouts, rescales their text from AppSettings.listFontType and applies the
 * activity's locale font. The three numeric rows pass this adapter and a field index of 0, 1 or 2
 * to VideoFieldListener and RangeTextWatcher, and keep their views and input fields in public
 * fields here.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoQualitySettingActivity;
import com.lorletra.proptt.ui.view.BackPressEditText;

import java.util.ArrayList;

public final class SettingsAdapter5 extends BaseAdapter {

    /**
     * A value of 0 selects the plain variant in every method and any other value selects the
     * embedded variant; getCount, getItem and getItemId give the same result either way.
     */
    public final int mode;
    public LayoutInflater inflater;
    /**
     * The row fields hold the views built by the latest getView call for each row kind. getView
     * ignores convertView, so each call inflates a new row and overwrites the matching field.
     */
    public View explainView;
    public View pttView;
    public ImageView radioIcon;
    /**
     * Position of the bitrate row. Frame rate sits at specialIndex + 1, and radio rows fill
     * positions 2 through specialIndex - 1; for example, specialIndex 5 gives radio rows at 2, 3
     * and 4.
     */
    public int specialIndex;
    /**
     * getView casts this to the non-embedded VideoQualitySettingActivity in mode 0 and to the
     * embedded one otherwise.
     */
    public RootActivity activity;
    /**
     * Raw list of SettingItem, read by position: index 0 is the explanation, 1 is the resolution
     * label, and 2 up to specialIndex - 1 are the radio options.
     */
    public ArrayList items;

    /**
     * Only the mode is set here. inflater, items and activity are assigned from outside and must
     * be set before the list calls getCount or getView; a null items or inflater throws
     * NullPointerException there.
     */
    public SettingsAdapter5(int mode) {
        this.mode = mode;
    }

    /**
     * bitrateText seeds the field each time the row is rebuilt, so the field's current text is not
     * carried into a rebuilt row unless bitrateText is updated.
     */
    public View bitrateView;
    public BackPressEditText bitrateInput;
    public String bitrateText;

    /**
     * These fields play the same roles for the frame-rate row, which is built from the bitrate
     * layout with relabelled texts.
     */
    public View frameRateView;
    public BackPressEditText frameRateInput;
    public String frameRateText;

    /**
     * These fields play the same roles for the key-frame row, also built from the bitrate layout.
     */
    public View keyFrameView;
    public BackPressEditText keyFrameInput;
    public String keyFrameText;

    public View resolutionView;
    public TextView titleView;

    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                // Three rows are added beyond the items list; when specialIndex equals
                // items.size(), they are exactly the bitrate, frame-rate and key-frame rows. For
                // example, 6 items with specialIndex 6 give 9 rows, with the numeric rows at 6, 7
                // and 8.
                return items.size() + 3;
            default:
                return items.size() + 3;
        }
    }

    @Override
    public final Object getItem(int i) {
        switch (this.mode) {
            case 0:
                // Always null in both modes; rows read their data from items and the text fields,
                // not through getItem.
                return null;
            default:
                return null;
        }
    }

    @Override
    public final long getItemId(int i) {
        switch (this.mode) {
            case 0:
                // The position doubles as the row id in both modes.
                return (long) i;
            default:
                return (long) i;
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // For example, with specialIndex 4, position 3 fails i >= sp and becomes a radio row, 4 is
        // bitrate and 5 is frame rate. Position 6, or any higher one, builds another key-frame
        // row.
        switch (this.mode) {
            case 0:
                int sp = specialIndex;
                ArrayList arrayList = items;
                LayoutInflater layoutInflater = inflater;
                // Used only for getString in the frame-rate and key-frame rows, so a null activity
                // fails only when one of those rows is built.
                Context rootActivity = (VideoQualitySettingActivity) activity;
                if (i == 0) {
                    // The explanation row shows the title of the item at index 0.
                    explainView = layoutInflater.inflate(R.layout.custom_push_to_talk_explain, viewGroup, false);
                    ((TextView) ViewUtils.findChildView(explainView, R.id.ptt_setting_explain)).setText(((SettingItem) arrayList.get(i)).title);
                    return explainView;
                } else if (i != 1) {
                    // Here i is neither 0 nor 1, so for ordinary positions i <= 1 never holds. The
                    // split is purely i >= sp for the numeric rows versus 2 to sp - 1 for the
                    // radio rows.
                    if (i <= 1 || i >= sp) {
                        // Field index for the bitrate row's listeners; the frame-rate row passes 1
                        // and the key-frame row passes 2.
                        int i2 = 0;
                        if (i == sp) {
                            bitrateView = layoutInflater.inflate(R.layout.custom_video_bitrate_setting, viewGroup, false);
                            bitrateInput = (BackPressEditText) ViewUtils.findChildView(bitrateView, R.id.edit_input_bitrate);
                            // The text is appended to whatever the layout's field holds, before
                            // the length filter is installed. An initial text longer than four
                            // characters therefore stays whole, and only later edits are capped.
                            bitrateInput.append(bitrateText);
                            bitrateInput.setSingleLine();
                            bitrateInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            // Back press, editor action and text changes each get their own
                            // listener instance, all bound to this adapter and field index 0.
                            bitrateInput.setOnBackPressListener(new VideoFieldListener(this, i2));
                            bitrateInput.setOnEditorActionListener(new VideoFieldListener(this, i2));
                            bitrateInput.addTextChangedListener(new RangeTextWatcher(this, i2));
                            return bitrateView;
                        } else if (i == sp + 1) {
                            // Reuses the bitrate layout. The next lines replace its title, unit
                            // and description with the frame-rate strings, while the view ids keep
                            // their bitrate names.
                            frameRateView = layoutInflater.inflate(R.layout.custom_video_bitrate_setting, viewGroup, false);
                            TextView bitrateTitle = (TextView) ViewUtils.findChildView(frameRateView, R.id.txt_bitrate);
                            TextView kbps = (TextView) ViewUtils.findChildView(frameRateView, R.id.txt_kbps);
                            TextView bitrateComment = (TextView) ViewUtils.findChildView(frameRateView, R.id.txt_bitrate_comment);
                            bitrateTitle.setText(rootActivity.getString(R.string.FrameRate));
                            kbps.setText(rootActivity.getString(R.string.fps));
                            bitrateComment.setText(rootActivity.getString(R.string.FrameRateDescription));
                            frameRateInput = (BackPressEditText) ViewUtils.findChildView(frameRateView, R.id.edit_input_bitrate);
                            frameRateInput.append(frameRateText);
                            frameRateInput.setSingleLine();
                            // Frame rate and key-frame interval take at most two characters; the
                            // limit is again applied after the initial append.
                            frameRateInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                            frameRateInput.setOnBackPressListener(new VideoFieldListener(this, 1));
                            frameRateInput.setOnEditorActionListener(new VideoFieldListener(this, 1));
                            frameRateInput.addTextChangedListener(new RangeTextWatcher(this, 1));
                            return frameRateView;
                        } else {
                            // Every position above sp + 1 lands here, and each call replaces
                            // keyFrameView and keyFrameInput with a new key-frame row.
                            keyFrameView = layoutInflater.inflate(R.layout.custom_video_bitrate_setting, viewGroup, false);
                            TextView keyFrameTitle = (TextView) ViewUtils.findChildView(keyFrameView, R.id.txt_bitrate);
                            TextView seconds = (TextView) ViewUtils.findChildView(keyFrameView, R.id.txt_kbps);
                            TextView keyFrameComment = (TextView) ViewUtils.findChildView(keyFrameView, R.id.txt_bitrate_comment);
                            keyFrameTitle.setText(rootActivity.getString(R.string.KeyFrameRate));
                            seconds.setText(rootActivity.getString(R.string.seconds));
                            keyFrameComment.setText(rootActivity.getString(R.string.KeyFrameRateDescription));
                            keyFrameInput = (BackPressEditText) ViewUtils.findChildView(keyFrameView, R.id.edit_input_bitrate);
                            keyFrameInput.append(keyFrameText);
                            keyFrameInput.setSingleLine();
                            // The filter is built here but installed only after the listeners. It
                            // still follows append, so the initial text is not trimmed.
                            InputFilter[] filter = new InputFilter[]{new InputFilter.LengthFilter(2)};
                            keyFrameInput.setOnBackPressListener(new VideoFieldListener(this, 2));
                            keyFrameInput.setOnEditorActionListener(new VideoFieldListener(this, 2));
                            keyFrameInput.setFilters(filter);
                            keyFrameInput.addTextChangedListener(new RangeTextWatcher(this, 2));
                            return keyFrameView;
                        }
                    } else {
                        pttView = layoutInflater.inflate(R.layout.custom_push_to_talk_radio_button, viewGroup, false);
                        TextView title = (TextView) ViewUtils.findChildView(pttView, R.id.ptt_setting_title);
                        title.setText(((SettingItem) arrayList.get(i)).title);
                        // radioIcon is overwritten by every radio row built, so it refers only to
                        // the last one.
                        radioIcon = (ImageView) ViewUtils.findChildView(pttView, R.id.ptt_setting_radio);
                        // State 1 activates both the title and the radio icon; any other state
                        // deactivates both.
                        if (((SettingItem) arrayList.get(i)).state == 1) {
                            title.setActivated(true);
                            radioIcon.setActivated(true);
                        } else {
                            title.setActivated(false);
                            radioIcon.setActivated(false);
                        }
                        return pttView;
                    }
                } else {
                    // The resolution row shows the title of the item at index 1.
                    resolutionView = layoutInflater.inflate(R.layout.custom_video_quality_resolution, viewGroup, false);
                    TextView resolution = (TextView) ViewUtils.findChildView(resolutionView, R.id.txt_resolution);
                    resolution.setText(((SettingItem) arrayList.get(i)).title);
                    return resolutionView;
                }
            default:
                int sp2 = specialIndex;
                ArrayList arrayList2 = items;
                LayoutInflater layoutInflater2 = inflater;
                // In this variant, activity must be the embedded VideoQualitySettingActivity. The
                // same object is passed to AppSettings.getInstance to read listFontType in every
                // row.
                com.lorletra.proptt.embedded.ui.VideoQualitySettingActivity videoQualitySettingActivity =
                        (com.lorletra.proptt.embedded.ui.VideoQualitySettingActivity) activity;
                // listFontType 2 shrinks the text, 0 enlarges it, anything else keeps the layout size
                if (i == 0) {
                    explainView = layoutInflater2.inflate(R.layout.em_custom_push_to_talk_explain, viewGroup, false);
                    TextView explain = (TextView) ViewUtils.findChildView(explainView, R.id.ptt_setting_explain);
                    // getTextSize returns pixels and setTextSize(COMPLEX_UNIT_PX, ...) takes
                    // pixels. So the step is in pixels despite its name.
                    // E.g. 30 px becomes 20 under type 2 or 40 under type 0; 15 px moves by 5.
                    float textSize = explain.getTextSize();
                    float targetSp = 10;
                    // The test is in pixels: 19 px gets a step of 5, and 20 px gets a step of 10.
                    if (textSize < 20) {
                        targetSp = 5;
                    }
                    if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 2) {
                        // Under type 2, a size of 5 px or less is kept as it is. Above that, the
                        // step of 5 or 10 still leaves a size above zero.
                        float finalTextSize = !(textSize <= 5) ? targetSp : 0;
                        explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize - finalTextSize));
                    } else if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 0) {
                        explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize + targetSp));
                    } else {
                        explain.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                    explain.setText(((SettingItem) arrayList2.get(i)).title);
                    // The locale font is applied to the whole row after its size and text are set.
                    if (videoQualitySettingActivity != null) {
                        videoQualitySettingActivity.applyFontForLocale(videoQualitySettingActivity, explainView);
                    }
                    return explainView;
                } else if (i != 1) {
                    if (i <= 1 || i >= sp2) {
                        // Field index 0 for the bitrate listeners, as in mode 0.
                        int i3 = 0;
                        if (i == sp2) {
                            bitrateView = layoutInflater2.inflate(R.layout.em_custom_video_bitrate_setting, viewGroup, false);
                            TextView bitrateTitle = (TextView) ViewUtils.findChildView(bitrateView, R.id.txt_bitrate);
                            TextView kbps = (TextView) ViewUtils.findChildView(bitrateView, R.id.txt_kbps);
                            TextView bitrateComment = (TextView) ViewUtils.findChildView(bitrateView, R.id.txt_bitrate_comment);
                            float textSize = bitrateTitle.getTextSize();
                            float textSize2 = kbps.getTextSize();
                            float textSize3 = bitrateComment.getTextSize();
                            // Numeric rows step by 1 px below 20 px and by 10 px otherwise, chosen
                            // separately for the title, unit and description. For example, 24, 14
                            // and 12 px become 34, 15 and 13 under type 0, or 14, 13 and 11 under
                            // type 2.
                            float targetSp = textSize < 20 ? (float) 1 : (float) 10;
                            float targetSp2 = textSize2 < 20 ? (float) 1 : (float) 10;
                            float targetSp3 = textSize3 < 20 ? (float) 1 : (float) 10;
                            if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 2) {
                                // Each view keeps its size when it is at or below 5 px; above
                                // that, a step of 1 or 10 leaves it positive.
                                float finalTextSize3 = !(textSize3 <= 5) ? targetSp3 : 0;
                                float finalTextSize2 = !(textSize2 <= 5) ? targetSp2 : 0;
                                float finalTextSize = !(textSize <= 5) ? targetSp : 0;

                                bitrateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - finalTextSize);
                                kbps.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 - finalTextSize2);
                                bitrateComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 - finalTextSize3);
                            } else if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 0) {
                                bitrateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + targetSp);
                                kbps.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 + targetSp2);
                                bitrateComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 + targetSp3);
                            } else {
                                bitrateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                kbps.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                                bitrateComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
                            }
                            // Field setup matches the mode 0 bitrate row: the initial text is
                            // appended first, then the four-character limit is set, then the three
                            // listeners are added with index 0.
                            bitrateInput = (BackPressEditText) ViewUtils.findChildView(bitrateView, R.id.edit_input_bitrate);
                            bitrateInput.append(bitrateText);
                            bitrateInput.setSingleLine();
                            bitrateInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                            bitrateInput.setOnBackPressListener(new VideoFieldListener(this, i3));
                            bitrateInput.setOnEditorActionListener(new VideoFieldListener(this, i3));
                            bitrateInput.addTextChangedListener(new RangeTextWatcher(this, i3));
                            if (videoQualitySettingActivity != null) {
                                videoQualitySettingActivity.applyFontForLocale(videoQualitySettingActivity, bitrateView);
                            }
                            return bitrateView;
                        } else if (i == sp2 + 1) {
                            // Uses the same scaling as the bitrate row, applied to the layout's
                            // sizes before the frame-rate strings replace the text; setText does
                            // not change the size.
                            frameRateView = layoutInflater2.inflate(R.layout.em_custom_video_bitrate_setting, viewGroup, false);
                            TextView bitrateTitle = (TextView) ViewUtils.findChildView(frameRateView, R.id.txt_bitrate);
                            TextView kbps = (TextView) ViewUtils.findChildView(frameRateView, R.id.txt_kbps);
                            TextView bitrateComment = (TextView) ViewUtils.findChildView(frameRateView, R.id.txt_bitrate_comment);
                            float textSize = bitrateTitle.getTextSize();
                            float textSize2 = kbps.getTextSize();
                            float textSize3 = bitrateComment.getTextSize();
                            float targetSp = textSize < 20 ? (float) 1 : (float) 10;
                            float targetSp2 = textSize2 < 20 ? (float) 1 : (float) 10;
                            float targetSp3 = textSize3 < 20 ? (float) 1 : (float) 10;
                            if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 2) {
                                float finalTextSize3 = !(textSize3 <= 5) ? targetSp3 : 0;
                                float finalTextSize2 = !(textSize2 <= 5) ? targetSp2 : 0;
                                float finalTextSize = !(textSize <= 5) ? targetSp : 0;

                                bitrateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - finalTextSize);
                                kbps.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 - finalTextSize2);
                                bitrateComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 - finalTextSize3);
                            } else if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 0) {
                                bitrateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + targetSp);
                                kbps.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 + targetSp2);
                                bitrateComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 + targetSp3);
                            } else {
                                bitrateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                kbps.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                                bitrateComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
                            }
                            // The strings come from the activity field; the cast local refers to
                            // the same object.
                            bitrateTitle.setText(activity.getString(R.string.FrameRate));
                            kbps.setText(activity.getString(R.string.fps));
                            bitrateComment.setText(activity.getString(R.string.FrameRateDescription));
                            frameRateInput = (BackPressEditText) ViewUtils.findChildView(frameRateView, R.id.edit_input_bitrate);
                            frameRateInput.append(frameRateText);
                            frameRateInput.setSingleLine();
                            frameRateInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                            frameRateInput.setOnBackPressListener(new VideoFieldListener(this, 1));
                            frameRateInput.setOnEditorActionListener(new VideoFieldListener(this, 1));
                            frameRateInput.addTextChangedListener(new RangeTextWatcher(this, 1));
                            videoQualitySettingActivity.applyFontForLocale(videoQualitySettingActivity, frameRateView);
                            return frameRateView;
                        } else {
                            // Any position above sp2 + 1 builds a key-frame row with the same
                            // scaling and a two-character limit.
                            keyFrameView = layoutInflater2.inflate(R.layout.em_custom_video_bitrate_setting, viewGroup, false);
                            TextView bitrateTitle = (TextView) ViewUtils.findChildView(keyFrameView, R.id.txt_bitrate);
                            TextView kbps = (TextView) ViewUtils.findChildView(keyFrameView, R.id.txt_kbps);
                            TextView bitrateComment = (TextView) ViewUtils.findChildView(keyFrameView, R.id.txt_bitrate_comment);
                            float textSize = bitrateTitle.getTextSize();
                            float textSize2 = kbps.getTextSize();
                            float textSize3 = bitrateComment.getTextSize();
                            float targetSp = textSize < 20 ? (float) 1 : (float) 10;
                            float targetSp2 = textSize2 < 20 ? (float) 1 : (float) 10;
                            float targetSp3 = textSize3 < 20 ? (float) 1 : (float) 10;
                            if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 2) {
                                float finalTextSize3 = !(textSize3 <= 5) ? targetSp3 : 0;
                                float finalTextSize2 = !(textSize2 <= 5) ? targetSp2 : 0;
                                float finalTextSize = !(textSize <= 5) ? targetSp : 0;

                                bitrateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - finalTextSize);
                                kbps.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 - finalTextSize2);
                                bitrateComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 - finalTextSize3);
                            } else if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 0) {
                                bitrateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + targetSp);
                                kbps.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 + targetSp2);
                                bitrateComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 + targetSp3);
                            } else {
                                bitrateTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                                kbps.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                                bitrateComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
                            }
                            bitrateTitle.setText(activity.getString(R.string.KeyFrameRate));
                            kbps.setText(activity.getString(R.string.seconds));
                            bitrateComment.setText(activity.getString(R.string.KeyFrameRateDescription));
                            keyFrameInput = (BackPressEditText) ViewUtils.findChildView(keyFrameView, R.id.edit_input_bitrate);
                            keyFrameInput.append(keyFrameText);
                            keyFrameInput.setSingleLine();
                            // As in mode 0, this filter is installed after the append and after
                            // the listeners.
                            InputFilter[] filter = new InputFilter[]{new InputFilter.LengthFilter(2)};
                            keyFrameInput.setOnBackPressListener(new VideoFieldListener(this, 2));
                            keyFrameInput.setOnEditorActionListener(new VideoFieldListener(this, 2));
                            keyFrameInput.setFilters(filter);
                            keyFrameInput.addTextChangedListener(new RangeTextWatcher(this, 2));
                            videoQualitySettingActivity.applyFontForLocale(videoQualitySettingActivity, keyFrameView);
                            return keyFrameView;
                        }
                    } else {
                        pttView = layoutInflater2.inflate(R.layout.em_custom_push_to_talk_radio_button, viewGroup, false);
                        TextView title = (TextView) ViewUtils.findChildView(pttView, R.id.ptt_setting_title);
                        float textSize = title.getTextSize();
                        // Radio rows use the explanation row's steps: 5 px below 20 px and 10 px
                        // from 20 px up. For example, 18 px becomes 13 under type 2 or 23 under
                        // type 0, and 4 px stays 4 under type 2.
                        float targetSp = textSize < 20 ? (float) 5 : (float) 10;
                        if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 2) {
                            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize - (!(textSize <= 5) ? targetSp : 0)));
                        } else if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 0) {
                            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize + targetSp));
                        } else {
                            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        }
                        title.setText(((SettingItem) arrayList2.get(i)).title);
                        radioIcon = (ImageView) ViewUtils.findChildView(pttView, R.id.ptt_setting_radio);
                        // Selection display follows the same state rule as mode 0, with the title
                        // and icon toggled together.
                        if (((SettingItem) arrayList2.get(i)).state == 1) {
                            title.setActivated(true);
                            radioIcon.setActivated(true);
                        } else {
                            title.setActivated(false);
                            radioIcon.setActivated(false);
                        }
                        if (videoQualitySettingActivity != null) {
                            videoQualitySettingActivity.applyFontForLocale(videoQualitySettingActivity, pttView);
                        }
                        return pttView;
                    }
                } else {
                    resolutionView = layoutInflater2.inflate(R.layout.em_custom_video_quality_resolution, viewGroup, false);
                    TextView resolution = (TextView) ViewUtils.findChildView(resolutionView, R.id.txt_resolution);
                    float textSize = resolution.getTextSize();
                    // Uses the same 5 or 10 px steps as the radio rows; for example, 40 px becomes
                    // 30 under type 2 or 50 under type 0.
                    float targetSp = textSize < 20 ? (float) 5 : (float) 10;
                    if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 2) {
                        resolution.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize - (!(textSize <= 5) ? targetSp : 0)));
                    } else if (AppSettings.getInstance(videoQualitySettingActivity).listFontType == 0) {
                        resolution.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textSize + targetSp));
                    } else {
                        resolution.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    }
                    // The text is the title of the item at index 1; its size was settled just
                    // above from the layout value.
                    resolution.setText(((SettingItem) arrayList2.get(i)).title);
                    if (videoQualitySettingActivity != null) {
                        videoQualitySettingActivity.applyFontForLocale(videoQualitySettingActivity, resolutionView);
                    }
                    return resolutionView;
                }
        }
    }
}
