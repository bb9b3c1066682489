/*
 * Builds the UVC camera settings screen: an action bar with back and save buttons, and a list of
 * choice rows for image format and resolution. Each row's checked state comes from the stored
 * configuration. onCreate builds the row list, then hands it to a SettingsAdapter2 together with
 * the layout inflater, the save button and the stored custom width and height, and attaches that
 * adapter to the list view. Back, save and row clicks go to listeners built with this activity and
 * the numbers 0, 1 and 27.
 */
package com.lorletra.proptt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.api.PTTClient;

import java.util.ArrayList;

import unnamed.CameraSettingClickListener;
import unnamed.SettingItem;
import unnamed.SettingsAdapter2;
import unnamed.SettingsItemClickListener;
import unnamed.AppSettings;

public class UVCCameraSettingActivity extends RootActivity {
    // [Field Information]
    public SettingsAdapter2 adapter   = null;
    public View             actionBar = null;
    public ListView         listView  = null;
    public TextView         saveButton = null;
    public ArrayList            items     = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uvc_camera_setting);
        RootActivity.setEdgeToEdge(this,false);
        // [Tasks Information]
        /* 1. Set up action bar. */
        actionBar = findViewById(R.id.video_quality_action_bar);
        saveButton = (TextView) actionBar.findViewById(R.id.save_button);
        // Setting of actionbar name
        ((TextView) actionBar.findViewById(R.id.action_bar_title)).setText(R.string.UVCConfiguration);
        // Add listener
        actionBar.findViewById(R.id.back_button).setOnClickListener(new CameraSettingClickListener(this,0));
        saveButton.setOnClickListener(new CameraSettingClickListener(this,1));

        {
            // 2. Initialize UI elements.
            {
                // uvcImageFormat values 1, 2 and 3 check the auto, MJPEG and YUYV rows; any other
                // value leaves all three unchecked. uvcResolution works the same way, with 1 for
                // auto and 2 for custom.
                int imageFormat = RootActivity.appConfig2.uvcImageFormat;

                int resolution = RootActivity.appConfig2.uvcResolution;
                // Row order fixes the list positions: 0 note, 1 format header, 2 to 4 formats, 5
                // resolution header, 6 and 7 resolution choices.
                items = new ArrayList();

                // Initialize 'list note'
                items.add(new SettingItem(getString(R.string.UVCConfigurationDescription)));

                // Set Image Format
                items.add(new SettingItem(getString(R.string.ImageFormat)));
                items.add(new SettingItem(imageFormat==1 ? 1 : 0, getString(R.string.AutoConnect), ""));
                items.add(new SettingItem(imageFormat==2 ? 1 : 0,"MJPEG", ""));
                items.add(new SettingItem(imageFormat==3 ? 1 : 0,"YUYV", ""));
                items.add(new SettingItem(getString(R.string.Resolution)));
                items.add(new SettingItem(resolution==1 ? 1 : 0, getString(R.string.AutoConnect),""));
                items.add(new SettingItem(resolution==2 ? 1 : 0,getString(R.string.Custom), ""));
            }

            listView = (ListView) findViewById(R.id.video_quality_list_view);
            // This local shadows the adapter field; the field is only set once the adapter is
            // fully configured below.
            SettingsAdapter2 adapter = new SettingsAdapter2(0);
            ArrayList itemList = items;
            adapter.rootActivity = this;
            {
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
                adapter.items = itemList;
                adapter.inflater = inflater;
            }
            AppSettings settings = AppSettings.getInstance(this);
            PTTClient.getInstance(this);
            adapter.saveButton = saveButton;
            adapter.selectedWidth = settings.uvcWidth;
            // Width and height are each kept twice, as the stored value and as its String.valueOf
            // text.
            adapter.widthText = String.valueOf(adapter.selectedWidth);
            adapter.selectedHeight = settings.uvcHeight;
            adapter.heightText = String.valueOf(adapter.selectedHeight);
            this.adapter = adapter;
            listView.setAdapter(adapter);
            // Lets focusable widgets inside the rows take focus, which the list otherwise
            // withholds from item children.
            listView.setItemsCanFocus(true);
            listView.setOnItemClickListener(new SettingsItemClickListener(this,27));
        }
    }


}
