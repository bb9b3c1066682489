/*
 * Builds the rows of three settings lists from one BaseAdapter whose mode is fixed at
 * construction: a location screen, a display screen, and a slot and channel picker. getView
 * dispatches first on adapterType and then on row position. Each known position inflates a fresh
 * row layout and scales its text from the list font type in AppSettings. Switch, radio and enabled
 * state come from the item list, AppSettings, the shared app config and a repository object. The
 * public fields must hold the right objects before rows are requested, and several binds reassign
 * them. Location-mode binding also has side effects: it writes preferences, sends service intents
 * and queues handler messages.
 */
package unnamed;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;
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
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.LocationSettingActivity;
import com.lorletra.proptt.embedded.ui.ScreenSettingActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

import org.altbeacon.beacon.Beacon;

/**
 * Positions here are fixed row slots rather than a uniform data set: each position number maps to
 * one layout and one setting, so the item list must be ordered to match those slots. In the
 * location and screen modes, positions beyond the handled cases fall through to convertView.
 */
public final class SettingsListAdapter extends BaseAdapter {
   // 0: location settings, 1: screen settings, otherwise slot channel selection
   public final int adapterType;
   /**
    * Used for every row. Each bind inflates a new view with parent passed but attachToRoot false,
    * so the list attaches the returned row itself.
    */
   public LayoutInflater inflater;
   /**
    * Backing rows in position order. The location and screen modes read SettingItem title,
    * subtitle and state from it. The slot picker mode instead casts each element to a channel
    * controller and takes its SettingItem list from extra.
    */
   public ArrayList items;
   /**
    * Radio image of the most recently bound radio or slot row. Each such bind replaces it, so
    * outside getView it points at the last row built, not at any particular setting.
    */
   public ImageView radioButton;
   /**
    * Switch image of the last bound switch row, or the slot radio in the picker mode. It is
    * overwritten on each such bind.
    */
   public ImageView switchButton;
   /**
    * Typed as KeyEvent.Callback, which both Activity and View implement, so it can hold either.
    * The location mode casts it to LocationSettingActivity and the screen mode to
    * ScreenSettingActivity. In the picker mode, binding position 0 stores that row's view here.
    */
   public KeyEvent.Callback activity;
   /**
    * The location mode reads it as the AppSettings instance for the NFC, external-device, beacon
    * and access-point flags. Screen rows 7 and 8 and picker row 1 store their inflated view in it.
    */
   public Object state;
   /**
    * The location and picker modes read it as the PttRepository holding channels, widget ids,
    * external-device support and scan results. Screen row 3 stores its inflated view in it.
    */
   public Object model;
   /**
    * The location mode reads it as the AdapterHandler that receives delayed message 0. The picker
    * mode reads it as the SettingItem list giving selection state and titles. Screen rows 10 to 13
    * store their inflated view in it.
    */
   public Object extra;
   /**
    * Label of the last bound row that sets it: screen row 4's sub head, location row 17's device
    * text, or a slot row's label. It is reassigned on each of those binds.
    */
   public View labelView;
   /**
    * Last bound screen row 5 or 6, or picker row 2. Location rows 12 and 14, and rows 15 to 17
    * when external devices are on, copy LocationSettingActivity.settingsListView into it.
    */
   public View settingsListView;

   /**
    * Fixes the mode for the adapter's lifetime. No other field is set here, so inflater, items and
    * the mode's holder fields must be assigned before the list first calls getCount or getView.
    */
   public SettingsListAdapter(int adapterType) {
      this.adapterType = adapterType;
   }

   /**
    * Only the picker mode exposes its elements, returning the channel object at that position. The
    * location and screen modes return null for every position.
    */
   @Override
   public final Object getItem(int position) {
      switch (this.adapterType) {
         case 0:
            return null;
         case 1:
            return null;
         default:
            return this.items.get(position);
      }
   }

   /**
    * Location and screen rows use their position as id. Every picker row reports 0, so ids there
    * don't tell rows apart.
    */
   @Override
   public final long getItemId(int position) {
      switch (this.adapterType) {
         case 0:
            return position;
         case 1:
            return position;
         default:
            return 0L;
      }
   }

   /**
    * All three modes report items.size(). In the location and screen modes, positions above the
    * highest handled case reach the default branch and get convertView back as is.
    */
   @Override
   public final int getCount() {
      switch (this.adapterType) {
         case 0:
            return this.items.size();
         case 1:
            return this.items.size();
         default:
            return this.items.size();
      }
   }

   /**
    * Builds one row of the screen-settings list. Positions 3 to 13 return straight after their own
    * locale-font call. Positions 0, 1, 2, 9 and unknown ones break to the shared call at the end.
    * Rows 4 to 6 take their colour from item 3's state, so item 3 must be the radio that gates
    * them.
    */
   private final View createView(int position, View convertView, ViewGroup parent) {
      LayoutInflater mInflater = this.inflater;
      ArrayList<SettingItem> mItems = this.items;
      ScreenSettingActivity screenSettingActivity = (ScreenSettingActivity) this.activity;
      // Defaults for the size change. noStep stops text at or below 5px from shrinking. sizeStep
      // is the 10px change, which a case lowers to 5px when its text is under 20px. Each call
      // binds one position, so the lowering never reaches another row.
      float noStep = 0.0f;
      float sizeStep = 10.0f;
      View view;

      switch (position) {
         case 0: {
            view = mInflater.inflate(R.layout.em_custom_my_account_auto_login, parent, false);
            TextView mytextview5 = (TextView) view.findViewById(R.id.auto_login_txt);
            float mStrSize5 = mytextview5.getTextSize();
            // Example: an 18px label gets sizeStep 5. Font type 2 shrinks it to 13px, type 0 grows
            // it to 23px, and any other type leaves it at 18px. A 24px label moves by 10px
            // instead. The row was just inflated, so the change starts from the layout's own size
            // and doesn't compound across rebinds.
            if (mStrSize5 < 20) sizeStep = 5;

            // listFontType 2 shrinks, 0 grows, and any other value keeps the size.
            // AppSettings.getInstance is queried again for each comparison.
            if (AppSettings.getInstance(screenSettingActivity).listFontType == 2)
               mytextview5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStrSize5 - (mStrSize5 > 5 ? sizeStep : noStep));
            else if (AppSettings.getInstance(screenSettingActivity).listFontType == 0)
               mytextview5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStrSize5 + sizeStep);
            else
               mytextview5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStrSize5);

            mytextview5.setText(mItems.get(position).title);
            switchButton = (ImageView) view.findViewById(R.id.auto_login_switch_button);
            // The switch only mirrors the autoRotateScreen preference; nothing here writes it
            // back.
            boolean mboolean = AppSettings.getInstance(screenSettingActivity).autoRotateScreen;

            if (mboolean) switchButton.setActivated(true);
            else switchButton.setActivated(false);

            // Any non-blank autoRotation value in the shared app config locks the row: it is
            // disabled and drawn at half opacity. A null or blank value leaves it enabled at full
            // opacity.
            String s = RootActivity.appConfig.autoRotation;
            if (s != null && !s.trim().equals("")) {
               view.setEnabled(false);
               view.setAlpha(0.5f);
            } else {
               view.setEnabled(true);
               view.setAlpha(1.0f);
            }
            break;
         }
         // Section headers hold text only, scaled with the single-view step rule, with no state or
         // enabled handling.
         case 1:
         case 9: {
            view = mInflater.inflate(R.layout.em_custom_setting_sub_head, parent, false);
            TextView textview5 = (TextView) view.findViewById(R.id.sub_head_txt);
            textview5.setText(mItems.get(position).title);
            float mStrSize = textview5.getTextSize();
            if (mStrSize < 20) sizeStep = 5;

            if (AppSettings.getInstance(screenSettingActivity).listFontType == 2)
               textview5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStrSize - (mStrSize > 5 ? sizeStep : noStep));
            else if (AppSettings.getInstance(screenSettingActivity).listFontType == 0)
               textview5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStrSize + sizeStep);
            else
               textview5.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStrSize);
            break;
         }
         // Title-and-value row: the first text is the item's title and the selected_language text
         // is its subtitle.
         case 2: {
            view = mInflater.inflate(R.layout.em_custom_setting_my_profile, parent, false);
            TextView myTExtview1 = (TextView) view.findViewById(R.id.my_profile_txt);
            TextView myLang1 = (TextView) view.findViewById(R.id.selected_language);
            float myStr1 = myTExtview1.getTextSize();
            float myStr2 = myLang1.getTextSize();
            float myStr3;
            float myStr4;

            if (myStr1 < 20) myStr3 = 5;
            else myStr3 = 10;

            if (myStr2 < 20) myStr4 = 5;
            else myStr4 = 10;

            // Font types 2 and 0 pass both sizes and steps to TextSizeUtil (getMaxTextSize2 for
            // type 2, getMaxTextSize3 for type 0), and the returned size is set on the second text
            // view. The title view goes to the helper with its size. In the type 2 call, a text at
            // 5px or below gets a 0 step.
            if (AppSettings.getInstance(screenSettingActivity).listFontType == 2)
               myLang1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize2(myStr1, myStr1 <= 5 ? 0.0f : myStr3, myTExtview1, 0, myStr2, myStr2 <= 5 ? 0.0f : myStr4));
            else if (AppSettings.getInstance(screenSettingActivity).listFontType == 0)
               myLang1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize3(myStr1, myStr3, myTExtview1, 0, myStr2, myStr4));
            else {
               // Any other font type re-applies each view's current px size, leaving both as the
               // layout defined them.
               myTExtview1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myStr1);
               myLang1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myStr2);
            }

            myTExtview1.setText(mItems.get(position).title);
            myLang1.setText(mItems.get(position).subtitle);

            // Locale font pass on the finished row, skipped when activity is null.
            if (screenSettingActivity != null) {
               screenSettingActivity.applyFontForLocale(screenSettingActivity, view);
            }
            break;
         }
         // Radio row with explanation. The inflated view is stored in model and also returned. Its
         // state is what rows 4 to 6 read to choose their colours.
         case 3: {
            View radioRow = mInflater.inflate(R.layout.em_screen_custom_push_to_talk_radio_button2, parent, false);
            model = radioRow;
            TextView titleText = (TextView) radioRow.findViewById(R.id.ptt_setting_title2);
            titleText.setText(mItems.get(position).title);
            TextView explainText = (TextView) ((View) model).findViewById(R.id.ptt_sub_explain2);
            explainText.setText(mItems.get(position).subtitle);
            float titleSize = titleText.getTextSize();
            float explainSize = explainText.getTextSize();
            float titleStep;
            float explainStep;

            if (titleSize < 20) titleStep = 5;
            else titleStep = 10;

            if (explainSize < 20) explainStep = 5;
            else explainStep = 10;

            if (AppSettings.getInstance(screenSettingActivity).listFontType == 2)
               explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize2(titleSize, titleSize <= 5 ? 0.0f : titleStep, titleText, 0, explainSize, explainSize <= 5 ? 0.0f : explainStep));
            else if (AppSettings.getInstance(screenSettingActivity).listFontType == 0)
               explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize3(titleSize, titleStep, titleText, 0, explainSize, explainStep));
            else {
               titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
               explainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, explainSize);
            }

            radioButton = (ImageView) ((View) model).findViewById(R.id.ptt_setting_radio2);
            // Only state 1 activates the radio; any other value, including 0, shows it off.
            int itemState = mItems.get(position).state;
            if (itemState == 1) radioButton.setActivated(true);
            else radioButton.setActivated(false);

            if (screenSettingActivity != null) {
               screenSettingActivity.applyFontForLocale(screenSettingActivity, (View) model);
            }
            return (View) model;
         }
         // Sub head under row 3, stored in labelView and returned directly.
         case 4: {
            labelView = mInflater.inflate(R.layout.em_screen_custom_setting_sub_head, parent, false);
            TextView textview = (TextView) labelView.findViewById(R.id.sub_head_txt);
            float warningSpace = textview.getTextSize();
            if (warningSpace < 20) sizeStep = 5;

            if (AppSettings.getInstance(screenSettingActivity).listFontType == 2)
               textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, warningSpace - (warningSpace > 5 ? sizeStep : noStep));
            else if (AppSettings.getInstance(screenSettingActivity).listFontType == 0)
               textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, warningSpace + sizeStep);
            else
               textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, warningSpace);

            textview.setText(mItems.get(position).title);

            // White while item 3's state is 1, the radio_text_disabled colour otherwise. The
            // colour is set at bind time, so toggling item 3 changes this row only when the list
            // rebinds it.
            if (mItems.get(3).state == 1)
               textview.setTextColor(screenSettingActivity.getResources().getColor(R.color.white));
            else
               textview.setTextColor(screenSettingActivity.getResources().getColor(R.color.radio_text_disabled));

            if (screenSettingActivity != null) {
               screenSettingActivity.applyFontForLocale(screenSettingActivity, labelView);
            }
            return labelView;
         }
         // Title-and-value rows stored in settingsListView. Both texts follow the same colour
         // decision.
         case 5:
         case 6: {
            settingsListView = mInflater.inflate(R.layout.em_screen_custom_setting_my_profile, parent, false);
            TextView textview4 = (TextView) settingsListView.findViewById(R.id.my_profile_txt);
            TextView textview3 = (TextView) settingsListView.findViewById(R.id.selected_language);
            float myStr5 = textview4.getTextSize();
            float myStr6 = textview3.getTextSize();
            float myStr7;
            float myStr8;

            if (myStr5 < 20) myStr7 = 5;
            else myStr7 = 10;

            if (myStr6 < 20) myStr8 = 5;
            else myStr8 = 10;

            if (AppSettings.getInstance(screenSettingActivity).listFontType == 2)
               textview3.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize2(myStr5, myStr5 <= 5 ? 0.0f : myStr7, textview4, 0, myStr6, myStr6 <= 5 ? 0.0f : myStr8));
            else if (AppSettings.getInstance(screenSettingActivity).listFontType == 0)
               textview3.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize3(myStr5, myStr7, textview4, 0, myStr6, myStr8));
            else {
               textview4.setTextSize(TypedValue.COMPLEX_UNIT_PX, myStr5);
               textview3.setTextSize(TypedValue.COMPLEX_UNIT_PX, myStr6);
            }

            textview4.setText(mItems.get(position).title);
            textview3.setText(mItems.get(position).subtitle);

            // Colour rules: item 3 off gives the disabled colour. Item 3 on with setupEdit trimmed
            // equal to "false" also gives the disabled colour. Item 3 on with setupEdit null or
            // anything else gives white. Only the colour changes; the row's enabled state is
            // untouched.
            if (mItems.get(3).state == 1) {
               String s4 = RootActivity.appConfig.setupEdit;
               if (s4 != null && s4.trim().equals("false")) {
                  textview4.setTextColor(screenSettingActivity.getResources().getColor(R.color.radio_text_disabled));
                  textview3.setTextColor(screenSettingActivity.getResources().getColor(R.color.radio_text_disabled));
               } else {
                  textview4.setTextColor(screenSettingActivity.getResources().getColor(R.color.white));
                  textview3.setTextColor(screenSettingActivity.getResources().getColor(R.color.white));
               }
            } else {
               textview4.setTextColor(screenSettingActivity.getResources().getColor(R.color.radio_text_disabled));
               textview3.setTextColor(screenSettingActivity.getResources().getColor(R.color.radio_text_disabled));
            }

            if (screenSettingActivity != null) {
               screenSettingActivity.applyFontForLocale(screenSettingActivity, settingsListView);
            }
            return settingsListView;
         }
         // Radio rows without explanation, using row 3's layout and stored in state. The
         // explanation view is measured for the size helper and then hidden.
         case 7:
         case 8: {
            View radioRow = mInflater.inflate(R.layout.em_screen_custom_push_to_talk_radio_button2, parent, false);
            state = radioRow;
            TextView textview2 = (TextView) radioRow.findViewById(R.id.ptt_setting_title2);
            textview2.setText(mItems.get(position).title);
            TextView v1 = (TextView) ((View) state).findViewById(R.id.ptt_sub_explain2);
            float mStr9 = textview2.getTextSize();
            float mStr10 = v1.getTextSize();
            float mStr11;
            float mStr12;

            if (mStr9 < 20) mStr11 = 5;
            else mStr11 = 10;

            if (mStr10 < 20) mStr12 = 5;
            else mStr12 = 10;

            if (AppSettings.getInstance(screenSettingActivity).listFontType == 2)
               v1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize2(mStr9, mStr9 <= 5 ? 0.0f : mStr11, textview2, 0, mStr10, mStr10 <= 5 ? 0.0f : mStr12));
            else if (AppSettings.getInstance(screenSettingActivity).listFontType == 0)
               v1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize3(mStr9, mStr11, textview2, 0, mStr10, mStr12));
            else {
               textview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStr9);
               v1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStr10);
            }

            radioButton = (ImageView) ((View) state).findViewById(R.id.ptt_setting_radio2);
            // GONE rather than INVISIBLE, so the explanation takes no space even though its size
            // was set above.
            v1.setVisibility(View.GONE);
            int itemState = mItems.get(position).state;
            if (itemState == 1) radioButton.setActivated(true);
            else radioButton.setActivated(false);

            if (screenSettingActivity != null) {
               screenSettingActivity.applyFontForLocale(screenSettingActivity, (View) state);
            }
            return (View) state;
         }
         // Title-and-value rows using the em_custom_setting_my_profile layout, stored in extra and
         // returned directly.
         case 10:
         case 11:
         case 12:
         case 13: {
            View profileRow = mInflater.inflate(R.layout.em_custom_setting_my_profile, parent, false);
            extra = profileRow;
            TextView myTExtview9 = (TextView) profileRow.findViewById(R.id.my_profile_txt);
            TextView myLang9 = (TextView) ((View) extra).findViewById(R.id.selected_language);

            float myStr19 = myTExtview9.getTextSize();
            float myStr20 = myLang9.getTextSize();
            float myStr21;
            float myStr22;

            // These rows use a 3px step under 20px instead of 5px. A 15px title passes step 3 and
            // a 25px one step 10. At 5px or below, the type 2 call passes 0.
            if (myStr19 < 20) myStr21 = 3;
            else myStr21 = 10;

            if (myStr20 < 20) myStr22 = 3;
            else myStr22 = 10;

            if (AppSettings.getInstance(screenSettingActivity).listFontType == 2)
               myLang9.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize2(myStr19, myStr19 <= 5 ? 0.0f : myStr21, myTExtview9, 0, myStr20, myStr20 <= 5 ? 0.0f : myStr22));
            else if (AppSettings.getInstance(screenSettingActivity).listFontType == 0)
               myLang9.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize3(myStr19, myStr21, myTExtview9, 0, myStr20, myStr22));
            else {
               myTExtview9.setTextSize(TypedValue.COMPLEX_UNIT_PX, myStr19);
               myLang9.setTextSize(TypedValue.COMPLEX_UNIT_PX, myStr20);
            }

            myTExtview9.setText(mItems.get(position).title);
            myLang9.setText(mItems.get(position).subtitle);

            if (screenSettingActivity != null) {
               screenSettingActivity.applyFontForLocale(screenSettingActivity, (View) extra);
            }
            return (View) extra;
         }
         // Unknown positions reuse convertView unchanged and still get the locale pass below.
         default:
            view = convertView;
            break;
      }
      // Shared locale-font pass for positions 0, 1, 2, 9 and unknown ones; every other position
      // has already returned.
      if (screenSettingActivity != null) {
         screenSettingActivity.applyFontForLocale(screenSettingActivity, view);
      }
      return view;
   }

   /**
    * Entry point for every row. The location mode binds inline, the screen mode delegates to
    * createView, and any other mode builds the picker rows. Rows reflect the holder fields,
    * AppSettings and the repository as they are at bind time, so a changed setting shows only once
    * the list rebinds that row.
    */
   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      switch (this.adapterType) {
         case 0: {
            // Reads the location mode's holders by cast: extra as AdapterHandler, state as
            // AppSettings, model as the repository and activity as LocationSettingActivity. A
            // non-null holder of any other type makes these casts throw ClassCastException.
            Handler mHandler = (AdapterHandler) this.extra;
            AppSettings mPrefences = (AppSettings) this.state;
            LayoutInflater mInflater = this.inflater;
            ArrayList<SettingItem> mItems = this.items;
            PttRepository mRepository = (PttRepository) this.model;
            LocationSettingActivity locationSettingActivity = (LocationSettingActivity) this.activity;
            float noStep = 0.0f;
            float sizeStep = 10.0f;
            View view;

            // Position map: 0 location sharing, 12 NFC, 14 external device switch, 15 to 17
            // external-device options and device list, radio groups 3 to 5, 8 to 10 and 19 to 20,
            // with headers and explanations in between. items must follow this order.
            switch (position) {
               case 0: {
                  view = mInflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                  TextView locationText = (TextView) view.findViewById(R.id.share_my_location_txt);
                  TextView locationSubText = (TextView) view.findViewById(R.id.share_my_location_explain);
                  float mStr10 = locationText.getTextSize();
                  float mStr2 = locationSubText.getTextSize();
                  float mStr3;
                  float mStr4;

                  if (mStr10 < 20) mStr3 = 5;
                  else mStr3 = 10;

                  if (mStr2 < 20) mStr4 = 5;
                  else mStr4 = 10;

                  // Same two-text helper rule as the screen rows: the title size picks its step
                  // and the subtitle size picks its own.
                  if (AppSettings.getInstance(locationSettingActivity).listFontType == 2)
                     locationSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize2(mStr10, mStr10 <= 5 ? 0.0f : mStr3, locationText, 0, mStr2, mStr2 <= 5 ? 0.0f : mStr4));
                  else if (AppSettings.getInstance(locationSettingActivity).listFontType == 0)
                     locationSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize3(mStr10, mStr3, locationText, 0, mStr2, mStr4));
                  else {
                     locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStr10);
                     locationSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStr2);
                  }

                  locationText.setText(mItems.get(position).title);
                  locationSubText.setText(mItems.get(position).subtitle);

                  // The switch shows sendLocation read from AppSettings.getInstance, not from the
                  // state holder.
                  switchButton = (ImageView) view.findViewById(R.id.location_switch_button);
                  boolean isSendLocation = AppSettings.getInstance(locationSettingActivity).sendLocation;
                  if (isSendLocation) switchButton.setActivated(true);
                  else switchButton.setActivated(false);

                  // A non-blank hideLocationSection locks the row (disabled, half opacity);
                  // otherwise it is enabled at full opacity. Both outcomes reach the same return.
                  String s = RootActivity.appConfig.hideLocationSection;
                  if (s != null && !s.trim().equals("")) {
                     view.setEnabled(false);
                     view.setAlpha(0.5f);
                     break;
                  }
                  view.setEnabled(true);
                  view.setAlpha(1.0f);
                  break;
               }
               // Group headers with the single-view step rule; for example, a 16px header becomes
               // 11px with font type 2.
               case 1:
               case 6:
               case 11:
               case 13:
               case 18: {
                  view = mInflater.inflate(R.layout.em_custom_setting_sub_head, parent, false);
                  TextView textview2 = (TextView) view.findViewById(R.id.sub_head_txt);
                  float textview4 = textview2.getTextSize();
                  if (textview4 < 20) sizeStep = 5;

                  if (AppSettings.getInstance(locationSettingActivity).listFontType == 2)
                     textview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview4 - (textview4 > 5 ? sizeStep : noStep));
                  else if (AppSettings.getInstance(locationSettingActivity).listFontType == 0)
                     textview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview4 + sizeStep);
                  else
                     textview2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textview4);

                  textview2.setText(mItems.get(position).title);
                  break;
               }
               // Explanation rows: title text only, with the same step rule.
               case 2:
               case 7: {
                  view = mInflater.inflate(R.layout.em_custom_push_to_talk_explain, parent, false);
                  TextView textView = (TextView) view.findViewById(R.id.ptt_setting_explain);
                  float mStr5 = textView.getTextSize();
                  if (mStr5 < 20) sizeStep = 5;

                  if (AppSettings.getInstance(locationSettingActivity).listFontType == 2)
                     textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStr5 - (mStr5 > 5 ? sizeStep : noStep));
                  else if (AppSettings.getInstance(locationSettingActivity).listFontType == 0)
                     textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStr5 + sizeStep);
                  else
                     textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mStr5);

                  textView.setText(mItems.get(position).title);
                  break;
               }
               // Option rows in two config-tied groups: 3 to 5 follow locationSensitivity and 8 to
               // 10 follow locationSendingInterval. Rows 3 to 10 share the layout and the state
               // rule.
               case 3:
               case 4:
               case 5:
               case 8:
               case 9:
               case 10: {
                  view = mInflater.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
                  TextView textview = (TextView) view.findViewById(R.id.ptt_setting_title);
                  float warningSpace = textview.getTextSize();
                  if (warningSpace < 20) sizeStep = 5;

                  if (AppSettings.getInstance(locationSettingActivity).listFontType == 2)
                     textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, warningSpace - (warningSpace > 5 ? sizeStep : noStep));
                  else if (AppSettings.getInstance(locationSettingActivity).listFontType == 0)
                     textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, warningSpace + sizeStep);
                  else
                     textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, warningSpace);

                  textview.setText(mItems.get(position).title);

                  radioButton = (ImageView) view.findViewById(R.id.ptt_setting_radio);
                  // State 1 activates both the title and the radio; any other value deactivates
                  // both.
                  if (mItems.get(position).state == 1) {
                     textview.setActivated(true);
                     radioButton.setActivated(true);
                  } else {
                     textview.setActivated(false);
                     radioButton.setActivated(false);
                  }

                  // The radio is set visible on every bind of these rows.
                  radioButton.setVisibility(View.VISIBLE);
                  // Rows 3 to 5 are locked (disabled, half opacity) whenever locationSensitivity
                  // is non-blank. Otherwise they are enabled at full opacity, and a null value
                  // counts as blank.
                  if (position == 3 || position == 4 || position == 5) {
                     String str = RootActivity.appConfig.locationSensitivity;
                     if (str != null && !str.trim().equals("")) {
                        view.setEnabled(false);
                        view.setAlpha(0.5f);
                     } else {
                        String str1 = RootActivity.appConfig.locationSensitivity;
                        if (str1 != null && !str1.trim().equals("")) {
                           view.setEnabled(false);
                           view.setAlpha(0.5f);
                        } else {
                           view.setEnabled(true);
                           view.setAlpha(1.0f);
                        }
                     }
                  }

                  // Only rows 8 to 10 continue to the interval check; rows 3 to 5 keep what the
                  // sensitivity check set.
                  if (position != 8 && position != 9 && position != 10) {
                     break;
                  }
                  // A non-blank locationSendingInterval locks rows 8 to 10. When it is null or
                  // blank, they are enabled at full opacity.
                  String str3 = RootActivity.appConfig.locationSendingInterval;
                  if (str3 != null && !str3.trim().equals("")) {
                     view.setEnabled(false);
                     view.setAlpha(0.5f);
                     break;
                  }
                  String seek2 = RootActivity.appConfig.locationSendingInterval;
                  if (seek2 != null && !seek2.trim().equals("")) {
                     view.setEnabled(false);
                     view.setAlpha(0.5f);
                     break;
                  }
                  view.setEnabled(true);
                  view.setAlpha(1.0f);
                  break;
               }
               // NFC location row: title, subtitle, a status text and a switch, with status and
               // switch driven by the state holder's locationNfc flag.
               case 12: {
                  view = mInflater.inflate(R.layout.em_custom_setting_nfc_location_send, parent, false);
                  settingsListView = locationSettingActivity.settingsListView;

                  TextView myTExtview3 = (TextView) view.findViewById(R.id.share_my_location_txt);
                  TextView myTExtview6 = (TextView) view.findViewById(R.id.share_my_location_explain);
                  TextView textview5 = (TextView) view.findViewById(R.id.share_my_location_state);
                  float myStr13 = myTExtview3.getTextSize();
                  float myStr14 = myTExtview6.getTextSize();
                  float myStr15 = textview5.getTextSize();
                  float myStr16;
                  float myStr17;

                  if (myStr13 < 20) myStr16 = 5;
                  else myStr16 = 10;

                  if (myStr14 < 20) myStr17 = 5;
                  else myStr17 = 10;

                  // The status text uses the single-view step rule directly, while title and
                  // subtitle go through the helper; for example, a 14px status becomes 9px with
                  // font type 2.
                  if (myStr15 < 20) sizeStep = 5;

                  if (AppSettings.getInstance(locationSettingActivity).listFontType == 2) {
                     float myStr18 = myStr15 > 5 ? sizeStep : noStep;
                     myTExtview6.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize2(myStr13, myStr13 <= 5 ? 0.0f : myStr16, myTExtview3, 0, myStr14, myStr14 <= 5 ? 0.0f : myStr17));
                     textview5.setTextSize(TypedValue.COMPLEX_UNIT_PX, myStr15 - myStr18);
                  } else if (AppSettings.getInstance(locationSettingActivity).listFontType == 0) {
                     myTExtview6.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize3(myStr13, myStr16, myTExtview3, 0, myStr14, myStr17));
                     textview5.setTextSize(TypedValue.COMPLEX_UNIT_PX, myStr15 + sizeStep);
                  } else {
                     myTExtview3.setTextSize(TypedValue.COMPLEX_UNIT_PX, myStr13);
                     myTExtview6.setTextSize(TypedValue.COMPLEX_UNIT_PX, myStr14);
                     textview5.setTextSize(TypedValue.COMPLEX_UNIT_PX, myStr15);
                  }

                  myTExtview3.setText(mItems.get(position).title);
                  myTExtview6.setText(mItems.get(position).subtitle);

                  // When locationNfc is off, the status is hidden and set to null text. When it is
                  // on, the status shows lmValue, or the EmergencyWaiting string while lmValue is
                  // null or empty.
                  String wait;
                  if (!mPrefences.locationNfc) {
                     textview5.setVisibility(View.GONE);
                     wait = null;
                  } else {
                     String lmValue = mPrefences.lmValue;
                     if (lmValue != null && !lmValue.equals("")) {
                        textview5.setVisibility(View.VISIBLE);
                        wait = mPrefences.lmValue;
                     } else {
                        textview5.setVisibility(View.VISIBLE);
                        wait = locationSettingActivity.getString(R.string.EmergencyWaiting);
                     }
                  }
                  textview5.setText(wait);

                  // The switch is lit exactly when locationNfc is true, matching the status text
                  // above.
                  ImageView nfcSwitch = (ImageView) view.findViewById(R.id.location_switch_button);
                  if (mPrefences.locationNfc) {
                     nfcSwitch.setActivated(true);
                     break;
                  }
                  nfcSwitch.setActivated(false);
                  break;
               }
               // External-device row, using row 0's layout. It is enabled only when the repository
               // reports externalDeviceSupported.
               case 14: {
                  view = mInflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
                  settingsListView = locationSettingActivity.settingsListView;
                  TextView textView2 = (TextView) view.findViewById(R.id.share_my_location_txt);
                  TextView textView1 = (TextView) view.findViewById(R.id.share_my_location_explain);
                  float textView1Str1 = textView2.getTextSize();
                  float textView1Str2 = textView1.getTextSize();
                  float textView1Str3;
                  float textView1Str4;

                  if (textView1Str1 < 20) textView1Str3 = 5;
                  else textView1Str3 = 10;

                  if (textView1Str2 < 20) textView1Str4 = 5;
                  else textView1Str4 = 10;

                  if (AppSettings.getInstance(locationSettingActivity).listFontType == 2)
                     textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize2(textView1Str1, textView1Str1 <= 5 ? 0.0f : textView1Str3, textView2, 0, textView1Str2, textView1Str2 <= 5 ? 0.0f : textView1Str4));
                  else if (AppSettings.getInstance(locationSettingActivity).listFontType == 0)
                     textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize3(textView1Str1, textView1Str3, textView2, 0, textView1Str2, textView1Str4));
                  else {
                     textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView1Str1);
                     textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView1Str2);
                  }

                  textView2.setText(mItems.get(position).title);
                  textView1.setText(mItems.get(position).subtitle);

                  if (mRepository.externalDeviceSupported) {
                     view.setEnabled(true);
                     view.setAlpha(1.0f);
                  } else {
                     view.setEnabled(false);
                     view.setAlpha(0.5f);
                  }
                  ImageView externalSwitch = (ImageView) view.findViewById(R.id.location_switch_button);
                  // The switch is lit only when the repository supports external devices and
                  // AppSettings.getInstance has isExternalDeviceSupport set. Rows 15 to 17 read
                  // that flag from the state holder, so the rows agree only when both are the same
                  // settings object. While locationEnabled is set, each bind queues message 0 on
                  // the handler with a 100 ms delay.
                  if (mRepository.externalDeviceSupported && AppSettings.getInstance(locationSettingActivity).isExternalDeviceSupport) {
                     externalSwitch.setActivated(true);
                     if (locationSettingActivity.locationEnabled) {
                        mHandler.sendEmptyMessageDelayed(0, 100L);
                     }
                     break;
                  }
                  externalSwitch.setActivated(false);
                  break;
               }
               // Option whose item state feeds setIsWifiApSupport. It is shown only while the
               // repository supports external devices and the state holder has them enabled.
               case 15:
                  if (mRepository.externalDeviceSupported && mPrefences.isExternalDeviceSupport) {
                     view = mInflater.inflate(R.layout.em_custom_setting_beacon, parent, false);
                     LinearLayout beaconLayout = (LinearLayout) view.findViewById(R.id.beacon_layout);
                     settingsListView = locationSettingActivity.settingsListView;

                     TextView autologin = (TextView) view.findViewById(R.id.auto_login_txt);
                     float autoStr = autologin.getTextSize();
                     if (autoStr < 20) sizeStep = 5;

                     if (AppSettings.getInstance(locationSettingActivity).listFontType == 2)
                        autologin.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoStr - (autoStr > 5 ? sizeStep : noStep));
                     else if (AppSettings.getInstance(locationSettingActivity).listFontType == 0)
                        autologin.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoStr + sizeStep);
                     else
                        autologin.setTextSize(TypedValue.COMPLEX_UNIT_PX, autoStr);

                     autologin.setText(mItems.get(position).title);

                     radioButton = (ImageView) view.findViewById(R.id.ptt_setting_radio);
                     if (mItems.get(position).state == 1) {
                        autologin.setActivated(true);
                        radioButton.setActivated(true);
                        // Binding writes the item's state into the preference: state 1 stores
                        // true, anything else false. The stored flag therefore follows the item
                        // list, and row 17 reads that flag when it binds.
                        mPrefences.setIsWifiApSupport(true);
                     } else {
                        autologin.setActivated(false);
                        radioButton.setActivated(false);
                        mPrefences.setIsWifiApSupport(false);
                     }
                  } else {
                     // Without support, the position is still filled by an empty cell layout, so
                     // the positions of later rows don't shift.
                     view = mInflater.inflate(R.layout.em_custom_empty_cell, parent, false);
                  }

                  break;
               // Same layout and rules as row 15, but its item state feeds setIsBeaconSupport.
               case 16:
                  if (mRepository.externalDeviceSupported && mPrefences.isExternalDeviceSupport) {
                     view = mInflater.inflate(R.layout.em_custom_setting_beacon, parent, false);
                     LinearLayout beaconLayout = (LinearLayout) view.findViewById(R.id.beacon_layout);
                     settingsListView = locationSettingActivity.settingsListView;

                     TextView autologin1 = (TextView) view.findViewById(R.id.auto_login_txt);
                     float autologinStr2 = autologin1.getTextSize();
                     if (autologinStr2 < 20) sizeStep = 5;

                     if (AppSettings.getInstance(locationSettingActivity).listFontType == 2)
                        autologin1.setTextSize(TypedValue.COMPLEX_UNIT_PX, autologinStr2 - (autologinStr2 > 5 ? sizeStep : noStep));
                     else if (AppSettings.getInstance(locationSettingActivity).listFontType == 0)
                        autologin1.setTextSize(TypedValue.COMPLEX_UNIT_PX, autologinStr2 + sizeStep);
                     else
                        autologin1.setTextSize(TypedValue.COMPLEX_UNIT_PX, autologinStr2);

                     autologin1.setText(mItems.get(position).title);

                     radioButton = (ImageView) view.findViewById(R.id.ptt_setting_radio);
                     if (mItems.get(position).state == 1) {
                        autologin1.setActivated(true);
                        radioButton.setActivated(true);
                        mPrefences.setIsBeaconSupport(true);
                     } else {
                        autologin1.setActivated(false);
                        radioButton.setActivated(false);
                        mPrefences.setIsBeaconSupport(false);
                     }
                  } else {
                     // An empty cell from custom_empty_cell keeps the position occupied.
                     view = mInflater.inflate(R.layout.custom_empty_cell, parent, false);
                  }

                  break;
               // Nearby device list. The repository values are read once up front. beaconList and
               // scanResults are the repository's own list objects, so the clear and addAll below
               // change them in place.
               case 17: {
                  boolean dialogShowing = mRepository.externalDeviceSupported;
                  ArrayList<ScanResult> mScanned = mRepository.scanResults;
                  ArrayList<Beacon> mBeacon = mRepository.beaconList;
                  if (dialogShowing && mPrefences.isExternalDeviceSupport) {
                     view = mInflater.inflate(R.layout.em_custom_setting_external_device_list, parent, false);
                     settingsListView = locationSettingActivity.settingsListView;
                     // labelView points at this row's empty_device text, which receives the device
                     // lines. It is cleared on each bind before lines are appended, so lines don't
                     // build up across binds.
                     labelView = (TextView) view.findViewById(R.id.empty_device);
                     TextView TextView1 = (TextView) view.findViewById(R.id.textView1);
                     float beaconStr5 = ((TextView) labelView).getTextSize();
                     float beaconStr6 = TextView1.getTextSize();
                     float beaconStr7;
                     float beaconStr8;

                     if (beaconStr5 < 20) beaconStr7 = 5;
                     else beaconStr7 = 10;

                     if (beaconStr6 < 20) beaconStr8 = 5;
                     else beaconStr8 = 10;

                     if (AppSettings.getInstance(locationSettingActivity).listFontType == 2) {
                        TextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize2(beaconStr5, beaconStr5 <= 5 ? 0.0f : beaconStr7, (TextView) labelView, 0, beaconStr6, beaconStr6 <= 5 ? 0.0f : beaconStr8));
                     } else {
                        int fontType = AppSettings.getInstance(locationSettingActivity).listFontType;
                        TextView emptyText = (TextView) labelView;
                        if (fontType == 0) {
                           TextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtil.getMaxTextSize3(beaconStr5, beaconStr7, emptyText, 0, beaconStr6, beaconStr8));
                        } else {
                           emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, beaconStr5);
                           TextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, beaconStr6);
                        }
                     }

                     ((TextView) labelView).setText("");

                     // With the beacon option on, the service gets two separate intents: stop the
                     // access-point action first, then search for beacons.
                     if (mPrefences.isBeaconSupport && mRepository.externalDeviceSupported) {
                        Intent mIntent = new Intent(locationSettingActivity, PTTService.class);
                        mIntent.setAction("action.stop.wifi.ap");
                        // From API 26 (Android 8.0) on, intents go through ServiceLauncher's
                        // foreground start and the repository's serviceStarted flag is set. Older
                        // versions use plain startService and leave the flag alone.
                        int sdkVersion = Build.VERSION.SDK_INT;
                        if (sdkVersion >= Build.VERSION_CODES.O) {
                           ServiceLauncher.startForegroundServiceFromLocationSetting(locationSettingActivity, mIntent);
                           mRepository.serviceStarted = true;
                        } else {
                           locationSettingActivity.startService(mIntent);
                        }

                        Intent searchIntent = new Intent(locationSettingActivity, PTTService.class);
                        searchIntent.setAction("action.search.beacon");
                        if (sdkVersion >= Build.VERSION_CODES.O) {
                           ServiceLauncher.startForegroundServiceFromLocationSetting(locationSettingActivity, searchIntent);
                           mRepository.serviceStarted = true;
                        } else {
                           locationSettingActivity.startService(searchIntent);
                        }

                        // Each listed beacon becomes one line built from its second and third
                        // identifiers and its RSSI, and its second identifier is also logged. With
                        // six beacons, the loop walks all six but appends only four lines.
                        if (mBeacon != null && mBeacon.size() > 0) {
                           int m4 = 0;
                           // only the first four beacons are listed
                           for (Beacon m5 : mBeacon) {
                              if (m4 < 4) {
                                 ((TextView) labelView).append("ID : " + m5.getId2() + "." + m5.getId3() + ", RSSI : " + m5.getRssi() + "dBm\n");
                                 DLog.log("LocationSettingListApdater", "beacon.getId2() : " + m5.getId2());
                                 m4++;
                              }
                           }
                        }
                        // After display, the repository's beaconList is refilled from beaconLists,
                        // so the next bind lists that collection's contents.
                        mBeacon.clear();
                        mBeacon.addAll(mRepository.beaconLists);
                        // While locationEnabled is set, each bind queues one more message 0 after
                        // 100 ms.
                        if (locationSettingActivity.locationEnabled) {
                           mHandler.sendEmptyMessageDelayed(0, 100L);
                        }
                     } else {
                        // With the beacon option off, the order is reversed: stop the beacon
                        // search, then start the access-point search, with the same API-level
                        // split.
                        Intent mIntent = new Intent(locationSettingActivity, PTTService.class);
                        mIntent.setAction("action.stop.beacon");
                        int sdkVersion = Build.VERSION.SDK_INT;
                        if (sdkVersion >= Build.VERSION_CODES.O) {
                           ServiceLauncher.startForegroundServiceFromLocationSetting(locationSettingActivity, mIntent);
                           mRepository.serviceStarted = true;
                        } else {
                           locationSettingActivity.startService(mIntent);
                        }

                        Intent mIntent2 = new Intent(locationSettingActivity, PTTService.class);
                        mIntent2.setAction("action.search.wifi.ap");
                        if (sdkVersion >= Build.VERSION_CODES.O) {
                           ServiceLauncher.startForegroundServiceFromLocationSetting(locationSettingActivity, mIntent2);
                           mRepository.serviceStarted = true;
                        } else {
                           locationSettingActivity.startService(mIntent2);
                        }

                        // Access-point lines are written only while isWifiApSupport is on. Each
                        // listed result shows BSSID, SSID and level in dBm, and scanResults is
                        // then refilled from knownAccessPoints. With no results the text is
                        // cleared. When the option is off, nothing is listed and no message is
                        // queued.
                        if (mPrefences.isWifiApSupport) {
                           if (mScanned != null && mScanned.size() > 0) {
                              int i = 0;
                              // only the first four access points are listed
                              for (ScanResult m6 : mScanned) {
                                 if (i < 4) {
                                    ((TextView) labelView).append("ID : " + m6.BSSID + "(" + m6.SSID + ")\nRSSI : " + m6.level + "dBm\n\n");
                                    i++;
                                 }
                              }
                              mScanned.clear();
                              mScanned.addAll(mRepository.knownAccessPoints);
                           } else {
                              ((TextView) labelView).setText("");
                           }
                           if (locationSettingActivity.locationEnabled) {
                              mHandler.sendEmptyMessageDelayed(0, 100L);
                           }
                        }
                     }
                  } else {
                     // When external devices are unsupported or disabled, this row is an empty
                     // cell as well.
                     view = mInflater.inflate(R.layout.custom_empty_cell, parent, false);
                  }
                  break;
               }
               // Radio rows with the same state rule as rows 3 to 10 but no config lock; their
               // enabled state is left as the layout sets it.
               case 19:
               case 20: {
                  view = mInflater.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
                  TextView textview = (TextView) view.findViewById(R.id.ptt_setting_title);
                  float warningSpace = textview.getTextSize();
                  if (warningSpace < 20) sizeStep = 5;

                  if (AppSettings.getInstance(locationSettingActivity).listFontType == 2)
                     textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, warningSpace - (warningSpace > 5 ? sizeStep : noStep));
                  else if (AppSettings.getInstance(locationSettingActivity).listFontType == 0)
                     textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, warningSpace + sizeStep);
                  else
                     textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, warningSpace);

                  textview.setText(mItems.get(position).title);

                  radioButton = (ImageView) view.findViewById(R.id.ptt_setting_radio);
                  if (mItems.get(position).state == 1) {
                     textview.setActivated(true);
                     radioButton.setActivated(true);
                  } else {
                     textview.setActivated(false);
                     radioButton.setActivated(false);
                  }
                  radioButton.setVisibility(View.VISIBLE);
                  break;
               }
               // Positions with no case hand back convertView unchanged.
               default:
                  view = convertView;
                  break;
            }
            return view;
         }
         // The screen mode delegates wholly to createView, which casts activity to
         // ScreenSettingActivity.
         case 1:
            return createView(position, convertView, parent);
         // Picker mode: rows 0 to 2 are fixed slots drawn with icon_ch_a, icon_ch_b and icon_ch_c,
         // whose channels come from the repository by index. Later rows describe channels taken
         // from items, and only channels of type "1" get text, icon and state.
         default: {
            LayoutInflater mInflater = this.inflater;
            // extra holds the SettingItem list parallel to items: entry n gives row n's selection
            // state and title.
            ArrayList<SettingItem> mItems = (ArrayList) this.extra;
            PttRepository mRepository = (PttRepository) this.model;
            // The cast runs before the position check, so every element of items must be of the
            // channel controller type, including those at rows 0 to 2.
            ProPttChannelController channelInfo = (ProPttChannelController) this.items.get(position);
            View view;

            if (position == 0) {
               View slotView = mInflater.inflate(R.layout.dialog_select_slot_channel, parent, false);
               // Slot 0's row view is stored in activity, replacing whatever that field held; the
               // image, radio and label are looked up through it.
               activity = slotView;
               radioButton = (ImageView) ViewUtils.findView(slotView, R.id.slot_image);
               switchButton = (ImageView) ViewUtils.findView((View) activity, R.id.slot_radio);
               labelView = (TextView) ViewUtils.findView((View) activity, R.id.slot_text);
               radioButton.setBackgroundResource(R.drawable.icon_ch_a);
               ProPttChannelController channel = mRepository.getChannel(0);
               // Selection comes from item 0's state, where 1 means selected.
               if (mItems.get(position).state == 1) switchButton.setSelected(true);
               else switchButton.setSelected(false);
               // The label reads NotConnected when the slot has no channel or its channel is not
               // connected. Otherwise it shows the channel's name (the picker's item title).
               if (channel != null) {
                  if (!channel.connected) ((TextView) labelView).setText(R.string.NotConnected);
                  else ((TextView) labelView).setText(mItems.get(position).title);
               } else {
                  ((TextView) labelView).setText(R.string.NotConnected);
                  ((TextView) labelView).setEnabled(true);
               }
               // A non-null widget id for the slot locks the row: row and label disabled, label at
               // 0.2 opacity, radio invisible. With no id, the row is enabled, the label is fully
               // opaque and the radio is visible.
               Integer wid = mRepository.getWidgetId(0);
               if (wid == null) {
                  labelView.setEnabled(true);
                  ((View) activity).setEnabled(true);
                  labelView.setAlpha(1.0f);
                  switchButton.setVisibility(View.VISIBLE);
               } else {
                  labelView.setEnabled(false);
                  ((View) activity).setEnabled(false);
                  labelView.setAlpha(0.2f);
                  switchButton.setVisibility(View.INVISIBLE);
               }
               view = (View) activity;
            } else if (position == 1) {
               // Slot 1 follows slot 0's rules, keeps its row in state, and uses repository
               // channel 1 and widget id 1.
               View slotView = mInflater.inflate(R.layout.dialog_select_slot_channel, parent, false);
               state = slotView;
               radioButton = (ImageView) ViewUtils.findView(slotView, R.id.slot_image);
               switchButton = (ImageView) ViewUtils.findView((View) state, R.id.slot_radio);
               labelView = (TextView) ViewUtils.findView((View) state, R.id.slot_text);
               radioButton.setBackgroundResource(R.drawable.icon_ch_b);
               ProPttChannelController channel = mRepository.getChannel(1);
               if (mItems.get(position).state == 1) switchButton.setSelected(true);
               else switchButton.setSelected(false);
               if (channel != null) {
                  if (!channel.connected) ((TextView) labelView).setText(R.string.NotConnected);
                  else ((TextView) labelView).setText(mItems.get(position).title);
               } else {
                  ((TextView) labelView).setText(R.string.NotConnected);
                  ((TextView) labelView).setEnabled(true);
               }
               Integer wid = mRepository.getWidgetId(1);
               if (wid == null) {
                  labelView.setEnabled(true);
                  ((View) state).setEnabled(true);
                  labelView.setAlpha(1.0f);
                  switchButton.setVisibility(View.VISIBLE);
               } else {
                  labelView.setEnabled(false);
                  ((View) state).setEnabled(false);
                  labelView.setAlpha(0.2f);
                  switchButton.setVisibility(View.INVISIBLE);
               }
               view = (View) state;
            } else if (position == 2) {
               // Slot 2 follows the same rules with channel and widget id 2, and keeps its row in
               // settingsListView.
               settingsListView = mInflater.inflate(R.layout.dialog_select_slot_channel, parent, false);
               radioButton = (ImageView) ViewUtils.findView(settingsListView, R.id.slot_image);
               switchButton = (ImageView) ViewUtils.findView(settingsListView, R.id.slot_radio);
               labelView = (TextView) ViewUtils.findView(settingsListView, R.id.slot_text);
               radioButton.setBackgroundResource(R.drawable.icon_ch_c);
               ProPttChannelController channel = mRepository.getChannel(2);
               if (mItems.get(position).state == 1) switchButton.setSelected(true);
               else switchButton.setSelected(false);
               if (channel != null) {
                  if (!channel.connected) ((TextView) labelView).setText(R.string.NotConnected);
                  else ((TextView) labelView).setText(mItems.get(position).title);
               } else {
                  ((TextView) labelView).setText(R.string.NotConnected);
                  ((TextView) labelView).setEnabled(true);
               }
               Integer wid = mRepository.getWidgetId(2);
               if (wid == null) {
                  labelView.setEnabled(true);
                  settingsListView.setEnabled(true);
                  labelView.setAlpha(1.0f);
                  switchButton.setVisibility(View.VISIBLE);
               } else {
                  labelView.setEnabled(false);
                  settingsListView.setEnabled(false);
                  labelView.setAlpha(0.2f);
                  switchButton.setVisibility(View.INVISIBLE);
               }
               view = settingsListView;
            } else {
               // Rows from 3 on use the same layout. Channels whose type is not "1" are returned
               // as inflated, with no text, icon or state set.
               view = mInflater.inflate(R.layout.dialog_select_slot_channel, parent, false);
               radioButton = (ImageView) ViewUtils.findView(view, R.id.slot_image);
               switchButton = (ImageView) ViewUtils.findView(view, R.id.slot_radio);
               labelView = (TextView) ViewUtils.findView(view, R.id.slot_text);

               if (channelInfo.getType().equals("1")) {
                  if (mItems.get(position).state == 1) switchButton.setSelected(true);
                  else switchButton.setSelected(false);
                  radioButton.setBackgroundResource(R.drawable.profile_default);
                  // The widget id comes from the int preference KEY_WIDGET_ONE_ID plus the channel
                  // id, with -1 mapped to null. For example, a value of -1 leaves the row usable,
                  // while 7 locks it like a slot with a widget.
                  Integer widgetId = mRepository.getIntPref(-1, "KEY_WIDGET_ONE_ID" + channelInfo.getChannelId()) == -1 ? null
                        : Integer.valueOf(mRepository.getIntPref(-1, "KEY_WIDGET_ONE_ID" + channelInfo.getChannelId()));
                  if (widgetId == null) {
                     labelView.setEnabled(true);
                     view.setEnabled(true);
                     labelView.setAlpha(1.0f);
                     switchButton.setVisibility(View.VISIBLE);
                  } else {
                     labelView.setEnabled(false);
                     view.setEnabled(false);
                     labelView.setAlpha(0.2f);
                     switchButton.setVisibility(View.INVISIBLE);
                  }
                  if (!channelInfo.connected) {
                     ((TextView) labelView).setText(R.string.NotConnected);
                  } else {
                     // When connected, the label shows the subtitle of the Record that
                     // channelSpeakers maps to the channel's lock target id. With no such record,
                     // the label keeps the layout's own text.
                     Record record3 = (Record) mRepository.channelSpeakers.get(channelInfo.getLockTargetId());
                     if (record3 != null) {
                        ((TextView) labelView).setText(record3.subtitle);
                     }
                  }
               }
            }
            // Every picker position returns a freshly inflated row; convertView is not reused in
            // this mode.
            return view;
         }
      }
   }
}
