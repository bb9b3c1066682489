/*
 * Builds the rows of a ListView of video-sharing settings. getView picks a layout by fixed row
 * position and inflates it fresh on each call. It fills the title and subtitle from the matching
 * SettingItem, then shows flags from AppSettings and the global config holders as activated,
 * enabled or faded states. Every row scales its text by the list font type (2 shrinks, 0 enlarges,
 * anything else keeps the layout size) and then gets the activity's locale font. Clicks go to
 * SettingsClickListener and ButtonClickListener, which get this adapter, and the USB camera row
 * fills a device spinner and, once per expansion, scrolls the list and asks for a full rebind.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.VideoShareSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

public final class VideoShareSettingAdapter extends BaseAdapter {
  /**
   * Row data read directly by list position; its size is the row count, but only positions 0 to 19
   * have a layout, so any further entries fall through to the default branch of getView.
   */
  public ArrayList<SettingItem> items;
  public LayoutInflater inflater;
  /**
   * Switch image of the most recently built USB camera row; it is reassigned each time position 18
   * is built.
   */
  public ImageView locationSwitch;
  public VideoShareSettingActivity activity;
  /**
   * Each View field here holds the row last inflated for its kind and is replaced on every getView
   * call for that kind; some kinds cover several positions, such as myLocationView for rows 0 and
   * 1 or subHeadView for the four section headers.
   */
  public View subHeadView;
  public View generalSettingView;
  public View pttRadioView;
  public View directSettingView;
  public View locationView;
  public View locationSendView;
  public View storageView;
  public View storageLocationView;
  public View usbCameraView;
  /**
   * True once the list has been scrolled for the current expansion of the USB camera section;
   * cleared whenever that row is built with the switch off, so the next expansion scrolls again.
   */
  private boolean usbSectionScrolled;
  public View myLocationView;
  /**
   * Radio image of the last built radio row, from positions 3 to 8.
   */
  public ImageView radioButton;
  public AppSettings appSettings;
  public PttRepository sharedState;
  /**
   * Device picker of the last built USB camera row; a new spinner is looked up on every build of
   * position 18.
   */
  public Spinner deviceSpinner;
  /**
   * Source of the USB device list, queried only while the USB camera section is shown.
   */
  public UsbCameraController deviceManager;

  /**
   * Counts every SettingItem, whether or not its position has a layout below.
   */
  @Override
  public final int getCount() {return this.items.size();}

  /**
   * Gives no item object; rows read their SettingItem straight from items by position.
   */
  @Override
  public final Object getItem(int position){return null;}

  /**
   * The position doubles as the row id.
   */
  @Override
  public final long getItemId(int position){return position;}

  /**
   * Inflates a new row on every call and never reuses convertView, except that positions outside
   * the switch return convertView unchanged, which may be null.
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    UsbCameraController deviceManager = this.deviceManager;
    AppSettings appSettings = this.appSettings;
    LayoutInflater inflater = this.inflater;
    ArrayList<SettingItem> items = this.items;
    VideoShareSettingActivity activity = this.activity;
    // noDelta and delta are the steps for text views resized on their own; delta starts at 10 px
    // and a branch drops it to 5 px when its view's text is under 20 px. Only one branch runs per
    // call, so a lowered delta never leaks into another row.
    float noDelta = 0.0F;
    float delta = 10.0F;
    switch (position)
    {
      // Rows 0 and 1 share the two-line switch layout and differ only in the flag shown and the
      // listener code.
      case 0:
      case 1:
      {
        String title = items.get(position).title;
        String subtitle = items.get(position).subtitle;
        TextView titleView = (TextView) (this.myLocationView = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent,
                false)).findViewById(R.id.share_my_location_txt);
        TextView explainView = (TextView) this.myLocationView.findViewById(R.id.share_my_location_explain);
        float titleSize = titleView.getTextSize();
        float explainSize = explainView.getTextSize();
        // Rows 0 and 1 use a step of 2 px for text under 20 px, where other rows use 5 px; a 16 px
        // title gets a step of 2, a 24 px title a step of 10.
        float titleDelta;
        if (titleSize < 20.0F)
          titleDelta = 2.0F;
        else
          titleDelta = 10.0F;
        float explainDelta;
        if (explainSize < 20.0F)
          explainDelta = 2.0F;
        else
          explainDelta = 10.0F;
        // For font type 2 the helper receives the title view with its size and step, and its
        // result is set on the explain view; a step of 0 is passed for any text at or below 5 px.
        // Type 0 passes the steps unchanged to the enlarging helper.
        if (AppSettings.getInstance(activity).listFontType == 2)
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, explainSize,
                  explainSize <= 5.0F ? 0.0F : explainDelta));
        else if (AppSettings.getInstance(activity).listFontType == 0)
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(titleSize, titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, explainSize, explainDelta));
        else {
          // Any other font type sets each view back to its own measured size.
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, explainSize);
        }
        titleView.setText(title);
        explainView.setText(subtitle);
        // Locale font is applied after the text sizes, on the whole row view.
        if (activity != null)
          activity.applyFontForLocale(activity, this.myLocationView);
        ImageView switchButton = (ImageView) this.myLocationView.findViewById(R.id.location_switch_button);
        if (position == 0) {
          // The switch image mirrors appSettings.useH265 whether or not the row is enabled.
          switchButton.setActivated(appSettings.useH265);
          this.myLocationView.setOnClickListener(new SettingsClickListener(this, 0));
          // Row 0 is enabled and fully opaque only when activity.h265Available is true; otherwise
          // it is disabled and drawn at half alpha.
          boolean allowed = activity.h265Available;
          View view = this.myLocationView;
          if (allowed) {
            view.setEnabled(true);
            this.myLocationView.setAlpha(1.0F);
          } else {
            view.setEnabled(false);
            this.myLocationView.setAlpha(0.5F);
          }
        } else if (position == 1) {
          // Row 1 has no enablement rule and stays as the layout defines it.
          switchButton.setActivated(appSettings.useScreenOffVideoShare);
          this.myLocationView.setOnClickListener(new SettingsClickListener(this, 1));
        }
        return this.myLocationView;
      }
      // Section headers: one text view sized with the shared delta and noDelta.
      case 2:
      case 10:
      case 12:
      case 17:
      {
        TextView subHeadText = (TextView) (this.subHeadView = inflater.inflate(R.layout.em_custom_setting_sub_head, parent, false))
                .findViewById(R.id.sub_head_txt);
        float textSize = subHeadText.getTextSize();
        // Worked example: an 18 px header gives delta 5, so font type 2 sets 13 px and type 0 sets
        // 23 px; a 24 px header keeps delta 10 and becomes 14 or 34 px; a 4 px header stays 4 px
        // under type 2 because noDelta is subtracted.
        if (textSize < 20.0F)
          delta = 5.0F;
        if (AppSettings.getInstance(activity).listFontType == 2)
          subHeadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (!(textSize <= 5.0F) ? delta : noDelta));
        else if (AppSettings.getInstance(activity).listFontType == 0)
          subHeadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + delta);
        else {
          subHeadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        subHeadText.setText(items.get(position).title);
        if (activity != null)
          activity.applyFontForLocale(activity, this.subHeadView);
        return this.subHeadView;
      }
      // Rows 3 to 7 are plain radio options built from the same layout as row 8, without its extra
      // panel.
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      {
        TextView titleView = (TextView) (pttRadioView = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button, parent,
                false)).findViewById(R.id.ptt_setting_title);
        float textSize = titleView.getTextSize();
        if (textSize < 20.0F)
          delta = 5.0F;
        if (AppSettings.getInstance(activity).listFontType == 2)
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (!(textSize <= 5.0F) ? delta : noDelta));
        else if (AppSettings.getInstance(activity).listFontType == 0)
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + delta);
        else {
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        titleView.setText(items.get(position).title);
        radioButton = (ImageView) pttRadioView.findViewById(R.id.ptt_setting_radio);
        // State 1 marks the chosen option and activates both title and radio image; any other
        // state shows both unselected.
        if (items.get(position).state == 1)
        {
          titleView.setActivated(true);
          radioButton.setActivated(true);
        }
        else
        {
          titleView.setActivated(false);
          radioButton.setActivated(false);
        }
        if (activity != null)
          activity.applyFontForLocale(activity, pttRadioView);
        // Locked while a custom id is configured
        String str = RootActivity.appContextHolder.videoShareQualityLock;
        // A lock value that is null, empty or only whitespace leaves the row enabled and opaque;
        // anything else disables it and fades it to half alpha. Row 8 applies the same test.
        if ((str != null) && (!str.trim().equals("")))
        {
          pttRadioView.setEnabled(false);
          pttRadioView.setAlpha(0.5F);
        }
        else {
          pttRadioView.setEnabled(true);
          pttRadioView.setAlpha(1.0F);
        }
        return pttRadioView;
      }
      // Row 8 is a radio option that also owns a direct-setting panel, shown only while the option
      // is selected.
      case 8:
      {
        TextView titleView = (TextView) ViewUtils.findView(directSettingView = inflater.inflate(R.layout.em_custom_video_direct_setting, parent,
                false), R.id.ptt_setting_title);
        TextView detailView = (TextView) ViewUtils.findView(directSettingView, R.id.detail_txt);
        float titleSize = titleView.getTextSize();
        float detailSize = detailView.getTextSize();
        float titleDelta;
        if (titleSize < 20.0F)
          titleDelta = 5.0F;
        else
          titleDelta = 10.0F;
        float detailDelta;
        if (detailSize < 20.0F)
          detailDelta = 5.0F;
        else
          detailDelta = 10.0F;
        // This row reads the font type from the appSettings field, while the other rows read
        // AppSettings.getInstance(activity).
        int fontType = appSettings.listFontType;
        if (fontType == 2) {
          detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, detailSize,
                  detailSize <= 5.0F ? 0.0F : detailDelta));
        } else if (fontType == 0) {
          detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(titleSize, titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, detailSize, detailDelta));
        } else {
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
          detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailSize);
        }
        titleView.setText(items.get(position).title);
        radioButton = (ImageView) ViewUtils.findView(directSettingView, R.id.ptt_setting_radio);
        View directLayout = ViewUtils.findView(directSettingView, R.id.layout_direct_setting);
        // When selected, the direct panel is shown and takes clicks through listener code 2. When
        // not, only the panel is hidden; the title and radio keep the layout's default activated
        // state because nothing sets it here.
        if (items.get(position).state == 1)
        {
          titleView.setActivated(true);
          radioButton.setActivated(true);
          directLayout.setVisibility(View.VISIBLE);
          directLayout.setOnClickListener(new SettingsClickListener(this, 2));
        }
        else
        {
          directLayout.setVisibility(View.GONE);
        }
        if (activity != null)
          activity.applyFontForLocale(activity, directSettingView);
        String str = RootActivity.appContextHolder.videoShareQualityLock;
        if ((str != null) && (!str.trim().equals("")))
        {
          directSettingView.setEnabled(false);
          directSettingView.setAlpha(0.5F);
        }
        else {
          directSettingView.setEnabled(true);
          directSettingView.setAlpha(1.0F);
        }
        return directSettingView;
      }
      // Row 9 combines a switch with an edit area that shows the assigned button value.
      case 9:
      {
        View switchEditView = inflater.inflate(R.layout.em_custom_setting_switch_edit, parent, false);
        TextView titleView = (TextView) switchEditView.findViewById(R.id.text_title);
        TextView contentView = (TextView) switchEditView.findViewById(R.id.text_content);
        TextView title3View = (TextView) switchEditView.findViewById(R.id.ptt_setting_title3);
        TextView explain3View = (TextView) switchEditView.findViewById(R.id.ptt_sub_explain3);
        float titleSize = titleView.getTextSize();
        float contentSize = contentView.getTextSize();
        float title3Size = title3View.getTextSize();
        float explain3Size = explain3View.getTextSize();
        float titleDelta;
        if (titleSize < 20.0F)
          titleDelta = 5.0F;
        else
          titleDelta = 10.0F;
        float contentDelta;
        if (contentSize < 20.0F)
          contentDelta = 5.0F;
        else
          contentDelta = 10.0F;
        float title3Delta;
        if (title3Size < 20.0F)
          title3Delta = 5.0F;
        else
          title3Delta = 10.0F;
        float explain3Delta;
        if (explain3Size < 20.0F)
          explain3Delta = 5.0F;
        else
          explain3Delta = 10.0F;
        // Two title and detail pairs are resized independently: text_title with text_content, and
        // ptt_setting_title3 with ptt_sub_explain3, each pair through one helper call.
        if (AppSettings.getInstance(activity).listFontType == 2)
        {
          float title3Shrink = title3Size <= 5.0F ? 0.0F : title3Delta;
          float explain3Shrink = explain3Size <= 5.0F ? 0.0F : explain3Delta;
          contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, contentSize,
                  contentSize <= 5.0F ? 0.0F : contentDelta));
          explain3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(title3Size, title3Shrink, title3View, TypedValue.COMPLEX_UNIT_PX, explain3Size, explain3Shrink));
        }
        else if (AppSettings.getInstance(activity).listFontType == 0)
        {
          contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(titleSize, titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, contentSize, contentDelta));
          explain3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(title3Size, title3Delta, title3View, TypedValue.COMPLEX_UNIT_PX, explain3Size, explain3Delta));
        }
        else
        {
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
          contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
          title3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, title3Size);
          explain3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, explain3Size);
        }
        titleView.setText(items.get(position).title);
        contentView.setText(items.get(position).subtitle);
        ImageView switchImage = (ImageView) switchEditView.findViewById(R.id.img_switch);
        View editLayout = switchEditView.findViewById(R.id.layout_edit_view);
        TextView selectedKeyView = (TextView) switchEditView.findViewById(R.id.ptt_selected_key);
        // The selected-key text is sized with the shared delta, like the section headers.
        float keySize = selectedKeyView.getTextSize();
        if (keySize < 20.0F)
          delta = 5.0F;
        if (AppSettings.getInstance(activity).listFontType == 2)
          selectedKeyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keySize - (!(keySize <= 5.0F) ? delta : noDelta));
        else if (AppSettings.getInstance(activity).listFontType == 0)
          selectedKeyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keySize + delta);
        else {
          selectedKeyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, keySize);
        }
        int buttonValue = appSettings.videoShareButtonValue;
        // Worked example: a value of 3 shows "3" with the switch on; 0 shows empty text yet the
        // switch is on and the edit area visible, since only -1 counts as off; -1 shows empty text
        // with the area hidden.
        if (buttonValue > 0) {
          selectedKeyView.setText(Integer.toString(buttonValue));
        }
        else {
          selectedKeyView.setText("");
        }
        // -1 means the button assignment is switched off
        if (buttonValue != -1) {
          switchImage.setActivated(true);
          editLayout.setVisibility(View.VISIBLE);
        }
        else {
          switchImage.setActivated(false);
          editLayout.setVisibility(View.GONE);
        }
        // The edit area gets no click handler from this row.
        editLayout.setOnClickListener(null);
        if (activity != null)
          activity.applyFontForLocale(activity, switchEditView);
        // Unlike rows 3 to 8, this row is locked by appConfig.videoShareKeycode; a non-blank value
        // disables and fades it, while a null or blank one leaves it enabled.
        String str = RootActivity.appConfig.videoShareKeycode;
        if ((str != null) && (!str.trim().equals("")))
        {
          switchEditView.setEnabled(false);
          switchEditView.setAlpha(0.5F);
          return switchEditView;
        }
        switchEditView.setEnabled(true);
        switchEditView.setAlpha(1.0F);
        return switchEditView;
      }
      // Row 11 reuses the two-line switch layout to show appSettings.videoShareAutoRecording; no
      // click listener is set on it here.
      case 11:
      {
        TextView titleView = (TextView) (this.locationView = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent,
                false)).findViewById(R.id.share_my_location_txt);
        TextView explainView = (TextView) this.locationView.findViewById(R.id.share_my_location_explain);
        float titleSize = titleView.getTextSize();
        float explainSize = explainView.getTextSize();
        float titleDelta;
        if (titleSize < 20.0F)
          titleDelta = 5.0F;
        else
          titleDelta = 10.0F;
        float explainDelta;
        if (explainSize < 20.0F)
          explainDelta = 5.0F;
        else
          explainDelta = 10.0F;
        if (AppSettings.getInstance(activity).listFontType == 2)
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, explainSize,
                  explainSize <= 5.0F ? 0.0F : explainDelta));
        else if (AppSettings.getInstance(activity).listFontType == 0)
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(titleSize, titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, explainSize, explainDelta));
        else {
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, explainSize);
        }
        titleView.setText(items.get(position).title);
        explainView.setText(items.get(position).subtitle);
        ImageView switchButton = (ImageView) this.locationView.findViewById(R.id.location_switch_button);
        if (appSettings.videoShareAutoRecording)
          switchButton.setActivated(true);
        else {
          switchButton.setActivated(false);
        }
        if (activity != null)
          activity.applyFontForLocale(activity, this.locationView);
        return this.locationView;
      }
      // Row 13 reuses the same layout for appSettings.hardwareAcceleration and, like row 11, sets
      // no click listener here.
      case 13:
      {
        TextView titleView = (TextView) (locationSendView = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent,
                false)).findViewById(R.id.share_my_location_txt);
        TextView explainView = (TextView) locationSendView.findViewById(R.id.share_my_location_explain);
        float titleSize = titleView.getTextSize();
        float explainSize = explainView.getTextSize();
        float titleDelta;
        if (titleSize < 20.0F)
          titleDelta = 5.0F;
        else
          titleDelta = 10.0F;
        float explainDelta;
        if (explainSize < 20.0F)
          explainDelta = 5.0F;
        else
          explainDelta = 10.0F;
        if (AppSettings.getInstance(activity).listFontType == 2)
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, explainSize,
                  explainSize <= 5.0F ? 0.0F : explainDelta));
        else if (AppSettings.getInstance(activity).listFontType == 0)
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(titleSize, titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, explainSize, explainDelta));
        else {
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, explainSize);
        }
        titleView.setText(items.get(position).title);
        explainView.setText(items.get(position).subtitle);
        ImageView switchButton = (ImageView) locationSendView.findViewById(R.id.location_switch_button);
        if (appSettings.hardwareAcceleration)
          switchButton.setActivated(true);
        else
          switchButton.setActivated(false);
        if (activity != null)
          activity.applyFontForLocale(activity, locationSendView);
        // The test is the opposite of the lock strings: the row is enabled when
        // autoRecordingPolicy is null or trims to exactly "1". For example " 1 " enables it, while
        // "", "0" or "2" disable it and set half alpha.
        String str = RootActivity.appContextHolder.autoRecordingPolicy;
        if ((str != null) && (!str.trim().equals("1")))
        {
          locationSendView.setEnabled(false);
          locationSendView.setAlpha(0.5F);
        }
        else {
          locationSendView.setEnabled(true);
          locationSendView.setAlpha(1.0F);
        }
        return locationSendView;
      }
      // Row 14 shows storage capacity as title and subtitle with a separate unit label.
      case 14:
      {
        TextView capacityView = (TextView) (this.storageView = inflater.inflate(R.layout.em_custom_other_setting_storage, parent,
                false)).findViewById(R.id.storage_capacity);
        TextView capacityMbView = (TextView) this.storageView.findViewById(R.id.storage_capacity_mb);
        TextView mbView = (TextView) this.storageView.findViewById(R.id.txt_mb);
        float capacitySize = capacityView.getTextSize();
        float capacityMbSize = capacityMbView.getTextSize();
        float mbSize = mbView.getTextSize();
        float capacityDelta;
        if (capacitySize < 20.0F)
          capacityDelta = 5.0F;
        else
          capacityDelta = 10.0F;
        float capacityMbDelta;
        if (capacityMbSize < 20.0F)
          capacityMbDelta = 5.0F;
        else
          capacityMbDelta = 10.0F;
        // The unit label is sized alone with the shared delta, while the capacity pair goes
        // through the helper.
        if (mbSize < 20.0F)
          delta = 5.0F;
        if (AppSettings.getInstance(activity).listFontType == 2)
        {
          float mbShrink = !(mbSize <= 5.0F) ? delta : noDelta;
          capacityMbView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(capacitySize, capacitySize <= 5.0F ? 0.0F : capacityDelta, capacityView, TypedValue.COMPLEX_UNIT_PX, capacityMbSize,
                  capacityMbSize <= 5.0F ? 0.0F : capacityMbDelta));
          mbView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mbSize - mbShrink);
        }
        else if (AppSettings.getInstance(activity).listFontType == 0)
        {
          capacityMbView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(capacitySize, capacityDelta, capacityView, TypedValue.COMPLEX_UNIT_PX, capacityMbSize, capacityMbDelta));
          mbView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mbSize + delta);
        }
        else
        {
          capacityView.setTextSize(TypedValue.COMPLEX_UNIT_PX, capacitySize);
          capacityMbView.setTextSize(TypedValue.COMPLEX_UNIT_PX, capacityMbSize);
          mbView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mbSize);
        }
        // The unit label is forced visible on every build, whatever the layout default is.
        this.storageView.findViewById(R.id.txt_mb).setVisibility(View.VISIBLE);
        capacityView.setText(items.get(position).title);
        capacityMbView.setText(items.get(position).subtitle);
        if (activity != null)
          activity.applyFontForLocale(activity, this.storageView);
        return this.storageView;
      }
      // Row 15 shows the video save location as a title and a location line, with no switch or
      // lock.
      case 15:
      {
        TextView videoSaveLocation = (TextView) (storageLocationView = inflater.inflate(R.layout.em_custom_video_share_storage_location, parent,
                false)).findViewById(R.id.video_save_location);
        TextView videoStorageLocation = (TextView) storageLocationView.findViewById(R.id.video_storage_location);
        float titleSize = videoSaveLocation.getTextSize();
        float locationSize = videoStorageLocation.getTextSize();
        float titleDelta;
        if (titleSize < 20.0F)
          titleDelta = 5.0F;
        else
          titleDelta = 10.0F;
        float locationDelta;
        if (locationSize < 20.0F)
          locationDelta = 5.0F;
        else
          locationDelta = 10.0F;
        if (AppSettings.getInstance(activity).listFontType == 2)
          videoStorageLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleDelta, videoSaveLocation, TypedValue.COMPLEX_UNIT_PX, locationSize,
                  locationSize <= 5.0F ? 0.0F : locationDelta));
        else if (AppSettings.getInstance(activity).listFontType == 0)
          videoStorageLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(titleSize, titleDelta, videoSaveLocation, TypedValue.COMPLEX_UNIT_PX, locationSize, locationDelta));
        else {
          videoSaveLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
          videoStorageLocation.setTextSize(TypedValue.COMPLEX_UNIT_PX, locationSize);
        }
        videoSaveLocation.setText(items.get(position).title);
        videoStorageLocation.setText(items.get(position).subtitle);
        if (activity != null)
          activity.applyFontForLocale(activity, storageLocationView);
        return storageLocationView;
      }
      // Rows 16 and 19 are text-only general entries with a title and explanation and no click
      // handling here.
      case 16:
      case 19:
      {
        TextView titleView = (TextView) (this.generalSettingView = inflater.inflate(R.layout.em_custom_setting_general_setting, parent,
                false)).findViewById(R.id.general_setting_txt);
        TextView explainView = (TextView) this.generalSettingView.findViewById(R.id.general_setting_explain);
        float titleSize = titleView.getTextSize();
        float explainSize = explainView.getTextSize();
        float titleDelta;
        if (titleSize < 20.0F)
          titleDelta = 5.0F;
        else
          titleDelta = 10.0F;
        float explainDelta;
        if (explainSize < 20.0F)
          explainDelta = 5.0F;
        else
          explainDelta = 10.0F;
        if (AppSettings.getInstance(activity).listFontType == 2)
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, explainSize,
                  explainSize <= 5.0F ? 0.0F : explainDelta));
        else if (AppSettings.getInstance(activity).listFontType == 0)
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(titleSize, titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, explainSize, explainDelta));
        else {
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, explainSize);
        }
        titleView.setText(items.get(position).title);
        explainView.setText(items.get(position).subtitle);
        if (activity != null)
          activity.applyFontForLocale(activity, this.generalSettingView);
        return this.generalSettingView;
      }
      // Row 18 is the USB camera switch with a collapsible area holding a refresh button and a
      // device spinner.
      case 18:
      {
        TextView titleView = (TextView) (usbCameraView = inflater.inflate(R.layout.em_custom_setting_usb_camera, parent, false))
                .findViewById(R.id.share_my_location_txt);
        TextView explainView = (TextView) usbCameraView.findViewById(R.id.share_my_location_explain);
        float titleSize = titleView.getTextSize();
        float explainSize = explainView.getTextSize();
        float titleDelta;
        if (titleSize < 20.0F)
          titleDelta = 5.0F;
        else
          titleDelta = 10.0F;
        float explainDelta;
        if (explainSize < 20.0F)
          explainDelta = 5.0F;
        else
          explainDelta = 10.0F;
        if (AppSettings.getInstance(activity).listFontType == 2)
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.decreaseTextSize(titleSize, titleSize <= 5.0F ? 0.0F : titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, explainSize,
                  explainSize <= 5.0F ? 0.0F : explainDelta));
        else if (AppSettings.getInstance(activity).listFontType == 0)
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.increaseTextSize(titleSize, titleDelta, titleView, TypedValue.COMPLEX_UNIT_PX, explainSize, explainDelta));
        else {
          titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
          explainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, explainSize);
        }
        Button refreshButton = (Button) usbCameraView.findViewById(R.id.btn_refresh);
        this.locationSwitch = (ImageView) usbCameraView.findViewById(R.id.location_switch_button);
        View belowLayout = usbCameraView.findViewById(R.id.below_layout);
        deviceSpinner = (Spinner) usbCameraView.findViewById(R.id.spinner1);
        TextView emptyDeviceView = (TextView) usbCameraView.findViewById(R.id.empty_device);
        float emptySize = emptyDeviceView.getTextSize();
        if (emptySize < 20.0F)
          delta = 5.0F;
        if (AppSettings.getInstance(activity).listFontType == 2)
          emptyDeviceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptySize - (!(emptySize <= 5.0F) ? delta : noDelta));
        else if (AppSettings.getInstance(activity).listFontType == 0)
          emptyDeviceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptySize + delta);
        else {
          emptyDeviceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptySize);
        }
        // AdapterView shows this empty view while the spinner has no adapter or an empty one.
        deviceSpinner.setEmptyView(emptyDeviceView);
        titleView.setText(items.get(position).title);
        explainView.setText(items.get(position).subtitle);
        // The same list view is handed to the refresh listener and later scrolled when the section
        // first expands.
        ListView settingListView = activity.listView;
        refreshButton.setOnClickListener(new ButtonClickListener(20, this, settingListView));
        this.locationSwitch.setOnClickListener(new SettingsClickListener(this, 3));
        boolean usbCameraEnabled = appSettings.useUsbCamera;
        View switchView = this.locationSwitch;
        if (usbCameraEnabled) {
          switchView.setActivated(true);
          belowLayout.setVisibility(View.VISIBLE);
        } else {
          switchView.setActivated(false);
          belowLayout.setVisibility(View.GONE);
          // Clearing the flag while the switch is off means turning it back on scrolls and rebinds
          // once more.
          usbSectionScrolled = false;
        }
        // Device list is filled only while the USB camera section is expanded
        if (belowLayout.getVisibility() == View.VISIBLE) {
          // findDevices is called twice, once for the size test and once for the adapter. With no
          // devices the newly inflated spinner keeps no adapter, so the empty view set above is
          // what shows.
          if (deviceManager.findDevices().size() > 0) {
            MultiViewListAdapter spinnerAdapter = new MultiViewListAdapter(activity, deviceManager.findDevices());
            deviceSpinner.setAdapter(spinnerAdapter);
          }
          // Once each time the section is expanded, the list scrolls to its last row and every
          // row is asked to rebind.
          if (!usbSectionScrolled) {
            // The flag is set before notifyDataSetChanged because the rebind calls getView for
            // this row again; without it every rebind would scroll and notify anew, looping for as
            // long as the section stays open.
            usbSectionScrolled = true;
            // Scrolling to the last item uses items.size() - 1, so with an empty list the target
            // would be -1.
            settingListView.smoothScrollToPosition(items.size() - 1);
            notifyDataSetChanged();
          }
        }
        if (activity != null)
          activity.applyFontForLocale(activity, usbCameraView);
        return usbCameraView;
      }
      // Positions without a layout return the recycled view as given, which ListView may pass as
      // null.
      default:
        return convertView;
    }
  }
}
