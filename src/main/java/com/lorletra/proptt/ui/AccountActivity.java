/*
 * Shows the user's account settings as a SettingListAdapter2 list. onCreate builds ten rows from
 * repository.userAccount, attaches the adapter and a mode-2 item click listener, and then calls
 * updateEmailVerificationState. That method writes the verification status into row 5, using the
 * server config's CheckedEmail flag and a saved waiting preference. Results for request codes 4001
 * and 4002 rewrite row 4 with the current e-mail and recheck verification. onDestroy dismisses any
 * dialog still held.
 */
package com.lorletra.proptt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountActivityClickListener;
import unnamed.ListItemClickListener;
import unnamed.LocaleSettings;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.SettingListAdapter2;
import androidx.appcompat.app.AlertDialog;

/**
 * This activity provides user account information (ID, e-mail) and account settings.
 */
public class AccountActivity extends RootActivity {
    public View actionBar;
    public ListView listView;
    public SettingListAdapter2 adapter;
    /**
     * Row positions are fixed: index 4 is the e-mail row and index 5 the verification row, both
     * hard-coded below, so reordering rows in onCreate means updating those indices.
     */
    public ArrayList items;
    public Intent intent;
    public LocaleSettings account;
    /**
     * Mirrors the last CheckedEmail value read from the server config.
     */
    public boolean emailVerified = false;
    public AlertDialog.Builder helper;
    /**
     * Dismissed and cleared in onDestroy if still set.
     */
    public AlertDialog dialog;

    /**
     * Requires items and adapter to exist. When the server config is null, it returns before
     * touching either.
     */
    public final void updateEmailVerificationState() {
        try {
            PttRepository repository = PttRepository.getInstance(this);
            JSONObject config = repository.serverConfig;
            if (config == null) {
                return;
            }
            try {
                // CheckedEmail 값에 따라 인증 상태를 표시
                if (config.getBoolean("CheckedEmail")) {
                    emailVerified = true;
                    appConfig2.setWaitingForEmailVerification(false);
                    ((SettingItem)items.get(5)).subtitle = getString(R.string.verified);
                    DLog.log(logTag, "Email verified");
                } else {
                    emailVerified = false;
                    // The preference defaults to false, so with no stored value the row shows
                    // VerificationRequired.
                    boolean waitingForEmailVerification = appConfig2.getBooleanPreference("KEY_WAITING_FOR_EMAIL_VERIFICATION", false);
                    if (waitingForEmailVerification) {
                        ((SettingItem)items.get(5)).subtitle = getString(R.string.WaitingForVerification);
                    } else {
                        ((SettingItem)items.get(5)).subtitle = getString(R.string.VerificationRequired);
                    }
                    DLog.log(logTag, "Email verification required");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged(); // UI 업데이트
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes refresh row 4 from account.email and recheck verification. Other
        // codes are ignored.
        switch (requestCode) {
            case 4001:
            case 4002:
                ((SettingItem)items.get(4)).subtitle = account.email;
                updateEmailVerificationState();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setEdgeToEdge(this, false);

        PttRepository repository = appState;
        account = repository.userAccount;
        items = new ArrayList();
        items.add(new SettingItem(getString(R.string.ID), account.title));
        items.add(new SettingItem(getResources().getString(R.string.ChangePassword), ""));
        items.add(new SettingItem(getResources().getString(R.string.SaveID), ""));
        items.add(new SettingItem(getString(R.string.AutoLogin), ""));
        // Row 4 shows the e-mail, and row 5 starts with an empty subtitle that
        // updateEmailVerificationState fills in.
        items.add(new SettingItem(getString(R.string.EmailContact) , account.email));
        items.add(new SettingItem(getString(R.string.EmailContact), ""));
        // Rows with an empty title and subtitle sit between the setting groups, at indices 6 and
        // 8.
        items.add(new SettingItem("", ""));
        items.add(new SettingItem(getResources().getString(R.string.Logout), ""));
        items.add(new SettingItem("", ""));
        items.add(new SettingItem(getResources().getString(R.string.DeleteAccount), ""));

        actionBar = findViewById(R.id.account_action_bar);
        listView = (ListView) findViewById(R.id.my_account_list_view);
        adapter = new SettingListAdapter2(0);
        adapter.activity = this;
        adapter.items = items;
        adapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        adapter.settings = PttRepository.getInstance(this);
        ((TextView) actionBar.findViewById(R.id.action_bar_title)).setText(getResources().getString(R.string.Account));
        actionBar.findViewById(R.id.back_button).setOnClickListener(new AccountActivityClickListener(this, 0));
        listView.setAdapter(adapter);
        // Mode 2 selects this screen's click handling, which receives the row position.
        listView.setOnItemClickListener(new ListItemClickListener(this, 2));

        // Runs last so that the rows and the attached adapter already exist.
        updateEmailVerificationState();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from outliving the activity's window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
