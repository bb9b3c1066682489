/*
 * Shows UVC camera options as a flat list of headers and option rows, each flagged 1 when its code
 * matches the stored image format or resolution. A SettingsAdapter2 draws the rows and gets the
 * save button and the stored width and height as starting values. Back and save clicks go to
 * SettingsClickListener5 with indices 0 and 1, and row clicks go to a SettingsItemClickListener.
 */
package com.lorletra.proptt.embedded.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTClient;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.EmBaseActivity;
import unnamed.SettingItem;
import unnamed.SettingsAdapter2;
import unnamed.SettingsClickListener5;
import unnamed.SettingsItemClickListener;

public class UVCCameraSettingActivity extends EmBaseActivity {
    public View actionBar;
    public ListView videoQualityListView;
    public ArrayList cameraSettingItems;
    public SettingsAdapter2 cameraSettingAdapter;
    public TextView saveButton;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.em_activity_uvc_camera_setting);
        RootActivity.setEdgeToEdge(this, false);
        View findViewById = findViewById(R.id.video_quality_action_bar);
        this.actionBar = findViewById;
        this.saveButton = (TextView) findViewById.findViewById(R.id.save_button);
        TextView textView = (TextView) this.actionBar.findViewById(R.id.action_bar_title);
        textView.setText(R.string.UVCConfiguration);
        this.actionBar.findViewById(R.id.back_button).setOnClickListener(new SettingsClickListener5(this, 0));
        this.saveButton.setOnClickListener(new SettingsClickListener5(this, 1));
        AppSettings appConfig = RootActivity.appConfig2;
        // Format codes map to rows 2 to 4 (1 AutoConnect, 2 MJPEG, 3 YUYV), and resolution codes
        // map to rows 6 and 7 (1 AutoConnect, 2 Custom). For format 2 only the MJPEG row gets flag
        // 1, and a code outside these values flags no row in its group.
        int imageFormat = appConfig.uvcImageFormat;
        int resolution = appConfig.uvcResolution;
        this.cameraSettingItems = new ArrayList();
        this.cameraSettingItems.add(new SettingItem(getString(R.string.UVCConfigurationDescription)));
        this.cameraSettingItems.add(new SettingItem(getString(R.string.ImageFormat)));
        this.cameraSettingItems.add(new SettingItem(imageFormat == 1 ? 1 : 0, getString(R.string.AutoConnect), ""));
        this.cameraSettingItems.add(new SettingItem(imageFormat == 2 ? 1 : 0, "MJPEG", ""));
        this.cameraSettingItems.add(new SettingItem(imageFormat == 3 ? 1 : 0, "YUYV", ""));
        this.cameraSettingItems.add(new SettingItem(getString(R.string.Resolution)));
        this.cameraSettingItems.add(new SettingItem(resolution == 1 ? 1 : 0, getString(R.string.AutoConnect), ""));
        this.cameraSettingItems.add(new SettingItem(resolution == 2 ? 1 : 0, getString(R.string.Custom), ""));
        this.videoQualityListView = (ListView) findViewById(R.id.video_quality_list_view);
        SettingsAdapter2 settingsAdapter2 = new SettingsAdapter2(1);
        this.cameraSettingAdapter = settingsAdapter2;
        settingsAdapter2.rootActivity = this;
        settingsAdapter2.items = this.cameraSettingItems;
        settingsAdapter2.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        AppSettings settings = AppSettings.getInstance(this);
        PTTClient.getInstance(this);
        SettingsAdapter2 settingsAdapter22 = this.cameraSettingAdapter;
        settingsAdapter22.saveButton = this.saveButton;
        // Width and height come from AppSettings.getInstance, not from the appConfig2 object read
        // above, and are handed over both as numbers and as text.
        int width = settings.uvcWidth;
        settingsAdapter22.selectedWidth = width;
        int height = settings.uvcHeight;
        settingsAdapter22.selectedHeight = height;
        settingsAdapter22.widthText = String.valueOf(width);
        this.cameraSettingAdapter.heightText = String.valueOf(height);
        this.videoQualityListView.setAdapter(this.cameraSettingAdapter);
        // Lets focusable views inside rows take focus, rather than only whole rows.
        this.videoQualityListView.setItemsCanFocus(true);
        this.videoQualityListView.setOnItemClickListener(new SettingsItemClickListener(this, 28));
    }
}
