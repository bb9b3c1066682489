/*
 * Lets the user choose how stored PTT data is deleted automatically, from a seventeen-row list of
 * hour, day and count options, and manages the one-shot alarm that asks PTTService to run
 * deletion. onCreate builds the rows, attaches the adapter, marks the row whose index equals the
 * stored pttDeletionCycle, and wires the back and save buttons to a shared listener told apart by
 * a numeric argument. scheduleDeletionAlarm records an alarm time in the config and re-arms the
 * alarm, and cancelDeletionAlarm removes it. Both methods build an equal PendingIntent, so they
 * always act on the same alarm.
 */
package com.lorletra.proptt.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.service.PTTService;

import java.util.ArrayList;

import unnamed.PTTDeletionCycleClickListener;
import unnamed.PttRepository;
import unnamed.TextSizeUtil;
import unnamed.SettingsItemClickListener;
import unnamed.SettingsAdapter6;
import unnamed.SettingItem;

public class PTTDeletionCycleSettingActivity extends RootActivity {

    public View actionBar;
    public ListView listView;
    public ArrayList<SettingItem> items;
    public Resources resources;
    public SettingsAdapter6 adapter;
    public int selectedIndex;

    public TextView saveButton;
    public TextView statusText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deletion_cycle_setting);
        RootActivity.setEdgeToEdge(this, false);
        // 국제화 처리를 위한 리소스 설정
        resources = getResources();

        actionBar = findViewById(R.id.other_setting_action_bar);
        ((TextView) actionBar.findViewById(R.id.action_bar_title)).setText(resources.getString(R.string.DeletionCycle));
        actionBar.findViewById(R.id.back_button).setOnClickListener(new PTTDeletionCycleClickListener(this, 0));

        Intent intent = getIntent();
        String callReasonText = intent.getStringExtra("PTTDeletionCycle");

        // 리소스 파일에서 항목 정의
        items = new ArrayList();
        // There are seventeen rows, indexes 0 to 16, and the stored pttDeletionCycle is used as an
        // index into this list, so reordering the rows changes which option a saved value selects.
        items.add(new SettingItem(0, resources.getString(R.string.AutomaticDeletion), ""));
        items.add(new SettingItem(0, resources.getString(R.string.Hours), ""));
        // Each option label is built by handing appendString the unit string and a builder that
        // already holds the number and a space; here that builder holds "1 ".
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Hours, new StringBuilder().append(1).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Hours, new StringBuilder().append(2).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Hours, new StringBuilder().append(6).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Hours, new StringBuilder().append(12).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Day, new StringBuilder().append(1).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Day, new StringBuilder().append(2).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Day, new StringBuilder().append(3).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Day, new StringBuilder().append(5).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Day, new StringBuilder().append(7).append(" ")), ""));
        items.add(new SettingItem(0, resources.getString(R.string.LastCount), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Datas, new StringBuilder().append(10).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Datas, new StringBuilder().append(20).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Datas, new StringBuilder().append(50).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Datas, new StringBuilder().append(100).append(" ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.appendString(resources, R.string.Datas, new StringBuilder().append(200).append(" ")), ""));

        SettingsAdapter6 listAdapter = new SettingsAdapter6(2);
        new MediaPlayer().release();
        listAdapter.items = items;
        PttRepository.getInstance(this);
        listAdapter.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = listAdapter;

        listView = (ListView) findViewById(R.id.other_setting_list_view);
        listView.setAdapter(adapter);

        // pttDeletionCycle is used directly as a row index, so it must be 0 to 16, or get throws
        // IndexOutOfBoundsException; notifyDataSetChanged is needed because the adapter is already
        // attached when state changes.
        items.get(appConfig2.pttDeletionCycle).state = 1;
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new SettingsItemClickListener(this, 11));

        saveButton = findViewById(R.id.save_button);
        findViewById(R.id.back_button).setOnClickListener(new PTTDeletionCycleClickListener(this, 1));
        saveButton.setOnClickListener(new PTTDeletionCycleClickListener(this, 2));
    }

    private ArrayList deletionList = new ArrayList();


    public final void cancelDeletionAlarm() {
        try {
            Intent i = new Intent(this, PTTService.class);
            i.setAction("action.ptt.deletion");
            // The request code 9002, the service component and the action must match those in
            // scheduleDeletionAlarm, because AlarmManager.cancel finds the alarm through an equal
            // PendingIntent.
            PendingIntent pi = PendingIntent.getService(this, 9002, i, PendingIntent.FLAG_IMMUTABLE);

            AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            am.cancel(pi);
        } catch (Exception e) {
            // Any failure while cancelling is only logged and is not rethrown to the caller.
            e.printStackTrace();
        }
    }

    public final void scheduleDeletionAlarm(int alarmTime) {
        // The passed time is only stored in the config; the trigger below is always ten minutes
        // from now, whatever alarmTime is.
        appConfig2.setPttAlarmTime(alarmTime);
        // clean up request alarm
        cancelDeletionAlarm();
        // Service 호출 intent 생성
        Intent i = new Intent(this, PTTService.class);
        i.setAction("action.ptt.deletion");
        // Built the same way as in cancelDeletionAlarm, so the new alarm takes the place of any
        // earlier one instead of adding a second.
        PendingIntent pi = PendingIntent.getService(this, 9002, i, PendingIntent.FLAG_IMMUTABLE); // FLAG_IMMUTABLE

        try {
            AlarmManager am = (AlarmManager) this.getSystemService(ALARM_SERVICE);
            // RTC measures against wall-clock time; 1000 * 60 * 10 = 600,000 ms, so the alarm
            // fires once, ten minutes after this call, and does not repeat.
            am.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + 1000 * 60 * 10, pi); // 10분
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
