/*
 * Builds the chat and PTT record settings list and lets the user capture a hardware key for the
 * last-PTT-play button. onCreate fills three candidate row lists and picks one from savePttHistory
 * and lastPttPlayButtonType. onActivityResult copies a returned deletion cycle into
 * currentValueText and refreshes the adapter. In CUSTOM mode, onKeyDown consumes key presses and
 * onKeyUp stores the released key code, unless a play key code is already stored or classifyKey
 * reports a conflict with another button.
 */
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

public class PushToTalkRecordSettingActivity extends RootActivity {
    public TextView currentValueText;
    /**
     * Holds all three candidate lists plus the one on screen; it is refreshed after a cycle change
     * or after a key is assigned.
     */
    public HistorySizeAdapter settingsAdapter;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 501 returns the chat deletion cycle and 502 returns the PTT
        // deletion cycle. Both write into the same currentValueText.
        if (resultCode == RESULT_OK) {
            if (requestCode == 501) {
                // A missing extra leaves the text as it was and skips the refresh.
                String chatDeletionCycle = intent.getStringExtra("ChatDeletionCycle");
                if (chatDeletionCycle != null) {
                    this.currentValueText.setText(chatDeletionCycle);
                    this.settingsAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 502) {
                String pttDeletionCycle = intent.getStringExtra("PTTDeletionCycle");
                if (pttDeletionCycle != null) {
                    this.currentValueText.setText(pttDeletionCycle);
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
        // This empty list is only a placeholder; one of the three lists below replaces it before
        // the adapter is attached.
        this.settingsAdapter.items = new ArrayList();
        ArrayList fullItems = new ArrayList();
        ArrayList offItems = new ArrayList();
        ArrayList basicItems = new ArrayList();
        this.settingsAdapter.fullItems = fullItems;
        this.settingsAdapter.offItems = offItems;
        this.settingsAdapter.basicItems = basicItems;
        this.settingsAdapter.activity = this;
        this.settingsAdapter.settings = settings;
        this.settingsAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // This builder goes on through the appends below. The result is Description + "\n\n" +
        // Description1 + "\n" + Description2 + "\n" + Description3 + "\n" + Description4, with no
        // trailing newline.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.LastPTTPlayButtonUseDescription));
        sb.append("\n\n");
        // Each Pair holds the row index and a String array with the row title and, for some rows,
        // a description; the full list runs from row 0 to row 14.
        fullItems.add(new Pair(0, new String[]{getString(R.string.SaveChatFiles)}));
        fullItems.add(new Pair(1, new String[]{getString(R.string.DeletionCycle)}));
        fullItems.add(new Pair(2, new String[]{getString(R.string.SavePTTFiles)}));
        fullItems.add(new Pair(3, new String[]{getString(R.string.SavePTTFilesDescription)}));
        fullItems.add(new Pair(4, new String[]{getString(R.string.SaveSendingPTT)}));
        fullItems.add(new Pair(5, new String[]{getString(R.string.Storage)}));
        fullItems.add(new Pair(6, new String[]{getString(R.string.DeletionCycle)}));
        fullItems.add(new Pair(7, new String[]{getString(R.string.DeleteAllFiles)}));
        fullItems.add(new Pair(8, new String[]{getString(R.string.LastPTTPlayButtonUse)}));
        sb.append(getString(R.string.LastPTTPlayButtonUseDescription1));
        sb.append("\n");
        sb.append(getString(R.string.LastPTTPlayButtonUseDescription2));
        sb.append("\n");
        sb.append(getString(R.string.LastPTTPlayButtonUseDescription3));
        sb.append("\n");
        sb.append(getString(R.string.LastPTTPlayButtonUseDescription4));
        String lastPttPlayDescription = sb.toString();
        // The same description string is reused as row 9 of offItems.
        fullItems.add(new Pair(9, new String[]{lastPttPlayDescription}));
        fullItems.add(new Pair(10, new String[]{getString(R.string.VolumeUp)}));
        fullItems.add(new Pair(11, new String[]{getString(R.string.VolumeDown)}));
        // Row 12 is one of only two rows that carry a two-element array (title plus description);
        // the other is row 14.
        fullItems.add(new Pair(12, new String[]{getString(R.string.ExternalButtonUserDirect), getString(R.string.ExternalButtonUserDirectDescription)}));
        fullItems.add(new Pair(13, new String[]{getString(R.string.ButtonUseWhenMediaPlaying)}));
        // Unlike the first builder, this one ends with a newline: Description2 + "\n" +
        // MaybeNotWork + "\n" + Description3 + "\n".
        StringBuilder screenOffDescription = new StringBuilder();
        screenOffDescription.append(getString(R.string.ButtonUseWhenScreenOffDescription2));
        screenOffDescription.append("\n");
        screenOffDescription.append(getString(R.string.MaybeNotWork)).append("\n");
        screenOffDescription.append(getString(R.string.ButtonUseWhenScreenOffDescription3));
        screenOffDescription.append("\n");
        fullItems.add(new Pair(14, new String[]{getString(R.string.ButtonUseWhenScreenOff), screenOffDescription.toString()}));
        // offItems repeats full rows 0 to 9 and drops the volume, external-button and
        // media/screen-off rows.
        offItems.add(new Pair(0, new String[]{getString(R.string.SaveChatFiles)}));
        offItems.add(new Pair(1, new String[]{getString(R.string.DeletionCycle)}));
        offItems.add(new Pair(2, new String[]{getString(R.string.SavePTTFiles)}));
        offItems.add(new Pair(3, new String[]{getString(R.string.SavePTTFilesDescription)}));
        offItems.add(new Pair(4, new String[]{getString(R.string.SaveSendingPTT)}));
        offItems.add(new Pair(5, new String[]{getString(R.string.Storage)}));
        offItems.add(new Pair(6, new String[]{getString(R.string.DeletionCycle)}));
        offItems.add(new Pair(7, new String[]{getString(R.string.DeleteAllFiles)}));
        offItems.add(new Pair(8, new String[]{getString(R.string.LastPTTPlayButtonUse)}));
        offItems.add(new Pair(9, new String[]{lastPttPlayDescription}));
        // basicItems has only rows 0 to 7, with no last-PTT-play rows.
        basicItems.add(new Pair(0, new String[]{getString(R.string.SaveChatFiles)}));
        basicItems.add(new Pair(1, new String[]{getString(R.string.DeletionCycle)}));
        basicItems.add(new Pair(2, new String[]{getString(R.string.SavePTTFiles)}));
        basicItems.add(new Pair(3, new String[]{getString(R.string.SavePTTFilesDescription)}));
        basicItems.add(new Pair(4, new String[]{getString(R.string.SaveSendingPTT)}));
        basicItems.add(new Pair(5, new String[]{getString(R.string.Storage)}));
        basicItems.add(new Pair(6, new String[]{getString(R.string.DeletionCycle)}));
        basicItems.add(new Pair(7, new String[]{getString(R.string.DeleteAllFiles)}));
        // Example: savePttHistory true with mode OFF shows the ten offItems rows; true with any
        // other mode shows all fifteen fullItems rows; false shows the eight basicItems rows
        // whatever the mode.
        if (settings.savePttHistory) {
            if (settings.lastPttPlayButtonType == SideButtonMode.OFF) {
                this.settingsAdapter.items = offItems;
            } else {
                this.settingsAdapter.items = fullItems;
            }
        } else {
            this.settingsAdapter.items = basicItems;
        }
        listView.setAdapter(this.settingsAdapter);
        ((TextView) findViewById(R.id.action_bar_title)).setText(getString(R.string.PushToTalkDetailRecordSettings));
        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this, 27));
        listView.setOnItemClickListener(new SettingsItemClickListener(this, 18));
        // The result is set to OK when the screen is created, so leaving it by any path, including
        // back, reports RESULT_OK to the caller.
        setResult(RESULT_OK);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back always closes the screen, whatever the button mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else if (this.appConfig2.lastPttPlayButtonType == SideButtonMode.CUSTOM) {
            // In CUSTOM mode every non-back key down is consumed, so default handling does not act
            // on a key that onKeyUp may capture.
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After finishing, control still falls through to super.onKeyUp at the end.
            finish();
        } else if (this.appConfig2.lastPttPlayButtonType == SideButtonMode.CUSTOM) {
            // A non-blank stored play key code skips assignment and passes the key to default handling.
            String storedPlayKeycode = RootActivity.appConfig.playKeycode;
            if (storedPlayKeycode != null && !storedPlayKeycode.trim().equals("")) {
                return super.onKeyUp(keyCode, keyEvent);
            }
            // Result 0 or 2 stores the key. Results 1 and 3 to 6 show a conflict dialog for
            // push-to-talk, video share, previous channel, next channel or SOS in that order. Any
            // other value changes nothing but still consumes the key.
            int classifyKey = RootActivity.classifyKey(keyCode);
            if (classifyKey != 0) {
                if (classifyKey == 1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.PushToTalkButtonAlreadyUsed));
                    sb.append("\n");
                    sb.append(getString(R.string.PressOtherButton));
                    // Example for result 1: PushToTalkButtonAlreadyUsed + "\n" + PressOtherButton,
                    // with a single OK button and no click handler.
                    showOkDialog(sb.toString(), getString(R.string.OK), null);
                } else if (classifyKey == 2) {
                    // Stores the key code and then refreshes the list so the shown button value
                    // updates.
                    this.appConfig2.setLastPttPlayButtonValue(keyCode);
                    this.settingsAdapter.notifyDataSetChanged();
                } else if (classifyKey == 3) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.VideoShareButtonAlreadyUsed));
                    sb.append("\n");
                    sb.append(getString(R.string.PressOtherButton));
                    showOkDialog(sb.toString(), getString(R.string.OK), null);
                } else if (classifyKey == 4) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.PreviousChannelButtonAlreadyUsed));
                    sb.append("\n");
                    sb.append(getString(R.string.PressOtherButton));
                    showOkDialog(sb.toString(), getString(R.string.OK), null);
                } else if (classifyKey == 5) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.NextChannelButtonAlreadyUsed));
                    sb.append("\n");
                    sb.append(getString(R.string.PressOtherButton));
                    showOkDialog(sb.toString(), getString(R.string.OK), null);
                } else if (classifyKey == 6) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(getString(R.string.SOSButtonAlreadyUsed));
                    sb.append("\n");
                    sb.append(getString(R.string.PressOtherButton));
                    showOkDialog(sb.toString(), getString(R.string.OK), null);
                }
            } else {
                this.appConfig2.setLastPttPlayButtonValue(keyCode);
                this.settingsAdapter.notifyDataSetChanged();
            }
            // Returned for every classify outcome in CUSTOM mode, including conflicts and
            // unmatched values, so super.onKeyUp never sees these keys.
            return true;
        }
        // Reached when back finished the screen or the mode is not CUSTOM.
        return super.onKeyUp(keyCode, keyEvent);
    }
}
