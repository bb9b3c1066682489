/*
 * Builds the channel-switch settings screen and lets the user assign a hardware key to the
 * previous-channel or next-channel action. onStart assembles a fixed-order list of rows from the
 * stored configuration in appConfig2 and hands it to a SettingListAdapter, keeping both the rows
 * and the adapter in fields. While the configuration is set to capture a custom key for the
 * direction named by changeChannelButtonType, onKeyDown swallows key presses. onKeyUp then either
 * warns that the key is already assigned or stores its code in the configuration and in the
 * matching detection row, then refreshes the list.
 */
package com.lorletra.proptt.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import unnamed.ActivityActionListener;
import unnamed.ChangeChannelButtonType;
import unnamed.ListItemClickListener;
import unnamed.AppSettings;
import unnamed.TargetMode;
import unnamed.TargetMode;
import unnamed.SettingItem;
import unnamed.SettingListAdapter;

public class ChannelSettingActivity extends RootActivity {

	public View actionBar;
	public ListView listView;
	public SettingListAdapter adapter;
	/**
	 * Rows in display order; onKeyUp writes into indices 4 and 9 by position, so adding or
	 * removing a row before them shifts those indices and breaks the capture display.
	 */
	public ArrayList items;
	public Resources resources;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_setting);
		setEdgeToEdge(this,false);
	}


	/**
	 * The rows are rebuilt here rather than in onCreate, so each return to the screen reloads them
	 * from the current configuration values.
	 */
	public void onStart()
	{
		super.onStart();
		
		resources = getResources();

		actionBar = findViewById(R.id.channel_setting_action_bar);
		((TextView)actionBar.findViewById(R.id.action_bar_title)).setText(resources.getString(R.string.ChannelSetup));
		actionBar.findViewById(R.id.back_button).setOnClickListener(new ActivityActionListener(ChannelSettingActivity.this, 19));
	
		// Insertion order gives indices 0–4 for the previous-channel block (title, description,
		// auto, user-direct, detection), 5–9 for the same block for the next channel, and 10 and
		// 11 for the move-option and skip rows.
		items = new ArrayList();
		
		/* 기본 전환 */
		String use_previous_channel = resources.getString(R.string.UsePreviousChannel);
		items.add(new SettingItem(use_previous_channel));
		
		String change_channel = resources.getString(R.string.ChangeChannelDescription);
		items.add(new SettingItem(change_channel));
		
		// The row matching the stored previousChannelButtonType gets 1 and the other gets 0; for
		// example a stored AUTO yields auto=1 and user-direct=0, while CUSTOM or any other value
		// yields the reverse.
		if(appConfig2.previousChannelButtonType == TargetMode.AUTO) {
			String button_auto = resources.getString(R.string.ExternalButtonAuto);
			items.add(new SettingItem(1, button_auto, ""));
			String button_user = resources.getString(R.string.ExternalButtonUserDirect);
			items.add(new SettingItem(0, button_user, ""));
		}
		else {
			String button_auto = resources.getString(R.string.ExternalButtonAuto);
			items.add(new SettingItem(0, button_auto, ""));
			String button_user = resources.getString(R.string.ExternalButtonUserDirect);
			items.add(new SettingItem(1, button_user, ""));
		}
		
		String user_direct_1 = resources.getString(R.string.ButtonDetection);
		String user_direct_2 = resources.getString(R.string.ButtonUserDirectDescription);
		// Index 4 shows the stored custom key code as text, and onKeyUp overwrites this row's tag
		// after a successful capture.
		String value = Integer.toString(appConfig2.customChannelPreviousButtonValue);
		items.add(new SettingItem(user_direct_1, user_direct_2, value));

		/* 다음 전환 */
		String use_next_channel = resources.getString(R.string.UseNextChannel);
		items.add(new SettingItem(use_next_channel,""));
		
		String next_channel = resources.getString(R.string.ChangeChannelDescription);
		items.add(new SettingItem(next_channel));
		
		// Same 1/0 pairing as the previous-channel block, driven by nextChannelButtonType instead.
		if(appConfig2.nextChannelButtonType == TargetMode.AUTO) {
			String button_auto = resources.getString(R.string.ExternalButtonAuto);
			items.add(new SettingItem(1, button_auto, ""));
			String button_user = resources.getString(R.string.ExternalButtonUserDirect);
			items.add(new SettingItem(0, button_user, ""));
		}
		else {
			String button_auto = resources.getString(R.string.ExternalButtonAuto);
			items.add(new SettingItem(0, button_auto, ""));
			String button_user = resources.getString(R.string.ExternalButtonUserDirect);
			items.add(new SettingItem(1, button_user, ""));
		}
		
		String next_user_direct_1 = resources.getString(R.string.ButtonDetection);
		String next_user_direct_2 = resources.getString(R.string.ButtonUserDirectDescription);
		// Index 9, the next-channel counterpart of index 4.
		String next_value = Integer.toString(appConfig2.customChannelNextButtonValue);
		items.add(new SettingItem(next_user_direct_1, next_user_direct_2, next_value));
		
		/* 전환 방식 설정 */
		String channel_move_option = resources.getString(R.string.ChannelMoveOption);
		items.add(new SettingItem(channel_move_option));
		
		/* 채널 건너뛰기 */
		String skip_connected_channel = resources.getString(R.string.SkipConnectedChannel);
		items.add(new SettingItem(skip_connected_channel));
		
		
		
		listView = (ListView)findViewById(R.id.channel_setting_list_View);
		
		SettingListAdapter adapter = new SettingListAdapter(0);
		adapter.activity = ChannelSettingActivity.this;
		adapter.items = items;
		adapter.settingsHolder = AppSettings.getInstance(ChannelSettingActivity.this);
		adapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			
		// The local adapter shadows the field; storing it here lets onKeyUp call
		// notifyDataSetChanged on the instance the list actually uses.
		this.adapter = adapter;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(ChannelSettingActivity.this, 14));
		
	}

	

	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

            return true;
        }

        // During a custom-key capture, every other key-down is consumed so the platform does not
        // act on the key before onKeyUp records it.
        if ((appConfig2.changeChannelButtonType == ChangeChannelButtonType.PREVIOUS && appConfig2.previousChannelButtonType == TargetMode.CUSTOM) || (appConfig2.changeChannelButtonType == ChangeChannelButtonType.NEXT && appConfig2.nextChannelButtonType == TargetMode.CUSTOM)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back finishes here but, unlike onKeyDown, does not return true and still reaches the
		// superclass call.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		else if((appConfig2.changeChannelButtonType == ChangeChannelButtonType.PREVIOUS && appConfig2.previousChannelButtonType == TargetMode.CUSTOM) || (appConfig2.changeChannelButtonType == ChangeChannelButtonType.NEXT && appConfig2.nextChannelButtonType == TargetMode.CUSTOM)) {
				// A nonzero result means the key is already bound to another function and is
				// rejected; zero means it is free to assign.
				final int mode = classifyKey(keyCode);
				if(mode != 0) {
					switch (mode) {
					case 1:
						showOkDialog((getString(R.string.PushToTalkButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton)), getString(R.string.OK), null);
		                break;

					case 2:
						showOkDialog((getString(R.string.LastPTTPlayButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton)), getString(R.string.OK), null);
		                break;
		                
					case 3:
						showOkDialog((getString(R.string.VideoShareButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton)), getString(R.string.OK), null);
		                break;

					case 4:
						// The warning is skipped when the pressed key is already the
						// previous-channel key and that is the key being set, so pressing the
						// current key again shows nothing and stores nothing.
						if(!appConfig2.changeChannelButtonType.equals(ChangeChannelButtonType.PREVIOUS)) {
							showOkDialog((getString(R.string.PreviousChannelButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton)), getString(R.string.OK), null);
						}
		                break;
		                
					case 5:
						// Same exception as case 4, for the next-channel key.
						if(!appConfig2.changeChannelButtonType.equals(ChangeChannelButtonType.NEXT)) {
							showOkDialog((getString(R.string.NextChannelButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton)), getString(R.string.OK), null);
						}
		                break;
		                
					case 6:
						showOkDialog((getString(R.string.SOSButtonAlreadyUsed) + "\n" + getString(R.string.PressOtherButton)), getString(R.string.OK), null);
		                break;

	                default:
	                	break;
					}
				}
				else {
					// Example: while capturing for the previous direction, pressing a free key
					// with code 200 stores 200 through setCustomChannelPreviousButtonValue and
					// sets row 4's tag to "200".
					if(appConfig2.changeChannelButtonType == ChangeChannelButtonType.PREVIOUS && appConfig2.previousChannelButtonType == TargetMode.CUSTOM) {
						appConfig2.setCustomChannelPreviousButtonValue(keyCode);
						
						SettingItem settingItem = (SettingItem)items.get(4);
						settingItem.tag = Integer.toString(keyCode);
					}
					else if( appConfig2.changeChannelButtonType == ChangeChannelButtonType.NEXT && appConfig2.nextChannelButtonType == TargetMode.CUSTOM) {
						appConfig2.setCustomChannelNextButtonValue(keyCode);
						
						SettingItem settingItem = (SettingItem)items.get(9);
						settingItem.tag = Integer.toString(keyCode);
					}
					
					adapter.notifyDataSetChanged();
				}

				// Every key-up during capture is consumed, whether it was stored or rejected.
				return true;
			}

		return super.onKeyUp(keyCode, event);
	}
	
}
