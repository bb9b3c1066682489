/*
 * List adapter built from SettingItem entries plus one trailing row that holds width and height
 * inputs. getView picks a row layout by position. Row 0 is explanation text, rows 1 and 5 share a
 * resolution label layout, rows 2 to 4, 6 and 7 are radio rows lit by state 1, and row 8 is the
 * size editor, whose inputs follow item 7's state. The viewType fixed at construction selects
 * between two layout sets; any nonzero value also rescales text from AppSettings.listFontType and
 * dims row 8 instead of recoloring it. items, inflater, widthText, heightText and, for nonzero
 * viewType, rootActivity must be set before the list asks for views.
 */
package unnamed;

import android.text.InputFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.UVCCameraSettingActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.view.BackPressEditText;

import java.util.ArrayList;

public final class SettingsAdapter2 extends BaseAdapter {
    public int selectedWidth;
    public int selectedHeight;
    /**
     * 0 selects the plain layouts; any other value selects the em_ layouts with font rescaling. It
     * is final, so one adapter never switches variants.
     */
    public final int viewType;
    /**
     * Like the other view fields here, this is overwritten by every getView call for its row kind,
     * so it points at the most recently inflated row, not at a fixed position.
     */
    public View cameraSettingView;
    public View explainView;
    public RootActivity rootActivity;
    public LayoutInflater inflater;
    /**
     * Appended to the freshly inflated width input each time row 8 is built; the input is
     * recreated on every rebuild, so this must hold the value to show.
     */
    public String widthText;
    public ImageView radioImage;
    public BackPressEditText heightInput;
    public View radioView;
    public TextView saveButton;
    public BackPressEditText widthInput;
    public View resolutionView;
    /**
     * Untyped list cast to SettingItem on each read. Positions 0 to 7 read their own entry and row
     * 8 reads entry 7, so all rows up to 8 need at least eight entries.
     */
    public ArrayList items;
    public String heightText;

    /**
     * Only viewType is set here; the other fields are assigned afterwards, and getCount throws if
     * items is still null.
     */
    public SettingsAdapter2(int viewType) {
        this.viewType = viewType;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // Both variants report one row more than items holds; with eight items that gives
        // positions 0 to 8, the last being the size editor, which has no entry of its own.
        switch (this.viewType) {
            case 0:
                return this.items.size() + 1;
            default:
                return this.items.size() + 1;
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        // Both variants return null, so no row data is exposed through the Adapter interface.
        switch (this.viewType) {
            case 0:
                return null;
            default:
                return null;
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever items is reordered or changed.
        switch (this.viewType) {
            case 0:
                return i;
            default:
                return i;
        }
    }

    /**
     * convertView is never reused for positions 0 to 8. Each call inflates a new row, so no
     * listeners or text from a previous row carry over, at the cost of one inflation per bind.
     */
    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Pixel steps for the rescaling below; in row 8 the two locals swap roles between the
        // width and height blocks.
        float bigLayout;
        float pxStep;
        switch (this.viewType) {
            case 0:
                switch (i) {
                    case 0:
                        // Explanation row: only the title of items[0] is shown.
                        View viewInflate = this.inflater.inflate(R.layout.custom_push_to_talk_explain, viewGroup, false);
                        this.explainView = viewInflate;
                        TextView textView = (TextView) ViewUtils.findView(viewInflate, R.id.ptt_setting_explain);
                        String i2 = ((SettingItem) this.items.get(i)).title;
                        textView.setText(i2);
                        return this.explainView;
                    case 1:
                    case 5:
                        // Positions 1 and 5 share this layout and show only their entry's title.
                        View viewInflate2 = this.inflater.inflate(R.layout.custom_video_quality_resolution, viewGroup, false);
                        this.resolutionView = viewInflate2;
                        TextView textView2 = (TextView) ViewUtils.findView(viewInflate2, R.id.txt_resolution);
                        String i3 = ((SettingItem) this.items.get(i)).title;
                        textView2.setText(i3);
                        return this.resolutionView;
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                        View viewInflate3 = this.inflater.inflate(R.layout.custom_push_to_talk_radio_button, viewGroup, false);
                        this.radioView = viewInflate3;
                        TextView textView3 = (TextView) ViewUtils.findView(viewInflate3, R.id.ptt_setting_title);
                        String i4 = ((SettingItem) this.items.get(i)).title;
                        textView3.setText(i4);
                        ImageView imageView = (ImageView) ViewUtils.findView(this.radioView, R.id.ptt_setting_radio);
                        this.radioImage = imageView;
                        // State 1 means selected, and both the title and the radio image are
                        // activated; any other value, including 0, clears both.
                        if (((SettingItem) this.items.get(i)).state == 1) {
                            textView3.setActivated(true);
                            imageView.setActivated(true);
                        } else {
                            textView3.setActivated(false);
                            imageView.setActivated(false);
                        }
                        return this.radioView;
                    case 8:
                        this.cameraSettingView = this.inflater.inflate(R.layout.custom_uvc_camera_setting, viewGroup, false);
                        TextView textView4 = (TextView) ViewUtils.findView(this.cameraSettingView, R.id.txt_width);
                        // The labels take one fixed color when item 7's state is 1 and another
                        // otherwise, so they visibly follow whether the inputs below are enabled.
                        if (((SettingItem) this.items.get(7)).state == 1) {
                            textView4.setTextColor(-16777216);
                        } else {
                            textView4.setTextColor(-3355444);
                        }
                        TextView textView5 = (TextView) ViewUtils.findView(this.cameraSettingView, R.id.txt_width_px);
                        if (((SettingItem) this.items.get(7)).state == 1) {
                            textView5.setTextColor(-16777216);
                        } else {
                            textView5.setTextColor(-3355444);
                        }
                        BackPressEditText backPressEditText = (BackPressEditText) ViewUtils.findView(this.cameraSettingView, R.id.edit_input_width);
                        this.widthInput = backPressEditText;
                        // The text is appended before the watcher is attached below, so loading
                        // widthText does not fire the watcher.
                        backPressEditText.append(this.widthText);
                        this.widthInput.setSingleLine();
                        // The input is editable only while item 7's state is 1.
                        this.widthInput.setEnabled(((SettingItem) this.items.get(7)).state == 1);
                        // LengthFilter(4) caps the input at four characters, so typing 12345 keeps
                        // 1234; with digits alone the largest entry is 9999.
                        this.widthInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        // Each helper gets this adapter and 0 to mark the width input; the height
                        // input gets 1 for the same three helpers.
                        this.widthInput.setOnBackPressListener(new WidthBackPressListener(this, 0));
                        this.widthInput.setOnEditorActionListener(new EditorActionHandler(this, 0));
                        this.widthInput.addTextChangedListener(new SizeTextWatcher(this, 0));
                        TextView textView6 = (TextView) ViewUtils.findView(this.cameraSettingView, R.id.txt_height);
                        if (((SettingItem) this.items.get(7)).state == 1) {
                            textView6.setTextColor(-16777216);
                        } else {
                            textView6.setTextColor(-3355444);
                        }
                        TextView textView7 = (TextView) ViewUtils.findView(this.cameraSettingView, R.id.txt_height_px);
                        if (((SettingItem) this.items.get(7)).state == 1) {
                            textView7.setTextColor(-16777216);
                        } else {
                            textView7.setTextColor(-3355444);
                        }
                        // Height wiring mirrors the width input: heightText is appended first,
                        // then the same filter and helpers are attached with 1.
                        BackPressEditText backPressEditText2 = (BackPressEditText) ViewUtils.findView(this.cameraSettingView, R.id.edit_input_height);
                        this.heightInput = backPressEditText2;
                        backPressEditText2.append(this.heightText);
                        this.heightInput.setSingleLine();
                        this.heightInput.setEnabled(((SettingItem) this.items.get(7)).state == 1);
                        this.heightInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        this.heightInput.setOnBackPressListener(new WidthBackPressListener(this, 1));
                        this.heightInput.setOnEditorActionListener(new EditorActionHandler(this, 1));
                        this.heightInput.addTextChangedListener(new SizeTextWatcher(this, 1));
                        return this.cameraSettingView;
                    default:
                        // Positions past 8 return the recycled view unchanged, which the list may
                        // pass as null.
                        return view;
                }
            default:
                switch (i) {
                    case 0:
                        // rootActivity must be a UVCCameraSettingActivity, or this cast throws
                        // ClassCastException.
                        RootActivity rootActivity = (UVCCameraSettingActivity) this.rootActivity;
                        View viewInflate4 = this.inflater.inflate(R.layout.em_custom_push_to_talk_explain, viewGroup, false);
                        this.explainView = viewInflate4;
                        TextView textView8 = (TextView) ViewUtils.findView(viewInflate4, R.id.ptt_setting_explain);
                        // getTextSize returns pixels and the setters below use COMPLEX_UNIT_PX, so
                        // each change is a pixel delta on the layout's own size.
                        float textSize = textView8.getTextSize();
                        // The step is 5 px under 20 px and 10 px from 20 up: 18 px becomes 13 when
                        // shrunk or 23 when grown, and 24 px becomes 14 or 34.
                        if (textSize < 20.0f) {
                            bigLayout = 5.0f;
                        } else {
                            bigLayout = 10.0f;
                        }
                        // listFontType 2 shrinks, 0 grows, and any other value sets the layout
                        // size back unchanged.
                        if (AppSettings.getInstance(rootActivity).listFontType == 2) {
                            // At 5 px or less the shrink step drops to 0, so 4 px stays 4 and text
                            // never reaches zero or a negative size; 6 px still shrinks to 1.
                            if (textSize <= 5.0f) {
                                bigLayout = 0.0f;
                            }
                            textView8.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - bigLayout);
                        } else if (AppSettings.getInstance(rootActivity).listFontType == 0) {
                            textView8.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + bigLayout);
                        } else {
                            textView8.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        }
                        textView8.setText(((SettingItem) this.items.get(i)).title);
                        // Font for the locale is applied after sizing and is skipped when the
                        // activity is null.
                        if (rootActivity != null) {
                            rootActivity.applyFontForLocale(rootActivity, this.explainView);
                        }
                        return this.explainView;
                    case 1:
                    case 5:
                        // The resolution row uses the same step rule, font setting and locale font
                        // pass as row 0.
                        RootActivity rootActivity2 = (UVCCameraSettingActivity) this.rootActivity;
                        View viewInflate5 = this.inflater.inflate(R.layout.em_custom_video_quality_resolution, viewGroup, false);
                        this.resolutionView = viewInflate5;
                        TextView textView9 = (TextView) ViewUtils.findView(viewInflate5, R.id.txt_resolution);
                        float textSize2 = textView9.getTextSize();
                        if (textSize2 < 20.0f) {
                            bigLayout = 5.0f;
                        } else {
                            bigLayout = 10.0f;
                        }
                        if (AppSettings.getInstance(rootActivity2).listFontType == 2) {
                            if (textSize2 <= 5.0f) {
                                bigLayout = 0.0f;
                            }
                            textView9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 - bigLayout);
                        } else if (AppSettings.getInstance(rootActivity2).listFontType == 0) {
                            textView9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2 + bigLayout);
                        } else {
                            textView9.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                        }
                        textView9.setText(((SettingItem) this.items.get(i)).title);
                        if (rootActivity2 != null) {
                            rootActivity2.applyFontForLocale(rootActivity2, this.resolutionView);
                        }
                        return this.resolutionView;
                    case 2:
                    case 3:
                    case 4:
                    case 6:
                    case 7:
                        // The radio row rescales its title like row 0, then applies the same
                        // state-1 activation as the plain variant.
                        RootActivity rootActivity3 = (UVCCameraSettingActivity) this.rootActivity;
                        View viewInflate6 = this.inflater.inflate(R.layout.em_custom_push_to_talk_radio_button, viewGroup, false);
                        this.radioView = viewInflate6;
                        TextView textView10 = (TextView) ViewUtils.findView(viewInflate6, R.id.ptt_setting_title);
                        float textSize3 = textView10.getTextSize();
                        if (textSize3 < 20.0f) {
                            bigLayout = 5.0f;
                        } else {
                            bigLayout = 10.0f;
                        }
                        if (AppSettings.getInstance(rootActivity3).listFontType == 2) {
                            if (textSize3 <= 5.0f) {
                                bigLayout = 0.0f;
                            }
                            textView10.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 - bigLayout);
                        } else if (AppSettings.getInstance(rootActivity3).listFontType == 0) {
                            textView10.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3 + bigLayout);
                        } else {
                            textView10.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize3);
                        }
                        textView10.setText(((SettingItem) this.items.get(i)).title);
                        ImageView imageView2 = (ImageView) ViewUtils.findView(this.radioView, R.id.ptt_setting_radio);
                        this.radioImage = imageView2;
                        if (((SettingItem) this.items.get(i)).state == 1) {
                            textView10.setActivated(true);
                            imageView2.setActivated(true);
                        } else {
                            textView10.setActivated(false);
                            imageView2.setActivated(false);
                        }
                        if (rootActivity3 != null) {
                            rootActivity3.applyFontForLocale(rootActivity3, this.radioView);
                        }
                        return this.radioView;
                    case 8:
                        RootActivity rootActivity4 = (UVCCameraSettingActivity) this.rootActivity;
                        this.cameraSettingView = this.inflater.inflate(R.layout.em_custom_uvc_camera_setting, viewGroup, false);
                        // Instead of recoloring labels, this variant dims the whole row to 30%
                        // opacity when item 7's state is not 1.
                        if (((SettingItem) this.items.get(7)).state == 1) {
                            this.cameraSettingView.setAlpha(1.0f);
                        } else {
                            this.cameraSettingView.setAlpha(0.3f);
                        }
                        TextView textView11 = (TextView) ViewUtils.findView(this.cameraSettingView, R.id.txt_width);
                        TextView textView12 = (TextView) ViewUtils.findView(this.cameraSettingView, R.id.txt_width_px);
                        float textSize4 = textView11.getTextSize();
                        float textSize5 = textView12.getTextSize();
                        // Row 8 uses steps of 1 px under 20 px and 10 px otherwise, worked out
                        // separately for the label and its px view. The second test is written the
                        // other way round but uses the same threshold.
                        if (textSize4 < 20.0f) {
                            bigLayout = 1.0f;
                        } else {
                            bigLayout = 10.0f;
                        }
                        if (textSize5 >= 20.0f) {
                            pxStep = 10.0f;
                        } else {
                            pxStep = 1.0f;
                        }
                        // When shrinking, a size of 5 px or less sets that view's own step to 0;
                        // the label and the px view are checked separately.
                        if (AppSettings.getInstance(rootActivity4).listFontType == 2) {
                            if (textSize4 <= 5.0f) {
                                bigLayout = 0.0f;
                            }
                            if (textSize5 <= 5.0f) {
                                pxStep = 0.0f;
                            }
                            // The helper receives the label's size and step, the label view and
                            // the unit, then the px view's size and step. Its return value becomes
                            // the px view's size.
                            textView12.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.shrinkTextSize(textSize4, bigLayout, textView11, TypedValue.COMPLEX_UNIT_PX, textSize5, pxStep));
                        } else if (AppSettings.getInstance(rootActivity4).listFontType == 0) {
                            textView12.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.growTextSize(textSize4, bigLayout, textView11, TypedValue.COMPLEX_UNIT_PX, textSize5, pxStep));
                        } else {
                            // With any other font setting, both views keep their layout sizes.
                            textView11.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize4);
                            textView12.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize5);
                        }
                        BackPressEditText backPressEditText3 = (BackPressEditText) ViewUtils.findView(this.cameraSettingView, R.id.edit_input_width);
                        this.widthInput = backPressEditText3;
                        backPressEditText3.append(this.widthText);
                        this.widthInput.setSingleLine();
                        this.widthInput.setEnabled(((SettingItem) this.items.get(7)).state == 1);
                        this.widthInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        this.widthInput.setOnBackPressListener(new WidthBackPressListener(this, 0));
                        this.widthInput.setOnEditorActionListener(new EditorActionHandler(this, 0));
                        this.widthInput.addTextChangedListener(new SizeTextWatcher(this, 0));
                        TextView textView13 = (TextView) ViewUtils.findView(this.cameraSettingView, R.id.txt_height);
                        TextView textView14 = (TextView) ViewUtils.findView(this.cameraSettingView, R.id.txt_height_px);
                        float textSize6 = textView13.getTextSize();
                        float textSize7 = textView14.getTextSize();
                        // In the height block pxStep holds the label's step and bigLayout the px
                        // view's step, the reverse of the width block. They are passed in the same
                        // argument order as above, so the label's values still come first.
                        if (textSize6 < 20.0f) {
                            pxStep = 1.0f;
                        } else {
                            pxStep = 10.0f;
                        }
                        if (textSize7 < 20.0f) {
                            bigLayout = 1.0f;
                        } else {
                            bigLayout = 10.0f;
                        }
                        if (AppSettings.getInstance(rootActivity4).listFontType == 2) {
                            if (textSize6 <= 5.0f) {
                                pxStep = 0.0f;
                            }
                            if (textSize7 <= 5.0f) {
                                bigLayout = 0.0f;
                            }
                            textView14.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.shrinkTextSize(textSize6, pxStep, textView13, TypedValue.COMPLEX_UNIT_PX, textSize7, bigLayout));
                        } else if (AppSettings.getInstance(rootActivity4).listFontType == 0) {
                            textView14.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.growTextSize(textSize6, pxStep, textView13, TypedValue.COMPLEX_UNIT_PX, textSize7, bigLayout));
                        } else {
                            textView13.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize6);
                            textView14.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize7);
                        }
                        // Height input wiring matches the width input, with heightText appended
                        // before the watcher and 1 passed to each helper.
                        BackPressEditText backPressEditText4 = (BackPressEditText) ViewUtils.findView(this.cameraSettingView, R.id.edit_input_height);
                        this.heightInput = backPressEditText4;
                        backPressEditText4.append(this.heightText);
                        this.heightInput.setSingleLine();
                        this.heightInput.setEnabled(((SettingItem) this.items.get(7)).state == 1);
                        this.heightInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                        this.heightInput.setOnBackPressListener(new WidthBackPressListener(this, 1));
                        this.heightInput.setOnEditorActionListener(new EditorActionHandler(this, 1));
                        this.heightInput.addTextChangedListener(new SizeTextWatcher(this, 1));
                        return this.cameraSettingView;
                    default:
                        // Positions past 8 return the recycled view unchanged.
                        return view;
                }
        }
    }
}
