/*
 * Builds a custom video quality screen listing each distinct preview size the front and back
 * cameras support. The size matching the stored video width and height is checked. onCreate opens
 * each such camera in turn, reads its preview sizes and releases it, collecting the sizes in a
 * HashSet. It then copies them into previewSizes and the row list in the same order. A
 * SettingsAdapter5 receives the rows, the save button, the index just past the size rows, and the
 * stored bitrate, frame rate and key frame rate texts. Back and save clicks go to
 * ActionBarClickListener with 0 and 1, and row clicks go to SettingsClickListener4 with 4.
 */
package com.lorletra.proptt.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.api.PTTClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.ActionBarClickListener;
import unnamed.PttRepository;
import unnamed.SettingItem;
import unnamed.SettingsAdapter5;
import unnamed.SettingsClickListener4;
import unnamed.AppSettings;

public class VideoQualitySettingActivity extends RootActivity {
    // [Field Information]
    public Camera.Size             previewSize        = null;
    /**
     * Set to the number of sizes plus one after a successful scan; it stays 0 if the scan throws
     * first.
     */
    public int                     itemCount          = 0;
    /**
     * Camera.Size compares by width and height, so a size offered by both cameras is kept only
     * once.
     */
    public HashSet<Camera.Size>    supportedSizes      = null;
    public ArrayList<Camera.Size>  previewSizes       = null;
    public int                     screenWidth        = 0;
    public int                     screenHeight       = 0;
    public View                    actionBar          = null;
    public SettingsAdapter5        adapter            = null;
    public ListView                listView  = null;
    public ArrayList                   items     = null;
    public TextView                saveButton         = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_quality_setting);
        RootActivity.setEdgeToEdge(this,false);

        actionBar = findViewById(R.id.video_quality_action_bar);
        saveButton = (TextView)actionBar.findViewById(R.id.save_button);

        // [Tasks Information]
        /* 1. Set up action bar. */
        // Setting of actionbar name
        ((TextView)actionBar.findViewById(R.id.action_bar_title)).setText(getString(R.string.VideoQualityDetailOptionSettings));
        actionBar.findViewById (R.id.back_button).setOnClickListener(new ActionBarClickListener(this,0));
        saveButton.setOnClickListener(new ActionBarClickListener(this,1));

        // 2. Initialize UI elements.
        {
            items = new ArrayList();

            // Initialize 'list note'
            items.add(new SettingItem(getString(R.string.WarnningCustomQualitySetinngs)));
            items.add(new SettingItem(getString(R.string.Resolution)));

            //  Initialize main logics.
            try {
                // Any exception in the scan, such as a camera that cannot be opened, skips the
                // rest of it. The rows already added stay, and previewSizes stays null if the
                // failure happens while reading cameras.
                int numberOfCameras = Camera.getNumberOfCameras();
                supportedSizes = new HashSet<Camera.Size>();

                for (int i = 0; i < numberOfCameras; i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i,cameraInfo);

                    // Only facing values 1 (front) and 0 (back) are read; cameras with any other
                    // facing are skipped.
                    if (cameraInfo.facing == 1) {
                        // front
                        Camera camera = Camera.open(i);
                        Camera.Parameters parameters = camera.getParameters();

                        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

                        for (Camera.Size size : sizes) {
                            supportedSizes.add(size);
                        }

                        // Each camera is released right after its sizes are read, so it is not
                        // held while the next one is opened.
                        camera.release();
                    } else if (cameraInfo.facing == 0) {
                        // back
                        Camera camera = Camera.open(i);
                        Camera.Parameters parameters = camera.getParameters();

                        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

                        for (Camera.Size size : sizes) {
                            supportedSizes.add(size);
                        }

                        camera.release();
                    }
                }

                previewSizes = new ArrayList<Camera.Size>();
                PttRepository appState = RootActivity.appState;
                screenWidth = appState.videoWidth;
                screenHeight = appState.videoHeight;

                // HashSet order is unspecified, so the size rows are not sorted. previewSizes and
                // the rows are filled in the same pass, so previewSizes index i matches row index
                // i + 2.
                for (Iterator<Camera.Size> iterator = supportedSizes.iterator();iterator.hasNext();) {
                    previewSize = iterator.next();
                    previewSizes.add(previewSize);
                    Log.d(this.logTag,"Width : " + previewSize.width + ", Height : " + previewSize.height);

                    // Only an exact width and height match is checked; if no size matches, no size
                    // row is checked.
                    if (previewSize.width == screenWidth && previewSize.height == screenHeight) {
                        items.add(new SettingItem(1,previewSize.width + " x " + previewSize.height, ""));
                    } else {
                        items.add(new SettingItem(0,previewSize.width + " x " + previewSize.height, ""));
                    }
                }

                this.itemCount = previewSizes.size() + 1;
                // previewSize only serves as the loop cursor, so it is cleared afterwards.
                previewSize = null;

            } catch (Exception e) {
                e.printStackTrace();
            }

            listView = (ListView) findViewById(R.id.video_quality_list_view);
            ArrayList itemList = items;
            // The size list stays unset when reading a camera failed.
            int sizeCount = previewSizes == null ? 0 : previewSizes.size();
            SettingsAdapter5 adapter = new SettingsAdapter5(0);
            adapter.activity = this;
            {
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
                adapter.items = itemList;
                adapter.inflater = inflater;
            }
            AppSettings settings = AppSettings.getInstance(this);
            PTTClient.getInstance(this);
            adapter.titleView = this.saveButton;
            // Rows 0 and 1 are the note and the header, and sizes fill rows 2 to sizeCount + 1, so
            // this is the first index past them. For example, three sizes fill rows 2 to 4, giving
            // 5.
            adapter.specialIndex = sizeCount + 2;
            // The adapter starts from the stored bitrate, frame rate and key frame rate values
            // from AppSettings.
            adapter.bitrateText = settings.biterate;
            adapter.frameRateText = settings.frameRate;
            adapter.keyFrameText = settings.keyFrameRate;
            this.adapter = adapter;
            listView.setAdapter(adapter);
            listView.setItemsCanFocus(true);
            listView.setOnItemClickListener(new SettingsClickListener4(this,4));
        }
    }
}
