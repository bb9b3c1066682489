/*
 * Builds the settings menu from shared account state and reacts to results from child screens.
 * populateSettingItems reads the account and server type from the PttRepository singleton. It
 * starts the list with a Language row (server type 0, subtitle looked up through loadLanguageList)
 * or a MyInfo row, appends seventeen fixed rows, and installs a new SettingListAdapter3 and new
 * listeners. onActivityResult dispatches on request code to refresh that adapter, update the
 * Language subtitle, switch on location sending, or set this screen's own result. A disconnect
 * with reason 6 closes every tracked activity and the process through exitApp.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.ActivityStack;
import unnamed.DispatchTouchListener;
import unnamed.EmBaseActivity;
import unnamed.LocaleSettings;
import unnamed.MiscUtils;
import unnamed.NoticesDatabaseHelper;
import unnamed.ProVisionSettings;
import unnamed.PttRepository;
import unnamed.SettingActivityClickListener;
import unnamed.SettingActivityKeyListener;
import unnamed.SettingItem;
import unnamed.SettingListAdapter3;
import unnamed.SettingsItemClickListener;
import androidx.appcompat.app.AlertDialog;

/**
 * Settings menu screen. It rebuilds its item list and adapter on every create and resume, and
 * passes child-screen results back to its caller through setResult.
 */
public class SettingActivity extends EmBaseActivity {
    public static final int DEFAULT_FLAG = 0;
    public ScrollView settingScrollView;
    public View actionBar;
    public ListView settingListView;
    public SettingListAdapter3 settingAdapter;
    /**
     * Rows shown by the list. A new list replaces it on every populateSettingItems call, and index
     * 0 holds the Language or MyInfo row that the 3007 result branch rewrites.
     */
    public ArrayList settingItems;
    public Button terminationButton;
    public Intent resultIntent;
    public AlertDialog.Builder settingsStore;
    public AlertDialog progressDialog;
    public PttRepository userInfo;
    public LocaleSettings localeSettings;
    /**
     * Maps language tags to display names loaded from the asset. It is filled only when the server
     * type is 0, and the 3007 result branch reads it again.
     */
    public HashMap languageList;

    /**
     * Reads the whole languageList.json asset as UTF-8 and joins its lines without separators. It
     * parses the text as one JSON object and copies each key with its string value into a new map,
     * so an object such as {"en":"English"} yields en → English. Exceptions are printed, not
     * thrown, and the returned map is never null but may be empty or partial.
     */
    public static HashMap loadLanguageList(SettingActivity settingActivity) {
        HashMap hashMap = new HashMap();
        try {
            AssetManager assets = settingActivity.getResources().getAssets();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(assets.open("languageList.json"), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    // A null from readLine marks end of file, and only then is the text parsed, so
                    // a failure while reading leaves the map empty.
                    String readLine = bufferedReader.readLine();
                    if (readLine != null) {
                        sb.append(readLine);
                    } else {
                        JSONObject jSONObject = new JSONObject(sb.toString());
                        Iterator<String> keys = jSONObject.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            hashMap.put(next, jSONObject.getString(next));
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                bufferedReader.close();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return hashMap;
    }

    @Override
    public final void onDisconnected(int reason, boolean isClosed) {
        MiscUtils.logBoolean(MiscUtils.buildWithInt(reason, "onDisconnected reason : ", " client.isExitingApp() : "), RootActivity.buddyStore.exitingApp, logTag);
        if (reason == 6) {
            exitApp();
        } else {
            super.onDisconnected(reason, isClosed);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The base class handles the result first; the branches below only add this screen's own
        // reactions.
        super.onActivityResult(requestCode, resultCode, intent);
        // Dispatch by request code: 3009 reports OK; 3007 updates the language; 3008 refreshes and
        // reports OK; 4000 checks location providers; 4001 returns the AllPTTDeleted flag; 4004,
        // 4006 and 4007 report OK; other codes are ignored. Only 4001 and the refresh in 4004
        // depend on resultCode.
        if (requestCode != 3009) {
            if (requestCode != 3007) {
                if (requestCode != 3008) {
                    if (requestCode != 4000) {
                        if (requestCode == 4001) {
                            if (resultCode == RESULT_OK) {
                                Intent intent2 = new Intent();
                                intent2.putExtra("AllPTTDeleted", true);
                                // A later setResult replaces this one, so if another branch later
                                // reports OK with no data before this screen finishes, the
                                // AllPTTDeleted extra is gone.
                                setResult(RESULT_OK, intent2);
                                return;
                            }
                            return;
                        } else if (requestCode != 4004) {
                            if (requestCode == 4006) {
                                setResult(RESULT_OK);
                                return;
                            } else if (requestCode == 4007) {
                                setResult(RESULT_OK);
                                this.settingAdapter.notifyDataSetChanged();
                                return;
                            } else {
                                return;
                            }
                        } else {
                            // Reports OK to the caller whatever the child returned, but redraws
                            // the rows only when the child succeeded.
                            setResult(RESULT_OK);
                            if (resultCode == RESULT_OK) {
                                this.settingAdapter.notifyDataSetChanged();
                                return;
                            }
                            return;
                        }
                    }
                    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    // Location sending is switched on only if GPS or network location is enabled;
                    // with both off the setting is left as it was.
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        // EmBaseActivity.onActivityResult (called above) has switched the sharing on.
                        RootActivity.appConfig2.setSendLocation(true);
                        return;
                    }
                    return;
                }
                this.settingAdapter.notifyDataSetChanged();
                setResult(RESULT_OK);
                return;
            }
            // Without an intent, the language row and the stored tag stay unchanged.
            if (intent != null) {
                // Row 0 is the Language row when the server type is 0. Its subtitle becomes the
                // display name mapped from the returned locale tag.
                String languageName = this.languageList.get(intent.getStringExtra("locale")).toString();
                ((SettingItem) this.settingItems.get(0)).subtitle = languageName;
                // onResume runs right after this callback and rebuilds the rows from
                // localeSettings, so storing the tag here is what keeps the new name after that
                // rebuild.
                this.localeSettings.languageTag = intent.getStringExtra("locale");
                this.settingAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        setResult(RESULT_OK);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DLog.log(logTag, "onCreate");
        setContentView(R.layout.em_activity_setting);
        RootActivity.setEdgeToEdge(this, false);
        // populateSettingItems looks up views, so it must follow setContentView. Since onResume
        // calls it again, the list is built twice on first start.
        populateSettingItems();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the destroyed window.
        AlertDialog alertDialog2 = this.progressDialog;
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up settings changed by child screens and replaces the
        // adapter and listeners set before.
        populateSettingItems();
    }

    // Finishes every other tracked activity, then terminates the process.
    public final void exitApp() {
        // Iterates over a copy of the tracked list, so the loop is unaffected if activities leave
        // the stack while finishing. Every SettingActivity instance is skipped here, and this one
        // is finished directly before System.exit.
        Iterator it = new ArrayList(ActivityStack.getInstance().activities).iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            if (!(activity instanceof SettingActivity)) {
                activity.finish();
            }
        }
        finish();
        System.exit(0);
    }

    public final void populateSettingItems() {
        String tag = this.logTag;
        this.userInfo = PttRepository.getInstance(this);
        this.localeSettings = this.userInfo.userAccount;
        int serviceType = this.localeSettings.accountType;
        if (serviceType == 1) {
            getString(R.string.FreeService);
        } else if (serviceType == 2) {
            getString(R.string.PaidService);
        }
        // upgradeRequired is 1 when checkUpgradeRequired returns 2 for the server configuration
        // and 0 otherwise. It is passed only to the final ProPTT product row.
        int upgradeRequired = checkUpgradeRequired(PttRepository.getInstance(this).serverConfig) == 2 ? 1 : 0;
        // A fresh list on each call keeps rows from piling up across resumes; the previous adapter
        // keeps its own old list.
        this.settingItems = new ArrayList();
        // Server type 0 shows a Language row; any other type shows MyInfo instead.
        if (this.userInfo.getServerType() == 0) {
            // A language tag with no entry in the map gets an empty subtitle, so the Language row
            // stays at index 0.
            try {
                this.languageList = loadLanguageList(this);
                DLog.log(tag, "mLanguageList : " + this.languageList);
                String languageTag = this.localeSettings.languageTag;
                DLog.log(tag, "language : " + languageTag);
                HashMap hashMap = this.languageList;
                if (hashMap != null) {
                    Object languageName = hashMap.get(languageTag);
                    this.settingItems.add(new SettingItem(getString(R.string.Language), languageName != null ? languageName.toString() : ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.settingItems.add(new SettingItem(getString(R.string.MyInfo), ""));
        }
        this.settingItems.add(new SettingItem(getString(R.string.GeneralSettings), getString(R.string.EMGeneralSettingsDescription)));
        this.settingItems.add(new SettingItem(getString(R.string.ChannelSetup)));
        this.settingItems.add(new SettingItem(getString(R.string.LocationSetting)));
        this.settingItems.add(new SettingItem(getString(R.string.EmergencyConfiguration)));
        this.settingItems.add(new SettingItem(getString(R.string.BluetoothConnectSetting), ""));
        this.settingItems.add(new SettingItem(getString(R.string.PushToTalkSetting), ""));
        this.settingItems.add(new SettingItem(getString(R.string.PushToTalkButton), ""));
        this.settingItems.add(new SettingItem(getString(R.string.VoiceVideoPTT), ""));
        this.settingItems.add(new SettingItem(getString(R.string.PushToTalkRecordSettings), ""));
        this.settingItems.add(new SettingItem(getString(R.string.VideoShareSettings), ""));
        this.settingItems.add(new SettingItem(getString(R.string.UploadSettings), ""));
        this.settingItems.add(new SettingItem(getString(R.string.AdvancedConfiguration)));
        this.settingItems.add(new SettingItem(getString(R.string.OtherSettings)));
        this.settingItems.add(new SettingItem(getString(R.string.Information), ""));
        this.settingItems.add(new SettingItem(getString(R.string.News), ""));
        this.settingItems.add(new SettingItem(getString(R.string.FAQ), ""));
        this.settingItems.add(new SettingItem(getString(R.string.ProductProPTT), upgradeRequired, "", 0));
        this.actionBar = findViewById(R.id.setting_action_bar);
        this.terminationButton = (Button) findViewById(R.id.app_termination_button);
        this.settingListView = (ListView) findViewById(R.id.setting_list_view);
        this.settingScrollView = (ScrollView) findViewById(R.id.settingLayout);
        // Builds a new adapter each call, holding the current rows, an inflater and three
        // singletons. Setting it on the list view replaces the previous one, and settingAdapter
        // then points at the one the result branches refresh.
        SettingListAdapter3 settingListAdapter32 = new SettingListAdapter3(3);
        settingListAdapter32.activity = this;
        settingListAdapter32.items = this.settingItems;
        settingListAdapter32.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        settingListAdapter32.settings = PttRepository.getInstance(this);
        settingListAdapter32.switchView = ProVisionSettings.getInstance(this);
        settingListAdapter32.dialog = NoticesDatabaseHelper.getInstance(this);
        this.settingAdapter = settingListAdapter32;
        this.settingListView.setAdapter(settingListAdapter32);
        // Each call installs new touch, item-click and key listeners on the list; the setters
        // replace the previous ones rather than adding more.
        this.settingListView.setOnTouchListener(new DispatchTouchListener(this, 9));
        this.settingListView.setOnItemClickListener(new SettingsItemClickListener(this, 26));
        this.settingListView.setOnKeyListener(new SettingActivityKeyListener(this, 0));
        ((TextView) this.actionBar.findViewById(R.id.action_bar_title)).setText(getString(R.string.Setup));
        this.actionBar.findViewById(R.id.close_button).setOnClickListener(new SettingActivityClickListener(this, 1));
        this.terminationButton.setOnClickListener(new SettingActivityClickListener(this, 2));
        this.terminationButton.setOnKeyListener(new SettingActivityKeyListener(this, 1));
    }
}
