/*
 * Builds the general settings screen as a list of labelled rows, some with a summary line taken
 * from shared app state, and binds them to the list view through a new SettingListAdapter.
 * populateSettings runs from both onStart and onResume, so each return to the screen rereads the
 * option lock flag and the chosen sound names and replaces the adapter. The layout set in onCreate
 * must exist before either call, because populateSettings finds its views by id. showMessage hands
 * its text to a TaskRunner that runs on the UI thread.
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

import org.json.JSONObject;

import unnamed.BackClickListener;
import unnamed.TaskRunner;
import unnamed.ListItemClickListener;
import unnamed.SettingListAdapter;
import unnamed.SettingItem;

public class GeneralSettingActivity extends RootActivity {
    public View actionBarView;
    public ListView settingsListView;
    public ArrayList settingItems;
    public SettingListAdapter settingsAdapter;
    public JSONObject settingsJson;
    public Resources resources;
    /**
     * Summary text for the option lock row, chosen from appConfig2.pttOptionLock on every rebuild.
     */
    public String currentLockStatus;

    @Override
    public final void showMessage(final String message) {
        // Posting to the UI thread lets callers on any thread use this; the runner gets this
        // activity, the message, the code 28 and false.
        this.runOnUiThread(new TaskRunner(this, message, 28, false));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_general_setting);
        RootActivity.setEdgeToEdge(this, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On a normal launch onStart runs and then onResume, so populateSettings runs twice, and
        // the second pass replaces the first adapter.
        this.populateSettings();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.populateSettings();
    }

    public final void populateSettings() {
        // The result is set to OK on every rebuild, so the caller receives RESULT_OK once this
        // screen has been shown, whatever was changed.
        this.setResult(RESULT_OK);
        this.resources = this.getResources();
        this.actionBarView = this.findViewById(R.id.general_setting_action_bar);
        final TextView textView = (TextView) this.actionBarView.findViewById(R.id.action_bar_title);
        textView.setText((CharSequence) this.resources.getString(R.string.GeneralSettings));
        this.actionBarView.findViewById(R.id.back_button).setOnClickListener((View.OnClickListener) new BackClickListener(this, 9));
        // For example, pttOptionLock true puts the LOCKON string under the PTT option lock row,
        // and false puts LOCKOFF there.
        if (RootActivity.appConfig2.pttOptionLock) {
            this.currentLockStatus = this.getString(R.string.LOCKON);
        } else {
            this.currentLockStatus = this.getString(R.string.LOCKOFF);
        }
        // A new list on each call keeps rows from piling up when onStart and onResume both rebuild
        // the screen.
        this.settingItems = new ArrayList();
        // Row order sets the position each row has in the list, which is what the item click
        // listener receives, so inserting or moving a row changes the position of every row after
        // it.
        settingItems.add(new SettingItem(resources.getString(R.string.MakeMySelfSearchable), resources.getString(R.string.makeMySelfSearchableDescription)));
        this.settingItems.add(new SettingItem(resources.getString(R.string.NotificationSetting), ""));
        this.settingItems.add(new SettingItem(resources.getString(R.string.FixVerticalMode), ""));
        this.settingItems.add(new SettingItem(resources.getString(R.string.PTTOptionLock), this.currentLockStatus));
        this.settingItems.add(new SettingItem(resources.getString(R.string.SoundSetting), ""));
        this.settingItems.add(new SettingItem(this.getString(R.string.UseDisconnectionSound), ""));
        this.settingItems.add(new SettingItem(this.getString(R.string.UsePTTSendLockSound), ""));
        this.settingItems.add(new SettingItem(this.getString(R.string.UsePTTReceiveLockSound), ""));
        this.settingItems.add(new SettingItem(this.getString(R.string.UseOneToOnePTTSendLockSound), ""));
        this.settingItems.add(new SettingItem(this.getString(R.string.UseOneToOnePTTReceiveLockSound), ""));
        this.settingItems.add(new SettingItem(this.getString(R.string.UsePTTEndLockSound), ""));
        this.settingItems.add(new SettingItem(this.getString(R.string.UseSOSSendSoundSetting), ""));
        this.settingItems.add(new SettingItem(this.getString(R.string.UseSOSSoundSetting), ""));
        this.settingItems.add(new SettingItem(this.getString(R.string.UseAlertSoundSetting), ""));
        // Each summary is the name appState gives the stored type. The group send, receive and end
        // rows use getSendSoundName, the one-to-one rows use getReceiveOneToOneSoundName, and the
        // SOS and alert rows use getAlertSoundName.
        this.settingItems.add(new SettingItem(this.resources.getString(R.string.PTTSendLockSound), RootActivity.appState.getSendSoundName(RootActivity.appState.sendSoundType)));
        this.settingItems.add(new SettingItem(this.resources.getString(R.string.PTTReceiveLockSound), RootActivity.appState.getSendSoundName(RootActivity.appState.receiveSoundType)));
        this.settingItems.add(new SettingItem(this.resources.getString(R.string.OneToOnePTTSendLockSound), RootActivity.appState.getReceiveOneToOneSoundName(RootActivity.appState.sendOneToOneSoundType)));
        this.settingItems.add(new SettingItem(this.resources.getString(R.string.OneToOnePTTReceiveLockSound), RootActivity.appState.getReceiveOneToOneSoundName(RootActivity.appState.receiveOneToOneSoundType)));
        this.settingItems.add(new SettingItem(this.resources.getString(R.string.PTTEndLockSound), RootActivity.appState.getSendSoundName(RootActivity.appState.endSoundType)));
        this.settingItems.add(new SettingItem(this.getString(R.string.SOSSendSoundSetting), RootActivity.appState.getAlertSoundName(RootActivity.appState.sosSendSoundType)));
        this.settingItems.add(new SettingItem(this.resources.getString(R.string.SOSSoundSetting), RootActivity.appState.getAlertSoundName(RootActivity.appState.sosSoundType)));
        this.settingItems.add(new SettingItem(this.resources.getString(R.string.AlertSoundSetting), RootActivity.appState.getAlertSoundName(RootActivity.appState.alertSoundType)));
        this.settingsListView = (ListView) this.findViewById(R.id.general_setting_list_View);
        // The adapter is set up through its fields rather than a constructor. items refers to the
        // same list built above.
        this.settingsAdapter = new SettingListAdapter(3);
        settingsAdapter.activity = this;
        settingsAdapter.items = this.settingItems;
        settingsAdapter.inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Setting the new adapter replaces any earlier one, so the list draws from the freshly
        // read values.
        this.settingsListView.setAdapter(this.settingsAdapter);
        this.settingsListView.setOnItemClickListener(new ListItemClickListener(this, 25));
    }
}
