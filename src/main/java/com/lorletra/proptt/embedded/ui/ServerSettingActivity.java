package com.lorletra.proptt.embedded.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import unnamed.DispatchTouchListener;
import unnamed.EmBaseActivity;
import unnamed.KeyEventHandler;
import unnamed.MessageDispatcher;
import unnamed.ServerSettingItem;
import unnamed.SettingListAdapter3;
import unnamed.SettingsItemClickListener;

/**
 * Chooses the server the login goes to; the login screen's server button opens it
 * (LoginClickListener2 13). Row 0 is the automatic server, row 1 a typed address with its
 * connection test (KEY_SERVER_SETTING_AUTO, KEY_DIRECT_INPUT_SERVER_ADDRESS), row 2 the secure
 * login options. SettingListAdapter3 mode 2 draws the rows; D-pad up and down pick rows 0 and 1
 * (KeyEventHandler 9).
 */
public class ServerSettingActivity extends EmBaseActivity {
    public ArrayList<ServerSettingItem> settingItems;
    public SettingListAdapter3 adapter;
    public ListView serverList;
    public ScrollView scrollContainer;
    public View actionBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_server_setting);
        RootActivity.setEdgeToEdge(this, false);
        actionBarView = findViewById(R.id.server_setting_action_bar);
        ((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(getString(R.string.ServerSetting));

        // The automatic server is the default, as the client reads it.
        int auto = RootActivity.appState.getBooleanPref("KEY_SERVER_SETTING_AUTO", true) ? 1 : 0;
        settingItems = new ArrayList<>();
        settingItems.add(new ServerSettingItem(getString(R.string.AutoSetting), getString(R.string.AutoSettingContent), auto));
        settingItems.add(new ServerSettingItem(getString(R.string.DirectSetting), getString(R.string.DirectSettingContent), 1 - auto));
        // Row 2 draws the secure login panel, which takes no text from its item.
        settingItems.add(new ServerSettingItem(null, null, 0));

        adapter = new SettingListAdapter3(2);
        adapter.activity = this;
        adapter.items = settingItems;
        adapter.inflater = getLayoutInflater();
        adapter.settings = RootActivity.appState;
        // A long press on the SSAID line copies it through this handler (message 100).
        adapter.subHeadView = new MessageDispatcher(adapter, 17);
        scrollContainer = (ScrollView) findViewById(R.id.scroll_container);
        serverList = (ListView) findViewById(R.id.server_list);
        serverList.setAdapter(adapter);
        serverList.setOnItemClickListener(new SettingsItemClickListener(this, 24));
        serverList.setOnKeyListener(new KeyEventHandler(this, 9));
        // The list scrolls inside the scroll container, which must not take its touches.
        serverList.setOnTouchListener(new DispatchTouchListener(this, 6));
    }
}
