/*
 * Builds the About screen as a list of version, terms, service-site and device rows shown through
 * a VersionListAdapter. onCreate reads the server config from PttRepository and works out whether
 * the latest-version row offers an update button or a download, using checkUpgradeRequired and the
 * UpgradeURL. It then fills items in display order, with null entries between groups. Back-button
 * clicks go to ActivityActionListener and row clicks go to ListItemClickListener with mode 0.
 */
package com.lorletra.proptt.ui;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.URLDecoder;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityActionListener;
import unnamed.ListItemClickListener;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.VersionListAdapter;

/**
 * This activity displays the PTTClient version used.
 */
public class AboutProPTTActivity extends RootActivity {
    public View actionBar;
    public ListView listView;
    /**
     * Raw list of SettingItem rows and null group breaks, built in onCreate and handed to the
     * adapter as is.
     */
    public ArrayList items;

    public String mHomePage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_proptt);
        setEdgeToEdge(this, false);

        listView = (ListView) findViewById(R.id.about_proptt_list_view);
        actionBar = findViewById(R.id.about_proptt_action_bar);
        ((TextView) actionBar.findViewById(R.id.action_bar_title)).setText(getString(R.string.ProductProPTT));
        actionBar.findViewById(R.id.back_button).setOnClickListener(new ActivityActionListener(this, 0));

        PttRepository repository = PttRepository.getInstance(this);
        JSONObject serverConfig = repository.serverConfig;

        // Both flags are plain ints passed into the latest-version row, where 0 means off.
        int showUpdateButton = 0;
        int isDownloadApp = 0;
        String upgradeURL;

        try {
            // Example result: versionName 2.1.0 with versionCode 210 gives "2.1.0 (210)".
            String appVersionString = getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " (" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + ")";
            // LastAppVersion falls back to an empty string when the config lacks it.
            String lastVersion = serverConfig.optString("LastAppVersion", "");
            int upgradeType = checkUpgradeRequired(serverConfig);;
            // Type 2 turns on the update button and type 3 marks a download; any other value
            // leaves both at 0.
            if (upgradeType == 2) {
                showUpdateButton = 1;
            } else if (upgradeType == 3) {
                isDownloadApp = 1;
            }
            // 스토어가 아닌 업그레이드 URL이면 업데이트 표시를 하지 않음
            if (serverConfig.has("UpgradeURL")) {
                upgradeURL = serverConfig.getString("UpgradeURL");
                // The URL is decoded before the comparison. Any value other than "store" clears
                // both flags, even when checkUpgradeRequired asked for one, e.g. type 2 gives
                // showUpdateButton 1 and then 0.
                upgradeURL = URLDecoder.decode(upgradeURL);
                if (!upgradeURL.equals("store")) {
                    showUpdateButton = 0;
                    isDownloadApp = 0;
                }
            }


            String BRAND = android.os.Build.BRAND;
            String MANUFACTURER = android.os.Build.MANUFACTURER;
            String MODEL = android.os.Build.MODEL;

            items = new ArrayList();
            items.add(new SettingItem(getString(R.string.CurrentVersion), appVersionString));
            items.add(new SettingItem(getString(R.string.LatestVersion), showUpdateButton, lastVersion, isDownloadApp));
            items.add(null);
            // && binds tighter than ||, so the terms and privacy rows appear when disableService
            // is "false", or when it is "auto" and appState reports a store version.
            if (disableService.equals("auto") && appState.isStoreVersion() || disableService.equals("false")) {
                items.add(new SettingItem(getString(R.string.TermsOfService)));
                items.add(new SettingItem(getString(R.string.PrivacyPolicy)));
                items.add(null);
            }
            serverConfig = PttRepository.getInstance(this).serverConfig;
            if (serverConfig.has("Homepage")) {
                mHomePage = serverConfig.getString("Homepage");
                String homePageLower = mHomePage.toLowerCase(Locale.ROOT);
                DLog.log(logTag, "mHomePage : " + mHomePage);
                if (!homePageLower.startsWith("http")) {
                    mHomePage = "http://" + mHomePage;
                }
                items.add(new SettingItem(getString(R.string.ServiceSite), mHomePage));
            } else {
                // With no Homepage in the config, the row shows the HOMEPAGE string resource minus
                // its first seven characters.
                String hp = getString(R.string.HOMEPAGE).substring(7);
                items.add(new SettingItem(getString(R.string.ServiceSite), hp));
            }
            items.add(new SettingItem(getString(R.string.OpenSourceLicense)));
            items.add(null);
            items.add(new SettingItem(getString(R.string.BRAND), BRAND));
            items.add(new SettingItem(getString(R.string.DeviceManufacturer), MANUFACTURER));
            items.add(new SettingItem(getString(R.string.ModelInfo), MODEL));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        VersionListAdapter adapter = new VersionListAdapter();
        adapter.items = items;
        adapter.activity = this;
        adapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        adapter.settings = appState;
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ListItemClickListener(this, 0));
    }
}
