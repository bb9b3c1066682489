/*
 * Builds the upload settings screen: a back button and a list. The list holds a video sending
 * header, an H.265 row, a transmission quality row and three quality choices, one of them checked
 * from the stored upload quality. The rows, the layout inflater and the AppSettings instance go
 * into a SettingsAdapter4 created with 3. Row clicks go to a SettingsItemClickListener built with
 * 29. The hardware back key closes the activity on both press and release.
 */
package com.lorletra.proptt.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.api.PTTClient;

import java.util.ArrayList;

import unnamed.PttRepository;
import unnamed.SettingClickListener;
import unnamed.SettingItem;
import unnamed.SettingsAdapter4;
import unnamed.SettingsItemClickListener;
import unnamed.AppSettings;

public class UploadSettingActivity extends RootActivity {
    // [Field Information]
    public SettingsAdapter4 adapter   = null;
    public View             actionBar = null;
    public ListView         listView  = null;
    public ArrayList            items     = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_setting);
        RootActivity.setEdgeToEdge(this,false);

        // [Tasks Information]
        /* 1. Set up action bar. */
        actionBar = findViewById(R.id.upload_action_bar);
        ((TextView) actionBar.findViewById(R.id.action_bar_title)).setText(getString(R.string
                .UploadSettings));
        actionBar.findViewById(R.id.back_button).setOnClickListener(new SettingClickListener(this
                ,12));
        /* 2. Initialize UI elements. */
        items = new ArrayList();
        items.add(new SettingItem(getString(R.string.VideoSending)));
        items.add(new SettingItem(getString(R.string.UseH265), getString(R.string
                .UseH265Description)));
        // The description joins two strings with a newline, so it shows as two lines.
        items.add(new SettingItem(getString(R.string.VideoTransmissionQuality), getString(R.string
                .CanSelectTransmitQuality)+"\n"+getString(R.string.WarnningSendData)));
        // The switch goes by enum declaration order: ordinal 0 checks high, 1 medium and 2 low.
        // Any other ordinal adds no choice rows, leaving only the first three rows.
        switch (RootActivity.appConfig2.uploadVideoQuality.ordinal()) {
            case 0: {
                items.add(new SettingItem(1, getString(R.string.HighQuality), ""));
                items.add(new SettingItem(0, getString(R.string.MediumQuality), ""));
                items.add(new SettingItem(0, getString(R.string.LowQuality), ""));
                break;
            }
            case 1: {
                items.add(new SettingItem(0, getString(R.string.HighQuality), ""));
                items.add(new SettingItem(1, getString(R.string.MediumQuality), ""));
                items.add(new SettingItem(0, getString(R.string.LowQuality), ""));
                break;
            }
            case 2: {
                items.add(new SettingItem(0,  getString(R.string.HighQuality), ""));
                items.add(new SettingItem(0,  getString(R.string.MediumQuality), ""));
                items.add(new SettingItem(1,  getString(R.string.LowQuality), ""));
                break;
            }
        }
        listView = (ListView) findViewById(R.id.upload_list_view);
        adapter = new SettingsAdapter4(3);
        adapter.items = items;
        adapter.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The adapter gets the AppSettings instance itself rather than values read from it.
        adapter.holder = AppSettings.getInstance(this);
        PTTClient.getInstance(this);
        PttRepository.getInstance(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SettingsItemClickListener(this,29));
    }

    @Override
    public final boolean onKeyDown(int keyCode,KeyEvent keyEvent) {
        // Returning true consumes the press, so the superclass does
        // not handle it as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode,keyEvent);
        }
    }

    /**
     * On release of the back key, finish is called too, and the event is still passed to the
     * superclass.
     */
    @Override
    public final boolean onKeyUp(int keyCode,KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode,keyEvent);
    }
}
