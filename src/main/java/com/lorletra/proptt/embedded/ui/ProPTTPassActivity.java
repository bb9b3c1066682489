/*
 * Displays the ProPTT pass screen. onCreate first checks the server configuration's "CheckedEmail"
 * flag. It then caches the repository and user account and requests payments for the account's
 * title and displayName, with a ResponseHandler as the callback. initViews sets up the action bar
 * and binds an initially empty item list to a SettingsAdapter. Because it reads settingsManager,
 * it can only work after onCreate has assigned that field. Returning from request codes 4002 or
 * 4003 repeats the email check.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackClickListener;
import unnamed.EmBaseActivity;
import unnamed.LocaleSettings;
import unnamed.PttRepository;
import unnamed.ResponseHandler;
import unnamed.SettingsAdapter;
import unnamed.TaskRunnable;
import androidx.appcompat.app.AlertDialog;

public class ProPTTPassActivity extends EmBaseActivity
{
    public static final int DEFAULT_STATE = 0;
    public View actionBarView;

    public SettingsAdapter passAdapter;
    public ArrayList passItems;
    public PttRepository settingsManager;
    public ListView passList;
    public AlertDialog passDialog;
    public LocaleSettings userInfo;
    public Resources resources;

    public final void initViews()
    {
        LocaleSettings account = settingsManager.userAccount;

        resources = getResources();

        actionBarView = findViewById(R.id.pro_ptt_pass_action_bar);
        ((TextView) actionBarView.findViewById(R.id.action_bar_title)).setText(resources.getString(R.string.ProPTTPass));
        actionBarView.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this,26));

        passItems = new ArrayList();

        passAdapter = new SettingsAdapter(3);
        passAdapter.activity = this;
        passAdapter.items = passItems;
        passAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        PttRepository.getInstance(this);
        passList = (ListView) findViewById(R.id.pass_list);
        ScrollView scrollView =  (ScrollView) findViewById(R.id.scrollView);
        passList.setAdapter(passAdapter);
    }
    @Override
    public final void onActivityResult(int requestCode , int resultCode, Intent intent){
        super.onActivityResult(requestCode,resultCode,intent);
        // Both codes rerun the email check whatever the result code is; any other request code
        // does nothing here.
        switch (requestCode){
            case 4002:
            case 4003:
                checkEmailVerification();
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_ptt_pass);
        RootActivity.setEdgeToEdge(this, false);
        // This runs before settingsManager is assigned, which is why checkEmailVerification
        // fetches the repository itself rather than using the field.
        checkEmailVerification();
        settingsManager = PttRepository.getInstance(this);
        userInfo = settingsManager.userAccount;
        RootActivity.appLogger.getPayments(userInfo.title, userInfo.displayName, 0, new ResponseHandler(this,16));
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if(passDialog != null){
            passDialog.dismiss();
            passDialog = null;
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        DLog.log(logTag,"onResume");
    }

    @Override
    public final void showMessage(String s)
    {
        // The message is handed to a runnable run through runOnUiThread, so callers on other
        // threads can use this method.
        runOnUiThread(new TaskRunnable(18,this, s));
    }

    public final void checkEmailVerification(){
        JSONObject serverConfigure = PttRepository.getInstance(ProPTTPassActivity.this).serverConfig;
        // With no server configuration the check is skipped and the waiting flag stays as it was.
        if (serverConfigure != null){
            try
            {
                // getBoolean throws JSONException if the key is missing or not a boolean; the
                // catch below only prints it, so the waiting flag is left unchanged.
                boolean emailChecked = serverConfigure.getBoolean("CheckedEmail");
                if(emailChecked){
                    // Only a verified email changes the flag, and it is only ever cleared here; an
                    // unverified result just logs.
                    RootActivity.appConfig2.setWaitingForEmailVerification(false);
                    DLog.log(logTag, "Email verified");
                }else {
                    DLog.log(logTag, "Email verification required");
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
