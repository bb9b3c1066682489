package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.BackClickListener;
import unnamed.HistorySizeAdapter;
import unnamed.SettingsItemClickListener;
import unnamed.SideButtonMode;

/**
 * Settings screen for saved chat and PTT files and for the last-PTT-play button. It picks one of
 * three prebuilt row lists based on the current settings.
 */
public class PushToTalkRecordSettingActivity extends RootActivity {
    public TextView currentValueText;
    public HistorySizeAdapter settingsAdapter;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 501 returns the chat deletion cycle and 502 returns the PTT
        // deletion cycle. Both write into the same currentValueText.
        if (resultCode == RESULT_OK) {
            if (requestCode == 501) {
                String stringExtra = intent.getStringExtra("ChatDeletionCycle");
                if (stringExtra != null) {
                    this.currentValueText.setText(stringExtra);
                    this.settingsAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 502) {
                String stringExtra2 = intent.getStringExtra("PTTDeletionCycle");
                if (stringExtra2 != null) {
                    this.currentValueText.setText(stringExtra2);
                    this.settingsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_push_to_talk_record_setting);
        setEdgeToEdge(this, false);
        ListView listView = (ListView) findViewById(R.id.list_push_to_talk_record);
        AppSettings settings = AppSettings.getInstance(this);
        this.settingsAdapter = new HistorySizeAdapter();
        // Placeholder list. It is replaced by one of the three lists below before the adapter is
        // attached.
        ArrayList arrayList = new ArrayList();
        this.settingsAdapter.items = arrayList;
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        ArrayList arrayList4 = new ArrayList();
        this.settingsAdapter.fullItems = arrayList2;
        this.settingsAdapter.offItems = arrayList3;
        this.settingsAdapter.basicItems = arrayList4;
        this.settingsAdapter.activity = this;
        this.settingsAdapter.settings = settings;
        this.settingsAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // This builder goes on through the chain below. The result is Description + "\n\n" +
        // Description1 + "\n" + Description2 + "\n" + Description3 + "\n" + Description4, with no
        // trailing newline.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.LastPTTPlayButtonUseDescription));
        sb.append("\n\n");
        // Full list: rows 0-14, including the volume, external button, media-playing and
        // screen-off rows (10-14).
        arrayList2.add(new Pair(0, new String[]{getString(R.string.SaveChatFiles)}));
        arrayList2.add(new Pair(1, new String[]{getString(R.string.DeletionCycle)}));
        arrayList2.add(new Pair(2, new String[]{getString(R.string.SavePTTFiles)}));
        arrayList2.add(new Pair(3, new String[]{getString(R.string.SavePTTFilesDescription)}));
        arrayList2.add(new Pair(4, new String[]{getString(R.string.SaveSendingPTT)}));
        arrayList2.add(new Pair(5, new String[]{getString(R.string.Storage)}));
        arrayList2.add(new Pair(6, new String[]{getString(R.string.DeletionCycle)}));
        arrayList2.add(new Pair(7, new String[]{getString(R.string.DeleteAllFiles)}));
        arrayList2.add(new Pair(8, new String[]{getString(R.string.LastPTTPlayButtonUse)}));
        StringBuilder append = sb.append(getString(R.string.LastPTTPlayButtonUseDescription1));
        StringBuilder sb2 = new StringBuilder();
        sb2.append("\n");
        StringBuilder append2 = append.append(sb2.toString());
        StringBuilder sb3 = new StringBuilder();
        sb3.append(getString(R.string.LastPTTPlayButtonUseDescription2));
        sb3.append("\n");
        StringBuilder append3 = append2.append(sb3.toString());
        StringBuilder sb4 = new StringBuilder();
        sb4.append(getString(R.string.LastPTTPlayButtonUseDescription3));
        sb4.append("\n");
        StringBuilder append4 = append3.append(sb4.toString());
        StringBuilder sb5 = new StringBuilder();
        sb5.append(getString(R.string.LastPTTPlayButtonUseDescription4));
        String lastPttPlayDescription = append4.append(sb5.toString()).toString();
        arrayList2.add(new Pair(9, new String[]{lastPttPlayDescription}));
        arrayList2.add(new Pair(10, new String[]{getString(R.string.VolumeUp)}));
        arrayList2.add(new Pair(11, new String[]{getString(R.string.VolumeDown)}));
        arrayList2.add(new Pair(12, new String[]{getString(R.string.ExternalButtonUserDirect), getString(R.string.ExternalButtonUserDirectDescription)}));
        arrayList2.add(new Pair(13, new String[]{getString(R.string.ButtonUseWhenMediaPlaying)}));
        StringBuilder sb6 = new StringBuilder();
        sb6.append(getString(R.string.ButtonUseWhenScreenOffDescription2));
        sb6.append("\n");
        // The second text becomes ScreenOffDescription2 + "\n" + MaybeNotWork + "\n" +
        // ScreenOffDescription3 + "\n".
        StringBuilder append5 = sb6.append(getString(R.string.MaybeNotWork)).append("\n");
        StringBuilder sb7 = new StringBuilder();
        sb7.append(getString(R.string.ButtonUseWhenScreenOffDescription3));
        sb7.append("\n");
        arrayList2.add(new Pair(14, new String[]{getString(R.string.ButtonUseWhenScreenOff), append5.append(sb7.toString()).toString()}));
        // Off list: the same rows 0-9 as the full list, without the button rows 10-14.
        arrayList3.add(new Pair(0, new String[]{getString(R.string.SaveChatFiles)}));
        arrayList3.add(new Pair(1, new String[]{getString(R.string.DeletionCycle)}));
        arrayList3.add(new Pair(2, new String[]{getString(R.string.SavePTTFiles)}));
        arrayList3.add(new Pair(3, new String[]{getString(R.string.SavePTTFilesDescription)}));
        arrayList3.add(new Pair(4, new String[]{getString(R.string.SaveSendingPTT)}));
        arrayList3.add(new Pair(5, new String[]{getString(R.string.Storage)}));
        arrayList3.add(new Pair(6, new String[]{getString(R.string.DeletionCycle)}));
        arrayList3.add(new Pair(7, new String[]{getString(R.string.DeleteAllFiles)}));
        arrayList3.add(new Pair(8, new String[]{getString(R.string.LastPTTPlayButtonUse)}));
        arrayList3.add(new Pair(9, new String[]{lastPttPlayDescription}));
        // Basic list: rows 0-7 only, with no last-PTT-play rows.
        arrayList4.add(new Pair(0, new String[]{getString(R.string.SaveChatFiles)}));
        arrayList4.add(new Pair(1, new String[]{getString(R.string.DeletionCycle)}));
        arrayList4.add(new Pair(2, new String[]{getString(R.string.SavePTTFiles)}));
        arrayList4.add(new Pair(3, new String[]{getString(R.string.SavePTTFilesDescription)}));
        arrayList4.add(new Pair(4, new String[]{getString(R.string.SaveSendingPTT)}));
        arrayList4.add(new Pair(5, new String[]{getString(R.string.Storage)}));
        arrayList4.add(new Pair(6, new String[]{getString(R.string.DeletionCycle)}));
        arrayList4.add(new Pair(7, new String[]{getString(R.string.DeleteAllFiles)}));
        // If history saving is off, the basic list is used. If it is on and the button type is
        // OFF, the off list is used. Any other button type gets the full list.
        if (settings.savePttHistory) {
            if (settings.lastPttPlayButtonType == SideButtonMode.OFF) {
                this.settingsAdapter.items = arrayList3;
            } else {
                this.settingsAdapter.items = arrayList2;
            }
        } else {
            this.settingsAdapter.items = arrayList4;
        }
        listView.setAdapter(this.settingsAdapter);
        ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.PushToTalkDetailRecordSettings));
        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 27));
        listView.setOnItemClickListener(new SettingsItemClickListener(this, 18));
        // RESULT_OK is set up front, so the caller gets it however this screen closes, including
        // via back.
        setResult(RESULT_OK);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back always closes the screen, whatever the button mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (this.appConfig2.lastPttPlayButtonType == SideButtonMode.CUSTOM) {
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (this.appConfig2.lastPttPlayButtonType == SideButtonMode.CUSTOM) {
            // A non-blank sendLocation skips assignment and passes the key to default handling.
            String storedPlayKeycode = RootActivity.appConfig.playKeycode;
            if (storedPlayKeycode != null && !storedPlayKeycode.trim().equals("")) {
                return super.onKeyUp(keyCode, keyEvent);
            }
            // Results 0 and 2 store this key code as the last-PTT-play button. Results 1 and 3-6
            // show an alert that the key is already used for another function. Any other result is
            // consumed silently.
            int classifyKey = RootActivity.classifyKey(keyCode);
            if (classifyKey != 0) {
                if (classifyKey == 1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.PushToTalkButtonAlreadyUsed));
                    sb.append("\n");
                    sb.append(getString(R.string.PressOtherButton));
                    showOkDialog(sb.toString(), getString(R.string.OK), null);
                } else if (classifyKey == 2) {
                    this.appConfig2.setLastPttPlayButtonValue(keyCode);
                    this.settingsAdapter.notifyDataSetChanged();
                } else if (classifyKey == 3) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(getString(R.string.VideoShareButtonAlreadyUsed));
                    sb2.append("\n");
                    sb2.append(getString(R.string.PressOtherButton));
                    showOkDialog(sb2.toString(), getString(R.string.OK), null);
                } else if (classifyKey == 4) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(getString(R.string.PreviousChannelButtonAlreadyUsed));
                    sb3.append("\n");
                    sb3.append(getString(R.string.PressOtherButton));
                    showOkDialog(sb3.toString(), getString(R.string.OK), null);
                } else if (classifyKey == 5) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(getString(R.string.NextChannelButtonAlreadyUsed));
                    sb4.append("\n");
                    sb4.append(getString(R.string.PressOtherButton));
                    showOkDialog(sb4.toString(), getString(R.string.OK), null);
                } else if (classifyKey == 6) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(getString(R.string.SOSButtonAlreadyUsed));
                    sb5.append("\n");
                    sb5.append(getString(R.string.PressOtherButton));
                    showOkDialog(sb5.toString(), getString(R.string.OK), null);
                }
            } else {
                this.appConfig2.setLastPttPlayButtonValue(keyCode);
                this.settingsAdapter.notifyDataSetChanged();
            }
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }
}
