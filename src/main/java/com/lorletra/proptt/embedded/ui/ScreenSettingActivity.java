/*
 * Builds a display settings list each time the activity starts. It reads theme mode, dark-mode
 * start and end times, channel colour and four font-size types from the global state on
 * RootActivity, turns each into a label, and hands 14 SettingItem rows to a SettingsListAdapter.
 * onCreate only sets the layout, so the whole list is rebuilt in every onStart. Results from child
 * screens either recreate the activity (1001) or redraw the list (1002). startPttService sends an
 * action to PTTService and uses a foreground start helper on Android O and later.
 */
package com.lorletra.proptt.embedded.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.CompatUtils;
import unnamed.DispatchTouchListener;
import unnamed.EmBaseActivity;
import unnamed.SettingClickListener;
import unnamed.SettingItem;
import unnamed.SettingsItemClickListener;
import unnamed.SettingsListAdapter;
import unnamed.ToggleListener;

public class ScreenSettingActivity extends EmBaseActivity {
    public static final int DEFAULT_INDEX = 0;
    public Resources resources;
    public SettingsListAdapter adapter;

    public TextView titleText3;
    public ScrollView scrollView;
    public ArrayList items;

    /**
     * "a" gives the default locale's AM/PM marker and "HH" the 24-hour hour, so 9 pm is shown as
     * "PM 21:00" in English.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("a HH:mm");

    public String startTimeText = "";
    public String endTimeText = "";

    public int firstIndex;
    public int secondIndex;
    public int thirdIndex;
    public int fourthIndex;

    public final ToggleListener startTimeListener = new ToggleListener(this, 0);
    public final ToggleListener endTimeListener = new ToggleListener(this, 1);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_screen_setting);
        RootActivity.setEdgeToEdge(this, false);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DLog.log(logTag, "onActivityResult resultCode : " + resultCode + " requestCode : " + requestCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Recreating runs onCreate and onStart again, so every label is read fresh
                    // from the global state.
                    recreate();
                    break;
                case 1002:
                    // The guard covers a result that arrives before onStart has built the adapter.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        resources = getResources();

        findViewById(R.id.back_button2).setOnClickListener(new SettingClickListener(this, 2));
        findViewById(R.id.close_button2).setVisibility(View.GONE);
        final ListView screenList = (ListView) findViewById(R.id.list_screen);
        scrollView = findViewById(R.id.scrollView);
        titleText3 = (TextView) findViewById(R.id.action_bar_title);

        // A new list on each start keeps rows from being added twice when the user returns to this
        // screen.
        items = new ArrayList<>();

        final int autoThemeMode = RootActivity.appState.autoTheme;
        int lightModeChecked = 0;
        int darkModeChecked = 0;
        // A manual option is marked only when autoThemeMode is 0: ordinal 0 marks light and 1
        // marks dark. With autoThemeMode 1, both stay 0.
        if (autoThemeMode == 0) {
            switch (RootActivity.appState.themeMode.ordinal()) {
                case 0:
                    lightModeChecked = 1;
                    break;
                case 1:
                    darkModeChecked = 1;
                    break;
            }
        }

        // The stored values are epoch milliseconds; only the time of day is shown, in the device's
        // default time zone.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(RootActivity.appState.darkModeStartTime);
        final Date nowDate = calendar.getTime();
        startTimeText = timeFormat.format(nowDate);
        calendar.setTimeInMillis(RootActivity.appState.darkModeEndTime);
        final Date nowDate2 = calendar.getTime();
        endTimeText = timeFormat.format(nowDate2);

        // Starts as Blue, so an ordinal outside 0 to 6 still gets a label.
        String autoRotateScreen = getString(R.string.Blue);
        switch (RootActivity.appState.normalChannelColor.ordinal()) {
            case 0:
                autoRotateScreen = getString(R.string.Blue);
                break;
            case 1:
                autoRotateScreen = getString(R.string.Orange);
                break;
            case 2:
                autoRotateScreen = getString(R.string.Yellow);
                break;
            case 3:
                autoRotateScreen = getString(R.string.Green);
                break;
            case 4:
                autoRotateScreen = getString(R.string.Purple);
                break;
            case 5:
                autoRotateScreen = getString(R.string.Pink);
                break;
            case 6:
                autoRotateScreen = getString(R.string.Black);
                break;
        }

        String mainTextSize = getString(R.string.Normal);
        String listTextSize = getString(R.string.Normal);
        String pttHistoryTextSize = getString(R.string.Normal);
        String chatTextSize = getString(R.string.Normal);

        // Lower numbers mean larger text: 0 gives Large, 1 Normal and 2 Small. Any other value
        // keeps the Normal default; the three switches below follow the same mapping.
        switch (RootActivity.appConfig2.mainFontType) {
            case 0:
                mainTextSize = getString(R.string.Large);
                break;
            case 1:
                mainTextSize = getString(R.string.Normal);
                break;
            case 2:
                mainTextSize = getString(R.string.Small);
                break;
        }
        switch (RootActivity.appConfig2.listFontType) {
            case 0:
                listTextSize = getString(R.string.Large);
                break;
            case 1:
                listTextSize = getString(R.string.Normal);
                break;
            case 2:
                listTextSize = getString(R.string.Small);
                break;
        }
        switch (RootActivity.appConfig2.pttFontType) {
            case 0:
                pttHistoryTextSize = getString(R.string.Large);
                break;
            case 1:
                pttHistoryTextSize = getString(R.string.Normal);
                break;
            case 2:
                pttHistoryTextSize = getString(R.string.Small);
                break;
        }
        switch (RootActivity.appConfig2.chatFontType) {
            case 0:
                chatTextSize = getString(R.string.Large);
                break;
            case 1:
                chatTextSize = getString(R.string.Normal);
                break;
            case 2:
                chatTextSize = getString(R.string.Small);
                break;
        }

        titleText3.setText(getString(R.string.ScreenSetting));

        items.add(new SettingItem(resources.getString(R.string.AutoRotateScreen), autoRotateScreen));
        items.add(new SettingItem(resources.getString(R.string.ScreenMode)));
        items.add(new SettingItem(resources.getString(R.string.ScreenColor), autoRotateScreen));
        // The int argument passes autoThemeMode unchanged, while the light and dark rows below
        // receive the 0 or 1 flags worked out above.
        items.add(new SettingItem(autoThemeMode, resources.getString(R.string.AutoSetting), resources.getString(R.string.AutoSettingContent)));
        items.add(new SettingItem(resources.getString(R.string.DarkModeSetting)));
        items.add(new SettingItem(resources.getString(R.string.StartTime), startTimeText));
        items.add(new SettingItem(resources.getString(R.string.EndTime), endTimeText));
        items.add(new SettingItem(lightModeChecked, resources.getString(R.string.LightMode), ""));
        items.add(new SettingItem(darkModeChecked, resources.getString(R.string.DarkMode), ""));
        items.add(new SettingItem(resources.getString(R.string.FontSetting)));
        items.add(new SettingItem(resources.getString(R.string.MainFontSize), mainTextSize));
        items.add(new SettingItem(resources.getString(R.string.ListFontSize), listTextSize));
        items.add(new SettingItem(resources.getString(R.string.PTTHistoryFontSize), pttHistoryTextSize));
        items.add(new SettingItem(resources.getString(R.string.ChatFontSize), chatTextSize));

        // Every adapter field is filled before setAdapter, since the ListView asks the adapter for
        // rows once it is attached.
        final SettingsListAdapter listAdapter = new SettingsListAdapter(1);
        listAdapter.activity = this;
        listAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        listAdapter.items = items;
        adapter = listAdapter;

        screenList.setAdapter(adapter);

        screenList.setOnTouchListener(new DispatchTouchListener(this, 3));
        screenList.setOnItemClickListener(new SettingsItemClickListener(this, 21));
    }

    public final void startPttService(final String action) {
        final Intent intent = new Intent(this, PTTService.class);
        intent.setAction(action);
        // On O and later the helper starts the service and talking is set to true; on older
        // versions startService is used and talking is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CompatUtils.startScreenSettingForeground(this, intent);
            RootActivity.appState.talking = true;
        } else {
            startService(intent);
        }
    }
}
