/*
 * Builds the voice push-to-talk settings screen as one flat list of SettingItem rows and hands it
 * to a RootAdapter shown in a ListView. onCreate reads the shared RootActivity.appConfig2 values
 * (audio quality, VOX type, play and mic amplification, unlock delay) and turns each into rows in
 * a fixed order: a titled row first, then the rows that belong under it. The adapter receives that
 * list plus the AudioRouter, AppSettings and PttRepository instances, and item clicks go to a
 * SettingsClickListener4 created with 8.
 */
package com.lorletra.proptt.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import unnamed.TextSizeUtil;
import unnamed.AudioRouter;
import unnamed.AppSettings;
import unnamed.PttRepository;
import unnamed.RootAdapter;
import unnamed.SettingClickListener;
import unnamed.SettingItem;
import unnamed.SettingsClickListener4;
import unnamed.LogUtil;
import unnamed.VideoQuality;
import unnamed.VoxMode;

/**
 * The public fields are only assigned inside onCreate; before it runs they are all null.
 */
public class VoicePTTActivity extends RootActivity {
    public RootAdapter adapter;
    public View actionBar;
    public ListView listView;
    public Resources resources;
    /**
     * Row model for the list; the adapter is given this same list object, not a copy, so the field
     * and the adapter refer to the same rows.
     */
    public ArrayList<SettingItem> settingItems;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below; without it those lookups
        // return null and the later setText and setOnClickListener calls would throw a
        // NullPointerException.
        setContentView(R.layout.activity_voice_ptt);
        RootActivity.setEdgeToEdge(this, false);
        this.resources = getResources();
        this.actionBar = findViewById(R.id.voice_ptt_action_bar);
        // The title and back button are looked up inside the action bar view rather than the whole
        // window, so their ids are resolved within that bar only.
        TextView actionBarTitle = (TextView) this.actionBar.findViewById(R.id.action_bar_title);
        actionBarTitle.setText(this.resources.getString(R.string.VoicePTT));
        this.actionBar.findViewById(R.id.back_button).setOnClickListener(new SettingClickListener(this, 29));
        this.settingItems = new ArrayList<>();
        // First section title; the audio quality rows follow it.
        this.settingItems.add(new SettingItem(getString(R.string.AudioQuality)));
        // Audio quality options; the entry created with 1 is the current selection
        if (RootActivity.appConfig2.audioQuality == VideoQuality.QUALITY_MICRO_NB) {
            // The seven calls are identical in every branch except which one passes 1: FullHD and
            // HD go through TextSizeUtil.addItem with plain labels, the other five through
            // SettingItem with a localized name and a rate text. For example QUALITY_MEDIUM passes
            // 1 only to the fifth call, Medium (8KHz,8Kbps), and 0 to the other six.
            TextSizeUtil.addItem("FullHD(48KHz,96kbps)", "", 0, this.settingItems);
            TextSizeUtil.addItem("HD(24KHz,48kbps)", "", 0, this.settingItems);
            // LogUtil.appendSuffix gets this activity, the string resource and a fresh
            // StringBuilder on each call, so every label is built on its own from the resource
            // name and the fixed rate text.
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(16KHz,32Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16KHz,16Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8KHz,8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(8KHz,VBR ~ 8Kbps)"), ""));
            this.settingItems.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(8KHz,2.4Kbps)"), ""));
        } else if (RootActivity.appConfig2.audioQuality == VideoQuality.QUALITY_LOW) {
            TextSizeUtil.addItem("FullHD(48KHz,96kbps)", "", 0, this.settingItems);
            TextSizeUtil.addItem("HD(24KHz,48kbps)", "", 0, this.settingItems);
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(16KHz,32Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16KHz,16Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8KHz,8Kbps)"), ""));
            this.settingItems.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(8KHz,VBR ~ 8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(8KHz,2.4Kbps)"), ""));
        } else if (RootActivity.appConfig2.audioQuality == VideoQuality.QUALITY_MEDIUM) {
            TextSizeUtil.addItem("FullHD(48KHz,96kbps)", "", 0, this.settingItems);
            TextSizeUtil.addItem("HD(24KHz,48kbps)", "", 0, this.settingItems);
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(16KHz,32Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16KHz,16Kbps)"), ""));
            this.settingItems.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8KHz,8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(8KHz,VBR ~ 8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(8KHz,2.4Kbps)"), ""));
        } else if (RootActivity.appConfig2.audioQuality == VideoQuality.QUALITY_HIGH) {
            TextSizeUtil.addItem("FullHD(48KHz,96kbps)", "", 0, this.settingItems);
            TextSizeUtil.addItem("HD(24KHz,48kbps)", "", 0, this.settingItems);
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(16KHz,32Kbps)"), ""));
            this.settingItems.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16KHz,16Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8KHz,8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(8KHz,VBR ~ 8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(8KHz,2.4Kbps)"), ""));
        } else if (RootActivity.appConfig2.audioQuality == VideoQuality.QUALITY_HIGHEST) {
            TextSizeUtil.addItem("FullHD(48KHz,96kbps)", "", 0, this.settingItems);
            TextSizeUtil.addItem("HD(24KHz,48kbps)", "", 0, this.settingItems);
            this.settingItems.add(new SettingItem(1, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(16KHz,32Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16KHz,16Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8KHz,8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(8KHz,VBR ~ 8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(8KHz,2.4Kbps)"), ""));
        } else if (RootActivity.appConfig2.audioQuality == VideoQuality.QUALITY_HD) {
            TextSizeUtil.addItem("FullHD(48KHz,96kbps)", "", 0, this.settingItems);
            TextSizeUtil.addItem("HD(24KHz,48kbps)", "", 1, this.settingItems);
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(16KHz,32Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16KHz,16Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8KHz,8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(8KHz,VBR ~ 8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(8KHz,2.4Kbps)"), ""));
        } else if (RootActivity.appConfig2.audioQuality == VideoQuality.QUALITY_FULL_HD) {
            TextSizeUtil.addItem("FullHD(48KHz,96kbps)", "", 1, this.settingItems);
            TextSizeUtil.addItem("HD(24KHz,48kbps)", "", 0, this.settingItems);
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Highest, new StringBuilder(), "(16KHz,32Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.High, new StringBuilder(), "(16KHz,16Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Medium, new StringBuilder(), "(8KHz,8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.Low, new StringBuilder(), "(8KHz,VBR ~ 8Kbps)"), ""));
            this.settingItems.add(new SettingItem(0, LogUtil.appendSuffix(this, R.string.MicroNB, new StringBuilder(), "(8KHz,2.4Kbps)"), ""));
        }
        // If audioQuality matches none of the seven constants, no branch runs and the AudioQuality
        // title is followed directly by this VOX title with no quality rows under it.
        this.settingItems.add(new SettingItem(getString(R.string.VoxSensitivitySetting)));
        // VOX maps to a single row with empty label and description whose third argument is 0 for
        // VOX_OFF, 1 for VOX_AUTO and 2 for any other value.
        if (RootActivity.appConfig2.voxType == VoxMode.VOX_OFF) {
            TextSizeUtil.addItem("", "", 0, this.settingItems);
        } else if (RootActivity.appConfig2.voxType == VoxMode.VOX_AUTO) {
            TextSizeUtil.addItem("", "", 1, this.settingItems);
        } else {
            TextSizeUtil.addItem("", "", 2, this.settingItems);
        }
        this.settingItems.add(new SettingItem(getString(R.string.PlayAmp)));
        // The amplification rows take the stored value directly as the first argument with an
        // empty label; the description is the specific text followed immediately by the shared
        // AmplificationDescription text, with no separator between them.
        this.settingItems.add(new SettingItem(RootActivity.appConfig2.playAmp, "", getString(R.string.PlayAmpDescription) + getString(R.string.AmplificationDescription)));
        this.settingItems.add(new SettingItem(getString(R.string.MicAmp)));
        this.settingItems.add(new SettingItem(RootActivity.appConfig2.micAmp, "", getString(R.string.MicAmpDescription) + getString(R.string.AmplificationDescription)));
        this.settingItems.add(new SettingItem(getString(R.string.UnlockDelay)));
        // Same pattern for the unlock delay, with " (millisecond)" added to the description to
        // give its unit.
        this.settingItems.add(new SettingItem(RootActivity.appConfig2.unlockDelay, "", LogUtil.appendSuffix(this, R.string.UnlockDelayDescription, new StringBuilder(), " (millisecond)")));
        // The two Bluetooth entries use the one-string constructor like the section titles above,
        // and no value row is added after either of them.
        this.settingItems.add(new SettingItem(getString(R.string.BluetoothMode)));
        this.settingItems.add(new SettingItem(getString(R.string.BluetoothBatterySaveMode)));
        // The adapter is filled field by field: edit mode off, an inflater from the system
        // LAYOUT_INFLATER_SERVICE, and the three shared instances fetched with this activity as
        // context.
        RootAdapter rootAdapter = new RootAdapter();
        rootAdapter.editMode = false;
        rootAdapter.activity = this;
        rootAdapter.items = this.settingItems;
        rootAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        rootAdapter.client = AudioRouter.getInstance3(this);
        rootAdapter.settings = AppSettings.getInstance(this);
        rootAdapter.repository = PttRepository.getInstance(this);
        // Stored in the field before being attached, so the field and the list view hold the same
        // adapter.
        this.adapter = rootAdapter;
        this.listView = (ListView) findViewById(R.id.voice_ptt_list_view);
        this.listView.setAdapter(this.adapter);
        // Lets focusable views inside the rows take focus instead of the list taking it for the
        // whole row.
        this.listView.setItemsCanFocus(true);
        this.listView.setOnItemClickListener(new SettingsClickListener4(this, 8));
        // RESULT_OK is set during creation, so the caller receives OK however the screen
        // is left unless a later setResult replaces it.
        setResult(RESULT_OK);
    }
}
