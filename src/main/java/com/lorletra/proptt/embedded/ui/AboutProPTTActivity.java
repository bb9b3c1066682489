/*
 * Builds the "about" screen. It reads the installed version name from the package manager and the
 * server settings from the PttRepository instance. It turns checkUpgradeRequired's result into two
 * flags for the latest-version row. It then fills itemList with version, site, license and device
 * rows and hands the list to a VersionListAdapter2 along with an inflater and
 * RootActivity.appState. Back, touch and item-click handling is delegated to listener objects
 * built with this activity and small selector values.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityActionListener;
import unnamed.EmBaseActivity;
import unnamed.ListItemClickListener;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.TouchDispatcher;
import unnamed.VersionListAdapter2;

public class AboutProPTTActivity extends EmBaseActivity {

    public ListView listView;
    public View actionBarView;
    public ScrollView scrollView;

    public ArrayList<SettingItem> itemList;

    public String mHomePage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.em_activity_about_proptt);
        RootActivity.setEdgeToEdge(this, false);

        listView = findViewById(R.id.about_proptt_list_view);
        scrollView = findViewById(R.id.scrollView);

        actionBarView = findViewById(R.id.about_proptt_action_bar);
        TextView titleTextView= actionBarView.findViewById(R.id.action_bar_title);
        titleTextView.setText(getString(R.string.ProductProPTT));

        View backButton = actionBarView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new ActivityActionListener(this, 1));

        // The version stays empty until getPackageInfo succeeds. A NameNotFoundException skips
        // every row below, because all list building sits inside the same try block.
        String appVersion = "";

        JSONObject serverConfig = PttRepository.getInstance(this).serverConfig;
        try {
            PackageInfo info= getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion= info.versionName;

            // optString returns the empty-string default when the server config has no
            // LastAppVersion key, so the row never shows a null.
            String serverVersion = serverConfig.optString("LastAppVersion", "");

            // The two flags are mutually exclusive. A result of 2 gives isLatest=1 and
            // isLatest2=0, a result of 3 gives the reverse, and any other result leaves both at 0.
            int isLatest = 0;
            int isLatest2 = 0;
            int kRet = checkUpgradeRequired(serverConfig);
            if(kRet == 2) {
                isLatest2 = 0;
                isLatest = 1;
            }else if(kRet == 3){
                isLatest2 = 1;
                isLatest = 0;
            }

            String brand = Build.BRAND;
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;

            itemList = new ArrayList<>();
            itemList.add(new SettingItem(getString(R.string.CurrentVersion), appVersion));
            itemList.add(new SettingItem(getString(R.string.LatestVersion), isLatest, serverVersion, isLatest2));
            // A null is stored as a real list element between the version rows and the site rows,
            // so the adapter must accept null items.
            itemList.add(null);

            JSONObject sConfig = PttRepository.getInstance(this).serverConfig;
            // The has() check guards getString, which throws JSONException when the key is absent.
            // Without a Homepage key, the row falls back to the HOMEPAGE resource.
            if (sConfig.has("Homepage")) {
                mHomePage = sConfig.getString("Homepage");

                DLog.log(logTag, "mHomePage : " + mHomePage);

                if (!mHomePage.toLowerCase(Locale.ROOT).startsWith("http")) {
                    mHomePage = "http://" + mHomePage;
                }

                itemList.add(new SettingItem(getString(R.string.ServiceSite), mHomePage));
            } else {
                itemList.add(new SettingItem(getString(R.string.ServiceSite), getString(R.string.HOMEPAGE).substring(7)));
            }

            itemList.add(new SettingItem(getString(R.string.OpenSourceLicense)));
            itemList.add(null);
            itemList.add(new SettingItem(getString(R.string.BRAND), brand));
            itemList.add(new SettingItem(getString(R.string.DeviceManufacturer), manufacturer));
            itemList.add(new SettingItem(getString(R.string.ModelInfo), model));

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The adapter has no constructor arguments. Its items, activity, inflater and preferences
        // fields must all be assigned before setAdapter triggers the first getView.
        VersionListAdapter2 versionListAdapter = new VersionListAdapter2();
        versionListAdapter.items = itemList;
        versionListAdapter.activity = this;
        versionListAdapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        versionListAdapter.preferences = RootActivity.appState;
        listView.setAdapter(versionListAdapter);

        // The touch and click handlers are shared listener classes. The second argument picks
        // which behaviour they run for this activity.
        listView.setOnTouchListener(new TouchDispatcher(this, 0));
        listView.setOnItemClickListener(new ListItemClickListener(this, 1));
    }
}
