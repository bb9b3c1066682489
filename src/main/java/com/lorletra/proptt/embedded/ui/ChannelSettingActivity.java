/*
 * Lists the settings for the previous- and next-channel buttons and lets the user capture a
 * hardware key for whichever one is in custom mode. onStart rebuilds every row from appConfig2
 * each time the screen starts and binds them to a SettingListAdapter. While capture is active,
 * onKeyUp asks classifyKey whether the key already has another function and either shows a dialog
 * or stores the key and updates its detection row. onKeyDown consumes keys during capture so that
 * the base class does not act on them before key-up. Back closes the screen.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.ActivityActionListener;
import unnamed.AppSettings;
import unnamed.ChangeChannelButtonType;
import unnamed.EmBaseActivity;
import unnamed.ListItemClickListener;
import unnamed.TargetMode;
import unnamed.TargetMode;
import unnamed.SettingItem;
import unnamed.SettingListAdapter;

public class ChannelSettingActivity extends EmBaseActivity {

  public Resources resources;
  public View actionBar;
  /**
   * Row order is fixed: 0 previous title, 1–2 auto/direct, 3 previous detection, 4 next title, 5–6
   * auto/direct, 7 next detection, 8 move option, 9 skip connected. onKeyUp writes to rows 3 and 7
   * by index, so adding a row earlier shifts them.
   */
  public ArrayList settingItems;
  public ListView settingList;
  public SettingListAdapter settingAdapter;
  public static final int DEFAULT_STATE = 0;

  public ChannelSettingActivity() {
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Only the layout is set here. Views and rows are bound in onStart, so settingItems is null
    // until onStart runs.
    super.onCreate(savedInstanceState);
    this.setContentView(com.lorletra.proptt.embedded.R.layout.em_activity_channel_setting);
    com.lorletra.proptt.ui.RootActivity.setEdgeToEdge(this, false);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back closes the screen on key-down, and onKeyUp closes it as well.
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      // Capture is active when the change type is PREVIOUS with a CUSTOM previous button, or NEXT
      // with a CUSTOM next button. Otherwise keys go to the base class; during capture they are
      // consumed.
      if ((com.lorletra.proptt.ui.RootActivity.appConfig2.changeChannelButtonType != ChangeChannelButtonType.PREVIOUS || com.lorletra.proptt.ui.RootActivity.appConfig2.previousChannelButtonType != TargetMode.CUSTOM) && (com.lorletra.proptt.ui.RootActivity.appConfig2.changeChannelButtonType != ChangeChannelButtonType.NEXT || com.lorletra.proptt.ui.RootActivity.appConfig2.nextChannelButtonType != TargetMode.CUSTOM)) {
        return super.onKeyDown(keyCode, event);
      } else {
        return true;
      }
    } else {
      this.finish();
      return true;
    }
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    // Back finishes the screen whether or not capture is active.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      this.finish();
    } else {
      if ((com.lorletra.proptt.ui.RootActivity.appConfig2.changeChannelButtonType == ChangeChannelButtonType.PREVIOUS && com.lorletra.proptt.ui.RootActivity.appConfig2.previousChannelButtonType == TargetMode.CUSTOM) || (com.lorletra.proptt.ui.RootActivity.appConfig2.changeChannelButtonType == ChangeChannelButtonType.NEXT && com.lorletra.proptt.ui.RootActivity.appConfig2.nextChannelButtonType == TargetMode.CUSTOM)) {
        // A result of 0 lets the key be stored. Codes 1–6 show a matching "already used" dialog,
        // and any other code is ignored. In every nonzero case the key is consumed without being
        // stored.
        int keyType = com.lorletra.proptt.ui.RootActivity.classifyKey(keyCode);
        if (keyType != 0) {
          switch (keyType) {
            case 1: {
              this.showOkDialog(this.getString(com.lorletra.proptt.embedded.R.string.PushToTalkButtonAlreadyUsed) + "\n" + this.getString(com.lorletra.proptt.embedded.R.string.PressOtherButton), this.getString(com.lorletra.proptt.embedded.R.string.OK), null);
              break;
            }
            case 2: {
              this.showOkDialog(this.getString(com.lorletra.proptt.embedded.R.string.LastPTTPlayButtonAlreadyUsed) + "\n" + this.getString(com.lorletra.proptt.embedded.R.string.PressOtherButton), this.getString(com.lorletra.proptt.embedded.R.string.OK), null);
              break;
            }
            case 3: {
              this.showOkDialog(this.getString(com.lorletra.proptt.embedded.R.string.VideoShareButtonAlreadyUsed) + "\n" + this.getString(com.lorletra.proptt.embedded.R.string.PressOtherButton), this.getString(com.lorletra.proptt.embedded.R.string.OK), null);
              break;
            }
            case 4: {
              // No dialog appears when the key is already the previous button while the previous
              // button is being set; the key is still not stored.
              if (!com.lorletra.proptt.ui.RootActivity.appConfig2.changeChannelButtonType.equals(ChangeChannelButtonType.PREVIOUS)) {
                this.showOkDialog(this.getString(com.lorletra.proptt.embedded.R.string.PreviousChannelButtonAlreadyUsed) + "\n" + this.getString(com.lorletra.proptt.embedded.R.string.PressOtherButton), this.getString(com.lorletra.proptt.embedded.R.string.OK), null);
              }
              break;
            }
            case 5: {
              // The same as above for the next button.
              if (!com.lorletra.proptt.ui.RootActivity.appConfig2.changeChannelButtonType.equals(ChangeChannelButtonType.NEXT)) {
                this.showOkDialog(this.getString(com.lorletra.proptt.embedded.R.string.NextChannelButtonAlreadyUsed) + "\n" + this.getString(com.lorletra.proptt.embedded.R.string.PressOtherButton), this.getString(com.lorletra.proptt.embedded.R.string.OK), null);
              }
              break;
            }
            case 6: {
              this.showOkDialog(this.getString(com.lorletra.proptt.embedded.R.string.SOSButtonAlreadyUsed) + "\n" + this.getString(com.lorletra.proptt.embedded.R.string.PressOtherButton), this.getString(com.lorletra.proptt.embedded.R.string.OK), null);
              break;
            }
            default: {
              break;
            }
          }
        } else {
          // Rows 3 and 7 show the detected key for the previous and next channel buttons
          if (com.lorletra.proptt.ui.RootActivity.appConfig2.changeChannelButtonType == ChangeChannelButtonType.PREVIOUS) {
            // Stores the key code in the config and shows it as text on row 3, for example 24
            // becomes "24".
            if (com.lorletra.proptt.ui.RootActivity.appConfig2.previousChannelButtonType == TargetMode.CUSTOM) {
              com.lorletra.proptt.ui.RootActivity.appConfig2.setCustomChannelPreviousButtonValue(keyCode);
              ((SettingItem) this.settingItems.get(3)).tag = Integer.toString(keyCode);
            }
          } else if (com.lorletra.proptt.ui.RootActivity.appConfig2.changeChannelButtonType == ChangeChannelButtonType.NEXT && com.lorletra.proptt.ui.RootActivity.appConfig2.nextChannelButtonType == TargetMode.CUSTOM) {
            // Stores the key code for the next button and shows it on row 7.
            com.lorletra.proptt.ui.RootActivity.appConfig2.setCustomChannelNextButtonValue(keyCode);
            ((SettingItem) this.settingItems.get(7)).tag = Integer.toString(keyCode);
          }

          // Redraws the list so the updated detection row appears.
          this.settingAdapter.notifyDataSetChanged();
        }
        return true;
      }
    }

    // Keys outside capture mode, and unhandled ones, go to the base class.
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public final void onStart() {
    super.onStart();
    this.resources = this.getResources();
    this.actionBar = this.findViewById(com.lorletra.proptt.embedded.R.id.channel_setting_action_bar);
    ((TextView) this.actionBar.findViewById(com.lorletra.proptt.embedded.R.id.action_bar_title)).setText(this.resources.getString(com.lorletra.proptt.embedded.R.string.ChannelSetup));
    this.actionBar.findViewById(com.lorletra.proptt.embedded.R.id.back_button).setOnClickListener(new ActivityActionListener(this, 20));
    // A new list is built on every start, so the rows always reflect the current config.
    this.settingItems = new ArrayList();
    String previousTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.UsePreviousChannel);
    this.settingItems.add(new SettingItem(previousTitle));
    // The first argument is 1 for the option matching the current mode and 0 for the other. For
    // example, with AUTO the auto row gets 1 and the direct row gets 0.
    if (com.lorletra.proptt.ui.RootActivity.appConfig2.previousChannelButtonType == TargetMode.AUTO) {
      String autoTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.ExternalButtonAuto);
      this.settingItems.add(new SettingItem(1, autoTitle, ""));
      String directTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.ExternalButtonUserDirect);
      this.settingItems.add(new SettingItem(0, directTitle, ""));
    } else {
      String autoTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.ExternalButtonAuto);
      this.settingItems.add(new SettingItem(0, autoTitle, ""));
      String directTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.ExternalButtonUserDirect);
      this.settingItems.add(new SettingItem(1, directTitle, ""));
    }

    String previousDetection = this.resources.getString(com.lorletra.proptt.embedded.R.string.ButtonDetection);
    String previousDescription = this.resources.getString(com.lorletra.proptt.embedded.R.string.ButtonUserDirectDescription);
    // Shows the stored custom key code as text.
    String previousValue = Integer.toString(com.lorletra.proptt.ui.RootActivity.appConfig2.customChannelPreviousButtonValue);
    this.settingItems.add(new SettingItem(previousDetection, previousDescription, previousValue));
    String nextTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.UseNextChannel);
    this.settingItems.add(new SettingItem(nextTitle, ""));
    // Same mode marking as above for the next-channel options.
    if (com.lorletra.proptt.ui.RootActivity.appConfig2.nextChannelButtonType == TargetMode.AUTO) {
      String autoTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.ExternalButtonAuto);
      this.settingItems.add(new SettingItem(1, autoTitle, ""));
      String directTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.ExternalButtonUserDirect);
      this.settingItems.add(new SettingItem(0, directTitle, ""));
    } else {
      String autoTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.ExternalButtonAuto);
      this.settingItems.add(new SettingItem(0, autoTitle, ""));
      String directTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.ExternalButtonUserDirect);
      this.settingItems.add(new SettingItem(1, directTitle, ""));
    }

    String nextDetection = this.resources.getString(com.lorletra.proptt.embedded.R.string.ButtonDetection);
    String nextDescription = this.resources.getString(com.lorletra.proptt.embedded.R.string.ButtonUserDirectDescription);
    String nextValue = Integer.toString(com.lorletra.proptt.ui.RootActivity.appConfig2.customChannelNextButtonValue);
    this.settingItems.add(new SettingItem(nextDetection, nextDescription, nextValue));
    String moveOptionTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.ChannelMoveOption);
    this.settingItems.add(new SettingItem(moveOptionTitle));
    String skipConnectedTitle = this.resources.getString(com.lorletra.proptt.embedded.R.string.SkipConnectedChannel);
    this.settingItems.add(new SettingItem(skipConnectedTitle));
    this.settingList = (ListView) this.findViewById(com.lorletra.proptt.embedded.R.id.channel_setting_list_View);
    // The adapter holds this same list, so edits to rows show up after notifyDataSetChanged.
    SettingListAdapter adapter = new SettingListAdapter(1);
    adapter.activity = this;
    adapter.items = this.settingItems;
    adapter.settingsHolder = AppSettings.getInstance(this);
    adapter.inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
    this.settingAdapter = adapter;
    this.settingList.setAdapter(this.settingAdapter);
    // Row clicks are handled by ListItemClickListener with code 15.
    this.settingList.setOnItemClickListener(new ListItemClickListener(this, 15));
  }
}
