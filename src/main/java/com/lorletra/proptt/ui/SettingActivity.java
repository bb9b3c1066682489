/*
 * Builds and shows the settings list for the signed-in account, and reacts to what the screens it
 * opens send back. loadSettingItems reads the account type, the server config and, for server type
 * 0, a bundled language map. It then fills the items list, attaches a SettingListAdapter2 to the
 * list view and wires the action-bar and termination buttons. It runs from onCreate and again on
 * every onResume, so the rows are rebuilt each time the screen returns. onActivityResult edits
 * rows in place by index and passes RESULT_OK back to the caller, while the dialog field is shared
 * by showLoginDialog and onDestroy.
 */
package com.lorletra.proptt.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.URLDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.NoticesDatabaseHelper;
import unnamed.DialogButtonListener;
import unnamed.LocaleSettings;
import unnamed.MiscUtils;
import unnamed.PttRepository;
import unnamed.SettingActionListener;
import unnamed.SettingItem;
import unnamed.SettingListAdapter2;
import unnamed.SettingsItemClickListener;
import unnamed.ProVisionSettings;
import androidx.appcompat.app.AlertDialog;

public class SettingActivity extends RootActivity {

    public static final int DEFAULT_VALUE = 0;
    
    public AlertDialog.Builder dialogBuilder;

    public AlertDialog dialog;

    public View actionBar;

    public ListView listView;

    public Button terminationButton;

    /**
     * Row order matters: onActivityResult edits index 0 (Language) and index 2 (MyPass) directly.
     */
    public ArrayList<SettingItem> items;

    public SettingListAdapter2 adapter;

    public Intent intent;

    public String serviceType;

    public PttRepository appManager;

    public LocaleSettings userInfo;

    /**
     * Maps locale code to language name and is filled only when server type is 0; onActivityResult
     * reads it for request 3007.
     */
    public HashMap languageList;

    // Reads assets/languageList.json into a map of locale code to language name
    public static HashMap loadLanguageList(SettingActivity activity) {
        BufferedReader reader = null;
        HashMap<String, String> languageList = new HashMap<>();

        try {
            AssetManager assetManager = activity.getResources().getAssets();
            try {
                InputStream inputStream = assetManager.open("languageList.json");
                // Lines are joined without separators, which JSON parsing accepts because newlines
                // are only whitespace between tokens.
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                JSONObject json = new JSONObject(sb.toString());
                // Each top-level key becomes a map key, and its value, read with getString,
                // becomes the map value.
                Iterator<String> keys = json.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    languageList.put(key, json.getString(key));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Any exception here or above, including one from this close, reaches the outer
                // catch, so callers get a map that may be empty or partly filled but is never
                // null.
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return languageList;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.log(logTag, "onCreate");
        setContentView(R.layout.activity_setting);

        setEdgeToEdge(this, false);

        // onResume calls this again, so on first launch the list is built twice.
        loadSettingItems();
    }

    public final void loadSettingItems() {

        appManager = PttRepository.getInstance(this);
        userInfo = appManager.userAccount;

        // Account type 1 shows the free-service label and 2 the paid one as the MyPass row's
        // subtitle; any other type leaves it blank.
        switch (userInfo.accountType) {
            case 1:
                serviceType = getString(R.string.FreeService);
                break;

            case 2:
                serviceType = getString(R.string.PaidService);
                break;

            default:
                serviceType = "";
                break;
        }

        JSONObject serverConfig = PttRepository.getInstance(this).serverConfig;
        // Becomes the update flag on the last row: it is 1 only when checkUpgradeRequired returns
        // 2 and the config either has no UpgradeURL or its decoded value is "store".
        int checkNewVersion = 0;

        switch (checkUpgradeRequired(serverConfig)) {
            case 2:
                checkNewVersion = 1;
                break;
        }

        // For example, a result of 2 with an UpgradeURL that decodes to anything other than
        // "store" resets the flag to 0, so only store upgrades are marked.
        if (serverConfig != null && serverConfig.has("UpgradeURL"))
            try {
                String upgradeURL = URLDecoder.decode(serverConfig.getString("UpgradeURL"));
                if (!upgradeURL.equals("store"))
                    checkNewVersion = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        // A fresh list on each call keeps repeated onResume calls from duplicating rows.
        items = new ArrayList<>();

        // Server type 0 gets a Language row naming the current locale and other types get a
        // MyProfile row, so one row normally comes before Account and MyPass stays at index 2.
        if (appManager.getServerType() == 0) {
            try {
                languageList = loadLanguageList(this);
                DLog.log(logTag, "mLanguageList : " + languageList);

                String language = userInfo.languageTag;

                DLog.log(logTag, "language : " + language);

                if (languageList != null) {
                    Object languageValue = languageList.get(language);
                    // A locale that is missing from the map shows an empty subtitle instead of
                    // failing.
                    String languageName = languageValue != null ? languageValue.toString() : "";
                    items.add(new SettingItem(getString(R.string.Language), languageName));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            items.add(new SettingItem(getString(R.string.MyProfile), ""));
        }
        items.add(new SettingItem(getString(R.string.Account), ""));
        items.add(new SettingItem(getString(R.string.MyPass), serviceType));
        items.add(new SettingItem(getString(R.string.Preferences), ""));
        items.add(new SettingItem(getString(R.string.GeneralSettings), getString(R.string.GeneralSettingsDescription)));
        items.add(new SettingItem(getString(R.string.ChannelSetup)));
        items.add(new SettingItem(getString(R.string.LocationSetting)));
        items.add(new SettingItem(getString(R.string.EmergencyConfiguration)));

        items.add(new SettingItem(getString(R.string.PushToTalkSetting), ""));
        items.add(new SettingItem(getString(R.string.PushToTalkButton), ""));
        items.add(new SettingItem(getString(R.string.VoicePTT), ""));
        items.add(new SettingItem(getString(R.string.VideoPTT), ""));
        items.add(new SettingItem(getString(R.string.PushToTalkRecordSettings), ""));
        items.add(new SettingItem(getString(R.string.VideoShareSettings), ""));
        items.add(new SettingItem(getString(R.string.UploadSettings), ""));
        items.add(new SettingItem(getString(R.string.AdvancedConfiguration)));
        items.add(new SettingItem(getString(R.string.OtherSettings)));
        items.add(new SettingItem(getString(R.string.Information), ""));
        items.add(new SettingItem(getString(R.string.News), ""));
        items.add(new SettingItem(getString(R.string.FAQ), ""));

        // The update flag computed above is attached only to this final row.
        items.add(new SettingItem(getString(R.string.ProductProPTT), checkNewVersion, "", 0));

        actionBar = findViewById(R.id.setting_action_bar);
        terminationButton = (Button) findViewById(R.id.app_termination_button);

        listView = (ListView) findViewById(R.id.setting_list_view);

        // Adapter created in settings-list mode, then wired with its dependencies
        SettingListAdapter2 settingAdapter = new SettingListAdapter2(1);
        settingAdapter.activity = this;
        settingAdapter.items = items;
        settingAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        settingAdapter.settings = PttRepository.getInstance(this);
        settingAdapter.saveIdSwitchOrSettings = ProVisionSettings.getInstance(this);
        settingAdapter.autoLoginSwitchOrNoticeDb = NoticesDatabaseHelper.getInstance(this);
        adapter = settingAdapter;
        listView.setAdapter(settingAdapter);
        listView.setOnItemClickListener(new SettingsItemClickListener(this, 25));

        TextView titleTextView = actionBar.findViewById(R.id.action_bar_title);
        titleTextView.setText(getString(R.string.Setup));
        actionBar.findViewById(R.id.home_button).setOnClickListener(new DialogButtonListener(4));
        // The close button and the termination button share SettingActionListener and are told
        // apart by codes 0 and 1; the login dialog uses codes 2 and 3.
        actionBar.findViewById(R.id.close_button2).setOnClickListener(new SettingActionListener(this, 0));

        terminationButton.setOnClickListener(new SettingActionListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds the rows and a new adapter so that values changed on other screens appear on
        // return.
        loadSettingItems();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a shown dialog from outliving the activity's window.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void showLoginDialog() {
        dialogBuilder = new AlertDialog.Builder(this);

        // Reuses the OK/cancel layout and relabels its delete button as Login.
        View dialogLayout = getLayoutInflater().inflate(R.layout.custom_ok_cancel_dialog, null, false);
        TextView messageTextView = (TextView) dialogLayout.findViewById(R.id.dialog_title);
        messageTextView.setText(R.string.AlertLogin);

        TextView deleteTextView = (TextView) dialogLayout.findViewById(R.id.txt_delete_button);
        deleteTextView.setText(R.string.Login);

        dialogLayout.findViewById(R.id.txt_delete_button).setOnClickListener(new SettingActionListener(this, 2));
        dialogLayout.findViewById(R.id.txt_cancel_button).setOnClickListener(new SettingActionListener(this, 3));

        dialogBuilder.setView(dialogLayout);

        // Any earlier dialog is dismissed before the new one replaces it in the field, so only one
        // is on screen.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = dialogBuilder.show();
    }

    @Override
    public final void onDisconnected(int reason, boolean exitApp) {
        MiscUtils.logBoolean(MiscUtils.buildWithInt(reason, "onDisconnected reason : ", " client.isExitingApp() : "), RootActivity.buddyStore.exitingApp, logTag);
        // Reason 6 shuts the whole app down; any other reason gets the base class handling, with
        // the exit flag passed on.
        if (reason == 6) {
            exitApp();
        } else {
            super.onDisconnected(reason, exitApp);
        }
    }

    public final void exitApp() {
        // Iterates a snapshot of the activity stack, so changes to the stack while activities
        // finish do not affect the loop; this activity is skipped here and finished last.
        for (Activity activity : new ArrayList<Activity>(ActivityStack.getInstance().activities)) {
            if (!(activity instanceof SettingActivity))
                activity.finish();
        }
        finish();
        // Ends the process once the activities have been told to finish.
        System.exit(0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Most request codes only pass RESULT_OK back, so the caller learns that settings changed;
        // a few also refresh rows.
        switch (requestCode) {
            case 3007:
                if (data != null) {
                    String locale = data.getStringExtra("locale");
                    // Relies on the returned locale being a key of languageList, which is loaded
                    // only when server type is 0.
                    String language = languageList.get(locale).toString();

                    // Index 0 is the Language row when server type is 0, as loadSettingItems
                    // builds it.
                    SettingItem item = items.get(0);
                    item.subtitle = language;

                    // Stores the new locale in the shared account settings, so the next rebuild
                    // shows it too.
                    userInfo.languageTag = data.getStringExtra("locale");
                    adapter.notifyDataSetChanged();
                }
                break;

            case 3008:
                adapter.notifyDataSetChanged();

                setResult(RESULT_OK);
                break;

            case 3009:
                setResult(RESULT_OK);
                break;

            case 4001:
                // Reports that all PTT records were deleted, but only when that screen confirmed
                // with RESULT_OK.
                if (resultCode == RESULT_OK) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("AllPTTDeleted", true);

                    setResult(RESULT_OK, resultIntent);
                }
                break;

            case 4002:
                if (resultCode == RESULT_OK) {
                    // After an upgrade to the paid type, replaces the MyPass row at index 2 with
                    // the paid label.
                    if (RootActivity.appState.userAccount.accountType == 2) {
                        serviceType = getString(R.string.PaidService);

                        items.set(2, new SettingItem(getString(R.string.MyPass), serviceType));
                        adapter.notifyDataSetChanged();
                    }
                }
            // Request 4002 has no break and continues here, so it also sets RESULT_OK whatever its
            // result code.
            case 4004:
                setResult(RESULT_OK);
                break;

            case 4006:
                if (resultCode == RESULT_OK) {
                    adapter.notifyDataSetChanged();
                }
                break;

            case 4008:
                setResult(RESULT_OK);
                break;

            case 4007:
                setResult(RESULT_OK);
                break;

            case 4005:
                setResult(RESULT_OK);
                break;
        }
    }
}
