/*
 * Builds the general settings screen as a list of twenty-two rows. The rows cover searchability,
 * notification and screen entries, the PTT option lock state, sound option rows, and the sound
 * currently chosen for each PTT, one-to-one, end, SOS and alert event. refreshSettings does all
 * the building: it reads RootActivity.appConfig2 for the lock flag and RootActivity.appState for
 * the sound names, then installs a new SettingListAdapter with touch and item click handlers. It
 * runs from both onStart and onResume, so the rows reflect the shared state each time the screen
 * comes forward. showMessage sends text to the UI thread through a TaskRunner.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.ListItemClickListener;
import unnamed.TouchDispatcher;
import unnamed.BackClickListener;
import unnamed.SettingListAdapter;
import unnamed.EmBaseActivity;
import unnamed.TaskRunner;
import unnamed.SettingItem;

public class GeneralSettingActivity extends EmBaseActivity {

    public static final int INITIAL_VALUE;

    public Resources resources;
    public String lockLabel;
    public View actionBar;
    public ArrayList<SettingItem> items;
    public JSONObject settingsJson;
    public ListView listView;
    public ScrollView scrollView;
    public SettingListAdapter adapter;

    static {
        INITIAL_VALUE = 0;
    }

    @Override
    public final void showMessage(String message){
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise, so showMessage may be called from a background thread.
        runOnUiThread(new TaskRunner(this, message, 29, false));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_general_setting);
        RootActivity.setEdgeToEdge(this, false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onStart is always followed by onResume, so a fresh launch calls refreshSettings twice;
        // each call replaces items and the adapter wholesale, so the second pass rebuilds the same
        // rows rather than duplicating them.
        refreshSettings();
    }

    @Override
    public final void onStart() {
        super.onStart();
        refreshSettings();
    }

    public final void refreshSettings() {
        setResult(RESULT_OK);
        // setResult runs on every refresh, so the result is RESULT_OK once this screen has
        // started.
        this.resources = getResources();

        this.actionBar = this.findViewById(R.id.general_setting_action_bar);
        ((TextView) (this.actionBar.findViewById(R.id.action_bar_title))).setText(this.resources.getString(R.string.GeneralSettings));
        this.actionBar.findViewById(R.id.back_button).setOnClickListener(new BackClickListener( this, 10 ));

        // The lock row's value comes from the boolean pttOptionLock: true shows the LOCKON string
        // and false shows LOCKOFF.
        if (RootActivity.appConfig2.pttOptionLock) this.lockLabel = getString(R.string.LOCKON);
        else this.lockLabel = getString(R.string.LOCKOFF);

        // Rows are placed by add order (0 for the searchable row through 21 for the alert sound),
        // so inserting or removing an entry shifts every later position seen by code that reads
        // rows by index.
        this.items = new ArrayList<>();

        this.items.add(new SettingItem(resources.getString(R.string.MakeMySelfSearchable),resources.getString(R.string.makeMySelfSearchableDescription)));

        this.items.add(new SettingItem(resources.getString(R.string.NotificationSetting), ""));
        this.items.add(new SettingItem( resources.getString(R.string.ScreenSetting),""));
        this.items.add(new SettingItem( resources.getString(R.string.PTTOptionLock),this.lockLabel ));

        this.items.add(new SettingItem( resources.getString(R.string.SoundSetting), "" ));
        this.items.add(new SettingItem(getString(R.string.ConnectionTerminationNotice), getString(R.string.UseDisconnectionSound)));
        this.items.add(new SettingItem(getString(R.string.UsePTTSendLockSound), ""));
        this.items.add(new SettingItem(getString(R.string.UsePTTReceiveLockSound), ""));
        this.items.add(new SettingItem(getString(R.string.UseOneToOnePTTSendLockSound), ""));
        this.items.add(new SettingItem(getString(R.string.UseOneToOnePTTReceiveLockSound), ""));
        items.add(new SettingItem(getString(R.string.UsePTTEndLockSound), ""));
        // sos
        items.add(new SettingItem(getString(R.string.UseSOSSendSoundSetting), ""));
        items.add(new SettingItem(getString(R.string.UseSOSSoundSetting), ""));
        items.add(new SettingItem(getString(R.string.UseAlertSoundSetting), ""));

        this.items.add(new SettingItem(resources.getString(R.string.PTTSendLockSound), RootActivity.appState.getSendSoundName(RootActivity.appState.sendSoundType)));
        this.items.add(new SettingItem(resources.getString(R.string.PTTReceiveLockSound), RootActivity.appState.getSendSoundName(RootActivity.appState.receiveSoundType)));
        this.items.add(new SettingItem(resources.getString(R.string.OneToOnePTTSendLockSound), RootActivity.appState.getReceiveOneToOneSoundName(RootActivity.appState.sendOneToOneSoundType)));
        this.items.add(new SettingItem(resources.getString(R.string.OneToOnePTTReceiveLockSound), RootActivity.appState.getReceiveOneToOneSoundName(RootActivity.appState.receiveOneToOneSoundType)));
        this.items.add(new SettingItem(resources.getString(R.string.PTTEndLockSound), RootActivity.appState.getSendSoundName(RootActivity.appState.endSoundType)));
        // sos
        this.items.add(new SettingItem(getString(R.string.SOSSendSoundSetting), RootActivity.appState.getAlertSoundName(RootActivity.appState.sosSendSoundType)));
        this.items.add(new SettingItem(resources.getString(R.string.SOSSoundSetting), RootActivity.appState.getAlertSoundName(RootActivity.appState.sosSoundType)));
        // alert
        this.items.add(new SettingItem(resources.getString(R.string.AlertSoundSetting), RootActivity.appState.getAlertSoundName(RootActivity.appState.alertSoundType)));


        this.listView = (ListView) this.findViewById(R.id.general_setting_list_View);
        this.scrollView = (ScrollView) this.findViewById(R.id.scrollView);

        // The adapter gets the same items list object, so it displays the rows just built, and a
        // new adapter replaces the previous one on each refresh.
        this.adapter = new SettingListAdapter(4);
        this.adapter.activity = this;
        this.adapter.items = this.items;
        this.adapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnTouchListener(new TouchDispatcher(this, 17));
        this.listView.setOnItemClickListener(new ListItemClickListener(this, 26));
    }
}
