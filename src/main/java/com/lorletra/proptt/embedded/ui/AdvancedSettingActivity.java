/*
 * Builds the advanced settings screen as one flat list of SettingItem rows. Rows with only a title
 * alternate with rows that add a description, and some rows take a leading 0 or 1 that mirrors the
 * current value in RootActivity.appConfig2 (audio output mode, speaker auto-off, mic mode). The
 * list goes to a SettingsListAdapter3 together with the SettingsState instance. Item clicks and
 * the back button are both handled by listener objects created with this activity and selector 4.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import unnamed.ActivityActionListener;
import unnamed.AudioCodec;
import unnamed.AudioCodecType;
import unnamed.EmBaseActivity;
import unnamed.ListItemClickListener;
import unnamed.SettingItem;
import unnamed.SettingsListAdapter3;
import unnamed.SettingsState;
import unnamed.TextSizeUtil;

public class AdvancedSettingActivity extends EmBaseActivity {

    public ListView listView;
    public View actionBarView;

    public ArrayList<SettingItem> itemList;
    public SettingsListAdapter3 settingsAdapter;

    public Resources resources;

    public static final int MODE_NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.em_activity_advanced_setting);
        RootActivity.setEdgeToEdge(this, false);

        // Resources is cached once, because nearly every row below needs one or two string
        // lookups.
        resources = getResources();

        actionBarView = findViewById(R.id.other_setting_action_bar);
        TextView titleTextView= actionBarView.findViewById(R.id.action_bar_title);
        titleTextView.setText(resources.getString(R.string.AdvancedConfiguration));

        View backButton = actionBarView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new ActivityActionListener(this, 4));

        itemList = new ArrayList<>();
        itemList.add(new SettingItem(resources.getString(R.string.SetDefaultValues)));
        itemList.add(new SettingItem(resources.getString(R.string.KioskMode), resources.getString(R.string.KioskModeDescription)));

        itemList.add(new SettingItem(resources.getString(R.string.Login)));
        itemList.add(new SettingItem(resources.getString(R.string.GoToLoginOption), resources.getString(R.string.GoToLoginOptionDescription)));

        itemList.add(new SettingItem(resources.getString(R.string.NetWork)));
        itemList.add(new SettingItem(resources.getString(R.string.RetrySetting), resources.getString(R.string.RetrySettingDescription)));
        // The builder passed to appendResourceString already holds the UseMobile description
        // followed by a newline. The ReLogin string is supplied alongside it, and the returned
        // text becomes the row's description.
        itemList.add(new SettingItem(resources.getString(R.string.UseMobile), TextSizeUtil.appendResourceString(resources, R.string.ReLogin, new StringBuilder().append(resources.getString(R.string.UseMobileDescription)).append("\n"))));
        itemList.add(new SettingItem(resources.getString(R.string.UseOnlyTCPOnWiFi), resources.getString(R.string.ReLogin)));
        itemList.add(new SettingItem(resources.getString(R.string.UseOnlyTCPOnMobile), resources.getString(R.string.ReLogin)));
        itemList.add(new SettingItem(resources.getString(R.string.UseMulticast), resources.getString(R.string.ReLogin)));

        itemList.add(new SettingItem(resources.getString(R.string.AudioOutput)));
        // The two output-mode rows act as a pair, and exactly one of them gets 1. With MP3 the MP3
        // row is marked. With any other playMode, including null, the VOIP row is marked.
        AudioCodecType audioCodec = RootActivity.appConfig2.playMode;
        if (audioCodec == AudioCodecType.MP3) {
            itemList.add(new SettingItem(0, resources.getString(R.string.UsingVOIPMode), resources.getString(R.string.AudioVOIPDescription)));
            itemList.add(new SettingItem(1, resources.getString(R.string.UsingMP3Mode), resources.getString(R.string.AudioMP3Description)));

        } else {
            itemList.add(new SettingItem(1, resources.getString(R.string.UsingVOIPMode), resources.getString(R.string.AudioVOIPDescription)));
            itemList.add(new SettingItem(0, resources.getString(R.string.UsingMP3Mode), resources.getString(R.string.AudioMP3Description)));
        }

        // The boolean is mapped to the same 0/1 marker, so the row shows the stored auto-off
        // state.
        boolean useAutoSpeakerOff = RootActivity.appConfig2.outputSpeakerAutoOffEnabled;
        if (useAutoSpeakerOff) {
            itemList.add(new SettingItem(1, resources.getString(R.string.OutputSpeakerAutoOff), resources.getString(R.string.OutputSpeakerAutoOffDescription)));
        } else {
            itemList.add(new SettingItem(0, resources.getString(R.string.OutputSpeakerAutoOff), resources.getString(R.string.OutputSpeakerAutoOffDescription)));
        }

        itemList.add(new SettingItem(resources.getString(R.string.UseNoiseReduction)));
        // The UseLowPathFilter title appears again under the audio input section, so the two rows
        // share a label.
        itemList.add(new SettingItem(resources.getString(R.string.UseLowPathFilter)));

        itemList.add(new SettingItem(resources.getString(R.string.AudioInput)));
        // Mic mode is compared against AudioCodec, not the AudioCodecType used for playMode. With
        // MP3 the default-mic row gets 1 and the VOIP-mic row gets 0; any other value reverses
        // this.
        AudioCodec micCodec = RootActivity.appConfig2.micMode;
        if (micCodec == AudioCodec.MP3) {
            // The default-mic row passes an empty description, while its partner row carries
            // UseVOIPDescription.
            itemList.add(new SettingItem(1, resources.getString(R.string.UseDefaultMIC), ""));
            itemList.add(new SettingItem(0, resources.getString(R.string.UseVOIPMIC), resources.getString(R.string.UseVOIPDescription)));

        } else {
            itemList.add(new SettingItem(0, resources.getString(R.string.UseDefaultMIC), ""));
            itemList.add(new SettingItem(1, resources.getString(R.string.UseVOIPMIC), resources.getString(R.string.UseVOIPDescription)));
        }
        // The AI variant reuses the UseNoiseReduction string with "(AI)" appended, so it shares
        // its base title with the output-section row.
        itemList.add(new SettingItem(resources.getString(R.string.UseNoiseReduction) + "(AI)", resources.getString(R.string.UseAINoiseReductionDescription)));
        itemList.add(new SettingItem(resources.getString(R.string.UseLowPathFilter)));
        itemList.add(new SettingItem(resources.getString(R.string.MicToSpeaker), resources.getString(R.string.MicToSpeakerDescription)));
        itemList.add(new SettingItem(resources.getString(R.string.Debugging)));

        // On API 30 (Build.VERSION_CODES.R) and later, the debugging description starts with
        // "Internal storage, ". Older releases get "In documents, " instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            itemList.add(new SettingItem(TextSizeUtil.appendResourceString(resources, R.string.EmbDebuggingDescription, new StringBuilder("Internal storage, "))));
        } else {
            itemList.add(new SettingItem(TextSizeUtil.appendResourceString(resources, R.string.EmbDebuggingDescription, new StringBuilder("In documents, "))));
        }

        itemList.add(new SettingItem(resources.getString(R.string.NetworkLogging)));
        itemList.add(new SettingItem(resources.getString(R.string.DevelopmentLogging)));

        // Adapter fields are assigned directly. The instance is also kept in settingsAdapter so it
        // stays reachable after the list view is set up.
        SettingsListAdapter3 adapter = new SettingsListAdapter3();
        adapter.activity = this;
        adapter.items = itemList;
        adapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        adapter.state = SettingsState.getInstance();
        settingsAdapter = adapter;
        // The list view is looked up only after the adapter is fully populated, and it is bound
        // immediately.
        listView = findViewById(R.id.other_setting_list_view);
        listView.setAdapter(settingsAdapter);
        listView.setOnItemClickListener(new ListItemClickListener(this, 4));
    }
}
