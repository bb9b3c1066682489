/*
 * Shows a dialog-style list for picking which channel a widget slot uses. The choices are
 * repository channels 0, 1 and 2 followed by each one-to-one channel whose type is "1"; a parallel
 * SettingItem list gives each choice its label, and both lists go to a SettingsListAdapter built
 * with 2. List clicks go to a SettingsClickListener4 created with 10, and the OK and cancel texts
 * to WidgetSlotClickListener with 0 and 1.
 */
package com.lorletra.proptt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

import unnamed.TextSizeUtil;
import unnamed.PttRepository;
import unnamed.ProPttChannelController;
import unnamed.SettingItem;
import unnamed.SettingsClickListener4;
import unnamed.SettingsListAdapter;
import unnamed.WidgetSlotClickListener;

public class WidgetSlotActivity extends Activity {
    public PttRepository channelRepository;
    public TextView okText;
    public TextView cancelText;
    public ListView listView;
    public ArrayList<ProPttChannelController> channels;
    public SettingsListAdapter adapter;
    public ArrayList<SettingItem> items;
    public int widgetId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_select_widget_slot_dialog);
        this.channelRepository = PttRepository.getInstance(this);
        this.listView = (ListView) findViewById(R.id.list_view);
        SparseArray<ProPttChannelController> oneToOneChannel = this.channelRepository.oneToOneChannels;
        this.okText = (TextView) findViewById(R.id.ok_text);
        this.cancelText = (TextView) findViewById(R.id.cancel_text);
        // The widget id comes from the "widgetID" extra and is 0 when that extra is absent.
        this.widgetId = getIntent().getIntExtra("widgetID", 0);
        SparseArray<ProPttChannelController> channels = this.channelRepository.oneToOneChannels;
        this.channels = new ArrayList<>();
        // Indices 0 to 2 are always filled, even when getChannel returns null, so the first three
        // list positions always stand for those three slots.
        this.channels.add(0, this.channelRepository.getChannel(0));
        this.channels.add(1, this.channelRepository.getChannel(1));
        this.channels.add(2, this.channelRepository.getChannel(2));
        for (int i = 0; i < channels.size(); i++) {
            ProPttChannelController channel = channels.valueAt(i);
            if (channel.getType().equals("1")) {
                this.channels.add(channel);
            }
        }
        this.items = new ArrayList<>();
        for (int i2 = 0; i2 < this.channels.size(); i2++) {
            // A null slot gets an addItem entry with empty text instead of a display name, so it
            // is never dereferenced.
            if (this.channels.get(i2) != null) {
                this.items.add(new SettingItem(0, this.channels.get(i2).getChannelDisplayName(), ""));
            } else {
                TextSizeUtil.addItem("", "", 0, this.items);
            }
        }
        SettingsListAdapter listAdapter = new SettingsListAdapter(2);
        new ArrayList<>();
        // The adapter receives the channel list itself as items and the label list as extra.
        listAdapter.items = this.channels;
        listAdapter.model = PttRepository.getInstance(this);
        listAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        listAdapter.extra = this.items;
        this.adapter = listAdapter;
        this.listView.setAdapter(listAdapter);
        this.listView.setOnItemClickListener(new SettingsClickListener4(this, 10));
        this.okText.setOnClickListener(new WidgetSlotClickListener(this, 0));
        this.cancelText.setOnClickListener(new WidgetSlotClickListener(this, 1));
    }
}
