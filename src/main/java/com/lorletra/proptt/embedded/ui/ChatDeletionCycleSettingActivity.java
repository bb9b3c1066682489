/*
 * Lets the user pick how chat history is automatically deleted, by time or by message count, from
 * a single-choice list, and can cancel the scheduled deletion alarm. onCreate builds a fixed list
 * of setting rows, binds it to a MultiViewListAdapter and marks the row whose index is stored in
 * RootActivity.appConfig2.chatDeletionCycle. Clicks, key events and the back and save buttons go
 * to helper listener objects that get this activity plus an integer selecting their behaviour.
 * cancelDeletionAlarm works on its own and does not rely on onCreate having run.
 */
package com.lorletra.proptt.embedded.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

import unnamed.DeletionClickListener;
import unnamed.EmBaseActivity;
import unnamed.KeyEventHandler;
import unnamed.ListItemClickListener;
import unnamed.MultiViewListAdapter;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.TextSizeUtil;

public class ChatDeletionCycleSettingActivity extends EmBaseActivity {

    public static final int DEFAULT_VALUE =  0;

    public AlarmManager alarmManager;

    public ListView listView;
    /**
     * Raw list of SettingItem rows, where a row's position is the value stored as the deletion
     * cycle, so the add order in onCreate must not change.
     */
    public ArrayList items;

    public View actionBar;

    public TextView saveButton;

    public TextView summaryTextView;

    public int selectedPosition;

    public MultiViewListAdapter adapter;

    public Resources resources;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_deletion_cycle_setting);
        RootActivity.setEdgeToEdge(this, false);

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        resources = getResources();

        actionBar = findViewById(R.id.other_setting_action_bar);
        TextView titleTV = (TextView)actionBar.findViewById(R.id.action_bar_title);
        titleTV.setText(resources.getString(R.string.DeletionCycle));

        actionBar.findViewById(R.id.back_button).setOnClickListener(new DeletionClickListener(this, 0));

        Intent intent = getIntent();
        intent.getStringExtra("ChatDeletionCycle");

        items = new ArrayList();

        // Rows are added in a fixed order: 0 is the automatic-deletion row, 1 the hours heading, 2
        // to 5 are 1, 2, 6 and 12 hours, 6 to 10 are 1, 2, 3, 5 and 7 days, 11 is the last-count
        // heading, and 12 to 16 are 10, 20, 50, 100 and 200 entries.
        items.add(new SettingItem(0, resources.getString(R.string.AutomaticDeletion), ""));

        items.add(new SettingItem(0, resources.getString(R.string.Hours), ""));
        // Each label is built from a number prefix with its trailing space plus the unit string
        // resource.
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Hours, new StringBuilder("1 ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Hours, new StringBuilder("2 ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Hours, new StringBuilder("6 ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Hours, new StringBuilder("12 ")), ""));

        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Day, new StringBuilder("1 ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Day, new StringBuilder("2 ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Day, new StringBuilder("3 ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Day, new StringBuilder("5 ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Day, new StringBuilder("7 ")), ""));


        items.add(new SettingItem(0, resources.getString(R.string.LastCount), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Datas, new StringBuilder("10 ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Datas, new StringBuilder("20 ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Datas, new StringBuilder("50 ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Datas, new StringBuilder("100 ")), ""));
        items.add(new SettingItem(0, TextSizeUtil.joinNumberAndUnit(resources, R.string.Datas, new StringBuilder("200 ")), ""));

        // Set up the list adapter with this activity, the items and a layout inflater
        MultiViewListAdapter listAdapter = new MultiViewListAdapter(1);
        new MediaPlayer().release();
        listAdapter.hostOrInflater = this;
        listAdapter.items = items;
        PttRepository.getInstance(this);
        listAdapter.host = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = listAdapter;
        listView = (ListView)findViewById(R.id.other_setting_list_view);
        listView.setAdapter(adapter);

        ((SettingItem)items.get(RootActivity.appConfig2.chatDeletionCycle)).state = 1;
        adapter.notifyDataSetChanged();
        listView.setOnKeyListener(new KeyEventHandler(this, 3));
        // The integer passed to each listener selects which behaviour that shared listener class
        // runs for this activity.
        listView.setOnItemClickListener(new ListItemClickListener(this, 19));

        saveButton = (TextView)findViewById(R.id.save_button);

        // If this lookup finds the same view as the action bar's back button, this listener
        // replaces the one set earlier with variant 0.
        findViewById(R.id.back_button).setOnClickListener(new DeletionClickListener(this, 1));
        saveButton.setOnClickListener(new DeletionClickListener(this, 2));
    }

    /**
     * Cancels the pending chat-deletion alarm. The PendingIntent must match the one used when
     * scheduling, with the same PTTService component, action and request code 9001, or
     * AlarmManager.cancel has nothing to remove. Any exception is printed and ignored, so a
     * failure leaves the alarm in place without telling the caller.
     */
    public final void cancelDeletionAlarm() {
        try {
            // Fetched again here, so the method does not depend on onCreate having set the field.
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(this, PTTService.class);
            intent.setAction("em.action.chat.deletion");
            PendingIntent sender = PendingIntent.getService(this, 9001, intent, PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
