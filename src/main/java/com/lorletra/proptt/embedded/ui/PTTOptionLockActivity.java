/*
 * Shows the PTT option lock settings as a list of five rows: a lock header with its description, a
 * "lock password" heading, two mutually exclusive password choices (account password and
 * user-setting password), and a closing description. onCreate builds the rows and gives state 1 to
 * whichever choice matches the stored lock password type. It then binds the rows to a
 * SettingsAdapter and attaches touch, item-click and back listeners. When a launched screen
 * returns RESULT_OK, onActivityResult moves the selection between rows 2 and 3 according to the
 * request code. Pressing back finishes the screen.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import unnamed.BackClickListener;
import unnamed.EmBaseActivity;
import unnamed.LockPasswordType;
import unnamed.LogUtil;
import unnamed.AppSettings;
import unnamed.SettingItem;
import unnamed.SettingsAdapter;
import unnamed.SettingsItemClickListener;
import unnamed.TouchDispatcher;

public class PTTOptionLockActivity extends EmBaseActivity
{
    public static final int DEFAULT_LOCK_STATE = 0;
    public Resources resources;
    public View actionBarView;
    public SettingsAdapter optionAdapter;
    /**
     * Holds the SettingItem rows in display order; onActivityResult reaches the two password
     * choices by fixed indexes 2 and 3, so inserting a row before them would shift the wrong rows.
     */
    public ArrayList optionItems;
    public AppSettings lockSettings;
    public ListView optionListView;
    public ScrollView scrollView;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogUtil.logWithValue(requestCode, "onActivityResult requestCode : ", logTag);
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves both rows as they were.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            default:
                break;

            case 1001: // account password selected
                ((SettingItem) optionItems.get(2)).state = 1;
                ((SettingItem) optionItems.get(3)).state = 0;
                // The rows' state is changed in place, so the list only redraws the new selection
                // after the adapter is told its data changed.
                optionAdapter.notifyDataSetChanged();
                break;

            case 1000: // user setting password selected
                ((SettingItem) optionItems.get(2)).state = 0;
                ((SettingItem) optionItems.get(3)).state = 1;
                optionAdapter.notifyDataSetChanged();
                break;
            }
        }
    }


    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.em_activity_push_to_talk_option_lock);
        RootActivity.setEdgeToEdge(this, false);
        resources = getResources();
        optionListView = (ListView) findViewById(R.id.push_to_talk_option_lock_list_View);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        lockSettings = AppSettings.getInstance(this);
        actionBarView = findViewById(R.id.push_to_talk_back_action_bar);
        ((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(resources.getString(R.string.PTTOptionLock));
        optionItems = new ArrayList();
        optionItems.add(new SettingItem(resources.getString(R.string.PTTOptionLock), resources.getString(R.string.PTTOptionLockDescription)));
        boolean flag;
        // Only ACCOUNT_PASSWORD selects the account row; every other lock password type falls
        // through to selecting the user-setting row.
        if( lockSettings.lockPasswordType == LockPasswordType.ACCOUNT_PASSWORD)
        { flag=true;}
        else{flag=false;};
        optionItems.add(new SettingItem(resources.getString(R.string.LockPassword)));
        if (flag)
        {
            // Exactly one of the two choice rows gets state 1, which marks it as selected;
            // onActivityResult keeps this by always setting one to 1 and the other to 0.
            optionItems.add(new SettingItem(1, resources.getString(R.string.AccountPassword), ""));
            optionItems.add(new SettingItem(0, resources.getString(R.string.UserSettingPassword), ""));
        } else
        {
            optionItems.add(new SettingItem(0, resources.getString(R.string.AccountPassword), ""));
            optionItems.add(new SettingItem(1, resources.getString(R.string.UserSettingPassword), ""));
        }
        optionItems.add(new SettingItem(null, resources.getString(R.string.LockPasswordDescription)));
        optionAdapter = new SettingsAdapter(2);
        optionAdapter.activity = this;
        optionAdapter.items = optionItems;
        optionAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The adapter receives the same AppSettings singleton that lockSettings already holds.
        optionAdapter.state = AppSettings.getInstance(this);
        optionListView.setAdapter(optionAdapter);
        optionListView.setOnTouchListener(new TouchDispatcher(this,27));
        optionListView.setOnItemClickListener(new SettingsItemClickListener(this,15));
        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this,25));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true for every key means no key press reaches the
        // base class from here.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The back key also finishes the screen on release, and the release is then still passed
        // to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyUp(keyCode, event);
    }
}
