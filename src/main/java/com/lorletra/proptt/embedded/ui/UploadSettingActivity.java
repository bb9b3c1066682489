/*
 * Builds the upload settings list: an H.265 row with its description, a quality header, and three
 * quality rows. The row matching the stored upload video quality is flagged 1. A
 * SettingsListAdapter4 draws them using AppSettings, row clicks go to SettingsClickListener4, the
 * back button goes to SettingClickListener, and the hardware Back key finishes the screen.
 */
package com.lorletra.proptt.embedded.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTClient;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.DispatchTouchListener;
import unnamed.EmBaseActivity;
import unnamed.PttRepository;
import unnamed.SettingClickListener;
import unnamed.SettingItem;
import unnamed.SettingsClickListener4;
import unnamed.SettingsListAdapter4;

public class UploadSettingActivity extends EmBaseActivity {
    public View actionBar;
    public ListView uploadListView;
    public ScrollView uploadScrollView;
    public ArrayList uploadItems;
    public SettingsListAdapter4 uploadAdapter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.em_activity_upload_setting);
        RootActivity.setEdgeToEdge(this, false);
        this.actionBar = findViewById(R.id.upload_action_bar);
        ((TextView) this.actionBar.findViewById(R.id.action_bar_title)).setText(getString(R.string.UploadSettings));
        this.actionBar.findViewById(R.id.back_button).setOnClickListener(new SettingClickListener(this, 13));
        this.uploadItems = new ArrayList();
        this.uploadItems.add(new SettingItem(getString(R.string.UseH265), getString(R.string.UseH265Description)));
        this.uploadItems.add(new SettingItem(getString(R.string.VideoTransmissionQuality)));
        // Ordinal 0 selects High, 1 Medium and 2 Low. For any other ordinal no quality rows are
        // added and the list ends after the header.
        int ordinal = RootActivity.appConfig2.uploadVideoQuality.ordinal();
        if (ordinal == 0) {
            this.uploadItems.add(new SettingItem(1, getString(R.string.HighQuality), ""));
            this.uploadItems.add(new SettingItem(0, getString(R.string.MediumQuality), ""));
            this.uploadItems.add(new SettingItem(0, getString(R.string.LowQuality), ""));
        } else if (ordinal == 1) {
            this.uploadItems.add(new SettingItem(0, getString(R.string.HighQuality), ""));
            this.uploadItems.add(new SettingItem(1, getString(R.string.MediumQuality), ""));
            this.uploadItems.add(new SettingItem(0, getString(R.string.LowQuality), ""));
        } else if (ordinal == 2) {
            this.uploadItems.add(new SettingItem(0, getString(R.string.HighQuality), ""));
            this.uploadItems.add(new SettingItem(0, getString(R.string.MediumQuality), ""));
            this.uploadItems.add(new SettingItem(1, getString(R.string.LowQuality), ""));
        }
        this.uploadListView = (ListView) findViewById(R.id.upload_list_view);
        this.uploadScrollView = (ScrollView) findViewById(R.id.scrollView);
        SettingsListAdapter4 settingsListAdapter4 = new SettingsListAdapter4(4);
        settingsListAdapter4.mActivity = this;
        settingsListAdapter4.mItems = this.uploadItems;
        settingsListAdapter4.mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        settingsListAdapter4.mViewSettings = AppSettings.getInstance(this);
        PTTClient.getInstance(this);
        PttRepository.getInstance(this);
        this.uploadAdapter = settingsListAdapter4;
        this.uploadListView.setAdapter(settingsListAdapter4);
        // The touch listener is the DispatchTouchListener class used by other screens, here built
        // with index 11.
        this.uploadListView.setOnTouchListener(new DispatchTouchListener(this, 11));
        this.uploadListView.setOnItemClickListener(new SettingsClickListener4(this, 0));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is consumed on key down by returning true, so the base class never receives that
        // down event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // The key-up path also finishes on Back but, unlike key down, still forwards the event to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, keyEvent);
    }
}
