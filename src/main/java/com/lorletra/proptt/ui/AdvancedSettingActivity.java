/*
 * Builds the advanced-settings screen as one flat list of SettingItem rows, then binds it with
 * SettingsAdapter3 and the SettingsState singleton. Rows use one-, two- or three-argument
 * constructors, and the three-argument form begins with a 0 or 1 chosen from
 * RootActivity.appConfig2. Each position in the list is fixed by the order of the add calls. The
 * conditional branches add the same number of rows either way, so positions never shift with
 * configuration. List clicks go to ListItemClickListener code 3, and the back button goes to
 * ActivityActionListener code 3.
 */
package com.lorletra.proptt.ui;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import unnamed.ActivityActionListener;
import unnamed.AudioCodec;
import unnamed.AudioCodecType;
import unnamed.ListItemClickListener;
import unnamed.SettingItem;
import unnamed.SettingsAdapter3;
import unnamed.SettingsState;
import unnamed.TextSizeUtil;

public class AdvancedSettingActivity extends RootActivity {
	public Resources resources;
	public ArrayList settingItems;
	public SettingsAdapter3 settingsAdapter;
	public ListView settingsList;
	public View actionBar;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_advanced_setting);
		RootActivity.setEdgeToEdge(this, false);

		this.resources = this.getResources();
		this.actionBar = this.findViewById(R.id.other_setting_action_bar);

		((TextView)this.actionBar.findViewById(R.id.action_bar_title)).setText(this.resources.getString(R.string.AdvancedConfiguration));
		// The back button uses ActivityActionListener with code 3.
		this.actionBar.findViewById(R.id.back_button).setOnClickListener(new ActivityActionListener(this, 3));

		this.settingItems = new ArrayList();

		// A SettingItem with one string carries only a title, and one with two strings carries a
		// title and a description.
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.SetDefaultValues)));
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.Login)));
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.GoToLoginOption), this.resources.getString(R.string.GoToLoginOptionDescription)));

		// Handle Network
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.NetWork)));
		// Handle Retry
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.RetrySetting), this.resources.getString(R.string.RetrySettingDescription)));
		// Handle Mobile
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.UseMobile), TextSizeUtil.appendString(this.resources, R.string.ReLogin, new StringBuilder().append(this.resources.getString(R.string.UseMobileDescription)).append("\n"))));
		// Handle WiFi
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.UseOnlyTCPOnWiFi), this.resources.getString(R.string.ReLogin)));
		// Handle Mobile
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.UseOnlyTCPOnMobile), this.resources.getString(R.string.ReLogin)));

		// Handle Multicast
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.UseMulticast), this.resources.getString(R.string.ReLogin)));

		// Handle Audio Output
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.AudioOutput)));

		// The output pair is always added as VOIP row first, then MP3 row, so only their flags
		// depend on playMode.
		AudioCodecType codecType = RootActivity.appConfig2.playMode;

		// A playMode of MP3 gives the VOIP row 0 and the MP3 row 1. Any other value, null
		// included, gives VOIP 1 and MP3 0, so the 1 goes to the row matching the current mode.
		if (codecType == AudioCodecType.MP3) {
			// Add Voip Mode option
			this.settingItems.add(new SettingItem(0, this.resources.getString(R.string.UsingVOIPMode), this.resources.getString(R.string.AudioVOIPDescription)));
			// Add MP3 Mode option
			this.settingItems.add(new SettingItem(1, this.resources.getString(R.string.UsingMP3Mode), this.resources.getString(R.string.AudioMP3Description)));
		} else {
			this.settingItems.add(new SettingItem(1, this.resources.getString(R.string.UsingVOIPMode), this.resources.getString(R.string.AudioVOIPDescription)));
			this.settingItems.add(new SettingItem(0, this.resources.getString(R.string.UsingMP3Mode), this.resources.getString(R.string.AudioMP3Description)));
		}

		// The flag is 1 when auto-off is enabled and 0 otherwise, and the title and description
		// are the same in both cases.
		if (RootActivity.appConfig2.outputSpeakerAutoOffEnabled) {
			// Add Auto Off
			this.settingItems.add(new SettingItem(1, this.resources.getString(R.string.OutputSpeakerAutoOff), this.resources.getString(R.string.OutputSpeakerAutoOffDescription)));
		} else {
			// Add None Auto Off
			this.settingItems.add(new SettingItem(0, this.resources.getString(R.string.OutputSpeakerAutoOff), this.resources.getString(R.string.OutputSpeakerAutoOffDescription)));
		}

		// Add Noise Switch
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.UseNoiseReduction)));
		// Add LPF
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.UseLowPathFilter)));

		// Add Input Item
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.AudioInput)));

		// Both branches add two rows, default mic first and then VOIP mic, so later positions stay
		// fixed.
		AudioCodec inputCodec = RootActivity.appConfig2.micMode;

		// A micMode of MP3 gives the default-mic row 1 and the VOIP-mic row 0. Any other micMode,
		// null included, swaps the flags.
		if (inputCodec == AudioCodec.MP3) {
			// The default-mic row always gets an empty description.
			this.settingItems.add(new SettingItem(1, this.resources.getString(R.string.UseDefaultMIC), ""));
			this.settingItems.add(new SettingItem(0, this.resources.getString(R.string.UseVOIPMIC), this.resources.getString(R.string.UseVOIPDescription)));
		} else {
			this.settingItems.add(new SettingItem(0, this.resources.getString(R.string.UseDefaultMIC), ""));
			this.settingItems.add(new SettingItem(1, this.resources.getString(R.string.UseVOIPMIC), this.resources.getString(R.string.UseVOIPDescription)));
		}

		// The output section already has UseNoiseReduction and UseLowPathFilter rows. This input
		// row adds "(AI)" to its title, but the low-pass row on the next line repeats the output
		// title exactly, so only position tells those two apart.
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.UseNoiseReduction) + "(AI)", this.resources.getString(R.string.UseAINoiseReductionDescription)));
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.UseLowPathFilter)));
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.MicToSpeaker), this.resources.getString(R.string.MicToSpeakerDescription)));

		this.settingItems.add(new SettingItem(this.resources.getString(R.string.Debugging)));

		// On API 30 (R) and later, the prefix placed in the StringBuilder is "Internal storage, ".
		// On earlier versions it is "In documents, ". The builder is passed with the
		// DebuggingDescription id to TextSizeUtil.appendString, whose result becomes the row's
		// only string.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			this.settingItems.add(new SettingItem(TextSizeUtil.appendString(this.resources, R.string.DebuggingDescription, new StringBuilder("Internal storage, "))));
		} else {
			this.settingItems.add(new SettingItem(TextSizeUtil.appendString(this.resources, R.string.DebuggingDescription, new StringBuilder("In documents, ")))); 
		}

		this.settingItems.add(new SettingItem(this.resources.getString(R.string.NetworkLogging)));
		this.settingItems.add(new SettingItem(this.resources.getString(R.string.DevelopmentLogging)));

		// The adapter is built empty, and its fields are assigned before setAdapter binds it.
		ArrayList items = this.settingItems;
		SettingsAdapter3 adapter = new SettingsAdapter3();
		adapter.activity = this;
		adapter.items = items;

		adapter.inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// The adapter reads and writes through the shared SettingsState instance, not through a
		// copy held by this activity.
		adapter.settings = SettingsState.getInstance();

		this.settingsAdapter = adapter;

		this.settingsList = this.findViewById(R.id.other_setting_list_view);
		this.settingsList.setAdapter(this.settingsAdapter);
		// Clicked positions go to code 3, so they index into settingItems in the order built
		// above.
		this.settingsList.setOnItemClickListener(new ListItemClickListener(this, 3));
	}
}
