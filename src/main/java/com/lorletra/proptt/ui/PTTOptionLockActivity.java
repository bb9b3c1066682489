/*
 * Shows the option-lock settings list, including a pair of rows for choosing whether the lock uses
 * the account password or a user-setting password. Row 2 is always the account choice and row 3
 * the user-setting one. The saved lockPasswordType decides which of the two starts with state 1. A
 * SettingsAdapter draws the rows and a SettingsItemClickListener handles taps. Results for request
 * codes 1000 and 1001 move the mark between the two rows.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import unnamed.BackClickListener;
import unnamed.LockPasswordType;
import unnamed.SettingsAdapter;
import unnamed.SettingsItemClickListener;
import unnamed.LogUtil;
import unnamed.SettingItem;
import unnamed.AppSettings;

public class PTTOptionLockActivity extends RootActivity {

    public Resources resources;
    public SettingsAdapter optionAdapter;
    public ListView optionLockListView;
    public View headerView;
    /**
     * Fixed order: 0 is the lock title with its description, 1 is the password header, 2 is the
     * account password, 3 is the user-setting password, and 4 is the closing description.
     * onActivityResult depends on indices 2 and 3.
     */
    public ArrayList optionItems;
    public AppSettings settingsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_to_talk_option_lock);


        RootActivity.setEdgeToEdge(this, false);

        resources = getResources();
        optionLockListView = (ListView) findViewById(R.id.push_to_talk_option_lock_list_View);
        settingsManager = AppSettings.getInstance(this);
        headerView = findViewById(R.id.push_to_talk_back_action_bar);

        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this,24));
        ((TextView)headerView.findViewById(R.id.action_bar_title)).setText(resources.getString(R.string.PTTOptionLock));

        optionItems = new ArrayList();
        optionItems.add(new SettingItem(resources.getString(R.string.PTTOptionLock), resources.getString(R.string.PTTOptionLockDescription)));
        optionItems.add(new SettingItem(resources.getString(R.string.LockPassword)));

        // State 1 marks the chosen row. For example, ACCOUNT_PASSWORD gives row 2 state 1 and row
        // 3 state 0.
        if (settingsManager.lockPasswordType == LockPasswordType.ACCOUNT_PASSWORD) {
            optionItems.add(new SettingItem(1, resources.getString(R.string.AccountPassword), ""));
            optionItems.add(new SettingItem(0, resources.getString(R.string.UserSettingPassword), ""));
        } else {
            optionItems.add(new SettingItem(0, resources.getString(R.string.AccountPassword), ""));
            optionItems.add(new SettingItem(1, resources.getString(R.string.UserSettingPassword), ""));
        }

        optionItems.add(new SettingItem(null, resources.getString(R.string.LockPasswordDescription)));

        SettingsAdapter optionListAdapter = new SettingsAdapter(1);
        optionListAdapter.activity = this;
        optionListAdapter.items = optionItems;
        optionListAdapter.inflater = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE));
        // The adapter gets the same AppSettings singleton that this screen reads.
        optionListAdapter.state = AppSettings.getInstance(this);
        optionAdapter = optionListAdapter;
        optionLockListView.setAdapter(optionListAdapter);
        optionLockListView.setOnItemClickListener(new SettingsItemClickListener(this,14));
    }

    /**
     * Acts only on RESULT_OK. Code 1000 marks the user-setting row and 1001 marks the account row;
     * other codes are ignored. notifyDataSetChanged redraws the list with the new marks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logValue(requestCode,"onActivityResult requestCode : ", logTag);
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    ((SettingItem)optionItems.get(2)).state = 0;
                    ((SettingItem)optionItems.get(3)).state = 1;
                    optionAdapter.notifyDataSetChanged();
                    break;
                case 1001:
                    ((SettingItem)optionItems.get(2)).state = 1;
                    ((SettingItem)optionItems.get(3)).state = 0;
                    optionAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Returns true for every key, so no key-down reaches the default handling. Back finishes the
     * activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return true;
    }

    /**
     * Back finishes on key-up as well. Every key-up is then passed to RootActivity.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyUp(keyCode, event);
    }


}
