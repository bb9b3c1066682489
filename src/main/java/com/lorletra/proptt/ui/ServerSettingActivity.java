package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import unnamed.MessageDispatcher;
import unnamed.ServerSettingItem;
import unnamed.SettingListAdapter3;
import unnamed.SettingsItemClickListener;

/**
 * Chooses the server the login goes to; the login screen's server button opens it
 * (LoginClickListener 2). Row 0 is the automatic server, row 1 a typed address with its connection
 * test (KEY_SERVER_SETTING_AUTO, KEY_DIRECT_INPUT_SERVER_ADDRESS), row 2 the secure login options.
 * SettingListAdapter3 mode 1 draws the rows and shows the test's result.
 */
public class ServerSettingActivity extends RootActivity {
    public ArrayList serverItems;
    public SettingListAdapter3 serverAdapter;
    public ListView serverList;
    public View actionBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_setting);
        RootActivity.setEdgeToEdge(this, false);
        actionBarView = findViewById(R.id.server_setting_action_bar);
        ((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(getString(R.string.ServerSetting));

        // The automatic server is the default, as the client reads it.
        int auto = appState.getBooleanPref("KEY_SERVER_SETTING_AUTO", true) ? 1 : 0;
        serverItems = new ArrayList();
        serverItems.add(new ServerSettingItem(getString(R.string.AutoSetting), getString(R.string.AutoSettingContent), auto));
        serverItems.add(new ServerSettingItem(getString(R.string.DirectSetting), getString(R.string.DirectSettingContent), 1 - auto));
        // Row 2 draws the secure login panel, which takes no text from its item.
        serverItems.add(new ServerSettingItem(null, null, 0));

        serverAdapter = new SettingListAdapter3(1);
        serverAdapter.activity = this;
        serverAdapter.items = serverItems;
        serverAdapter.inflater = getLayoutInflater();
        serverAdapter.settings = appState;
        // A long press on the SSAID line copies it through this handler (message 100).
        serverAdapter.subHeadView = new MessageDispatcher(serverAdapter, 16);
        serverList = (ListView) findViewById(R.id.server_list);
        serverList.setAdapter(serverAdapter);
        serverList.setOnItemClickListener(new SettingsItemClickListener(this, 23));
    }
}
