/*
 * Lists the preview resolutions the configured camera supports so the user can pick a custom video
 * size. onCreate opens each camera facing the way appConfig2.videoShareCameraType selects and
 * collects its supported preview sizes into supportedSizes. Each size becomes a row, checked when
 * it equals appState's current video width and height. The rows follow two header items. A
 * SettingsAdapter5 gets the rows together with the save button and the bitrate, frame-rate and
 * key-frame texts from AppSettings.
 */
package com.lorletra.proptt.embedded.ui;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import unnamed.DispatchTouchListener;
import unnamed.EmBaseActivity;
import unnamed.AppSettings;
import unnamed.SettingItem;
import unnamed.SettingKeyListener;
import unnamed.SettingsAdapter5;
import unnamed.SettingsClickListener4;
import unnamed.VideoQualityClickListener;

public class VideoQualitySettingActivity extends EmBaseActivity {
	public ArrayList sizeList;
	public android.hardware.Camera.Size currentSize;
	/**
	 * A set, so a size reported by more than one matching camera appears once; Camera.Size
	 * compares by width and height.
	 */
	public HashSet supportedSizes;
	public ArrayList itemList;
	public TextView saveButton;
	public ListView listView;
	public View actionBar;
	public int itemCount;
	public SettingsAdapter5 adapter; 
	public int screenWidth;
	public int screenHeight;
	public ScrollView scrollView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);

		setContentView(R.layout.em_activity_video_quality_setting);

		RootActivity.setEdgeToEdge(this, false);

		actionBar = findViewById(R.id.video_quality_action_bar);
		saveButton = (TextView) actionBar.findViewById(R.id.save_button);
		
		TextView title = (TextView) actionBar.findViewById(R.id.action_bar_title);
		title.setText(getString(R.string.VideoQualityDetailOptionSettings));

		actionBar.findViewById(R.id.back_button).setOnClickListener(new VideoQualityClickListener(this, 0));
		saveButton.setOnClickListener(new VideoQualityClickListener(this, 1));

		itemList = new ArrayList();

		itemList.add(new SettingItem(getString(R.string.WarnningCustomQualitySetinngs)));
		itemList.add(new SettingItem(getString(R.string.Resolution)));

		int numberOfCameras = Camera.getNumberOfCameras();
		supportedSizes = new HashSet();

		// A camera type ordinal other than 0 or 1 matches no case, leaving the set and thus the
		// resolution list empty.
		for (int i = 0; i < numberOfCameras; i++) {
			CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(i, info);

			// Ordinal 0 selects the front camera, ordinal 1 the back camera
			switch (RootActivity.appConfig2.videoShareCameraType.ordinal()) {
				case 0:
					if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
						Camera camera = Camera.open(i);
						List<Size> sizes = camera.getParameters().getSupportedPreviewSizes();

						Iterator<Size> iterator = sizes.iterator();

						while (iterator.hasNext()) {
							supportedSizes.add(iterator.next());
						}

						// Each camera is released right after its parameters are read, so none
						// stays open while this screen is shown.
						camera.release();
					}

					break;
				case 1:
					if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
						Camera camera = Camera.open(i);
						List<Size> sizes = camera.getParameters().getSupportedPreviewSizes();

						Iterator<Size> iterator = sizes.iterator();

						while (iterator.hasNext()) {
							supportedSizes.add(iterator.next());
						}

						camera.release();
					}

					break;
			}
		}

		sizeList = new ArrayList();
		screenWidth = RootActivity.appState.videoWidth;
		screenHeight = RootActivity.appState.videoHeight;
		
		// HashSet iteration order is unspecified, so rows are not sorted by size. sizeList keeps
		// the same order as the rows after the two headers, so a row's position minus two gives
		// its index in sizeList.
		Iterator iterator = supportedSizes.iterator();
		while (iterator.hasNext()) {
			currentSize = (Size) iterator.next();

			sizeList.add(currentSize);
			Log.d(logTag, "Width : " + currentSize.width + ", Height : " + currentSize.height);

			if (currentSize.width == screenWidth && currentSize.height == screenHeight) {
					// For example, with a stored video size of 640 by 480 only the "640 x 480" row
					// is checked; if no supported size matches, none is.
					itemList.add(new SettingItem(1, (currentSize.width + " x " + currentSize.height), ""));
			} else {
					itemList.add(new SettingItem(0, (currentSize.width + " x " + currentSize.height), ""));
			}
		}

		itemCount = sizeList.size() + 1;
		currentSize = null;

		listView = (ListView) findViewById(R.id.video_quality_list_view);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		// Taken after the loop; with five sizes the resolution rows occupy positions 2 to 6, and
		// specialIndex below becomes 7, the position just past the last resolution row.
		int sizeCount = sizeList.size();
		SettingsAdapter5 qualityAdapter = new SettingsAdapter5(1);
		qualityAdapter.activity = this;
		qualityAdapter.items = itemList;
		qualityAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		AppSettings appSettings = AppSettings.getInstance(this);
		PTTClient.getInstance(this);
		qualityAdapter.titleView = saveButton;
		// Two header items precede the resolution entries
		qualityAdapter.specialIndex = sizeCount + 2;
		qualityAdapter.bitrateText = appSettings.biterate;
		qualityAdapter.frameRateText = appSettings.frameRate;
		qualityAdapter.keyFrameText = appSettings.keyFrameRate;
		adapter = qualityAdapter;
		listView.setAdapter(qualityAdapter);
		listView.setItemsCanFocus(true);

		listView.setOnTouchListener(new DispatchTouchListener(this, 14));
		listView.setOnKeyListener(new SettingKeyListener(this, 10));
		listView.setOnItemClickListener(new SettingsClickListener4(this, 5));
	}
}
