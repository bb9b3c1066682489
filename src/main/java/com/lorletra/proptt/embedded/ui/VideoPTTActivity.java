/*
 * Shows the video PTT settings: a quality section with three rates, one checked according to
 * appConfig2.videoQuality, then a blank row and a receive-video entry. The per-item VAS flags come
 * from appConfig2.getVas() as a char array that SettingsListAdapter4 shares through mState.
 * loadVasFlags refreshes that array later and keeps the adapter pointed at the same data.
 */
package com.lorletra.proptt.embedded.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.api.PTTClient;

import java.util.ArrayList;

import unnamed.ChannelEventRunnable;
import unnamed.DispatchTouchListener;
import unnamed.EmBaseActivity;
import unnamed.AppSettings;
import unnamed.VideoQuality;
import unnamed.SettingClickListener;
import unnamed.SettingItem;
import unnamed.SettingsClickListener4;
import unnamed.SettingsListAdapter4;

public class VideoPTTActivity extends EmBaseActivity {
	public View actionBar;
	public Resources resources;
	public ListView listView;
	public ArrayList itemList;
	/**
	 * Shared with the adapter as mState, so changes made in place show up there; onCreate replaces
	 * this initial array.
	 */
	public char qualityCode[] = new char[6];
	public SettingsListAdapter4 adapter;
	public ScrollView scrollView;	

	public static final int defaultIndex = 0;

	@Override
	public final void showMessage(final String message) {
		runOnUiThread(new ChannelEventRunnable(2, this, message));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.em_activity_video_ptt);

		RootActivity.setEdgeToEdge(this, false);
			
		resources = getResources();
		
		actionBar = findViewById(R.id.video_ptt_action_bar);

		TextView title = (TextView) actionBar.findViewById(R.id.action_bar_title);
		title.setText(resources.getString(R.string.VideoPTT));

		actionBar.findViewById(R.id.back_button).setOnClickListener(new SettingClickListener(this, 19));

		// An empty or whitespace-only VAS string gives six '1' flags; otherwise the untrimmed
		// string is used as is, so "101" yields a three-element array with no padding.
		if (RootActivity.appConfig2.getVas().trim().equals("")) {
			qualityCode = new char[]{'1', '1', '1', '1', '1', '1'};
		} else {
			qualityCode = RootActivity.appConfig2.getVas().toCharArray();
		}

		itemList = new ArrayList();

		itemList.add(new SettingItem(getString(R.string.VideoQuality)));

		VideoQuality currentQuality = RootActivity.appConfig2.videoQuality;
		// Only a matching QUALITY_* value adds the three rate rows; with any other value the list
		// has no rate rows and later rows move up by three. With a match, the rates sit at
		// positions 1 to 3, the blank row at 4 and the receive entry at 5.
		if (currentQuality == VideoQuality.QUALITY_LOW) {
			itemList.add(new SettingItem(0, getString(R.string.HighQuality) + "(272Kbps)", ""));
			itemList.add(new SettingItem(0, getString(R.string.MediumQuality) + "(136Kbps)", ""));
			itemList.add(new SettingItem(1, getString(R.string.LowQuality) + "(72Kbps)", ""));
		} else if (currentQuality == VideoQuality.QUALITY_MEDIUM) {
			itemList.add(new SettingItem(0, getString(R.string.HighQuality) + "(272Kbps)",""));
			itemList.add(new SettingItem(1, getString(R.string.MediumQuality) + "(136Kbps)",""));
			itemList.add(new SettingItem(0, getString(R.string.LowQuality) + "(72Kbps)",""));
		} else if (currentQuality == VideoQuality.QUALITY_HIGH) {
			itemList.add(new SettingItem(1, getString(R.string.HighQuality) + "(272Kbps)", ""));
			itemList.add(new SettingItem(0, getString(R.string.MediumQuality) + "(136Kbps)", ""));
			itemList.add(new SettingItem(0, getString(R.string.LowQuality) + "(72Kbps)", ""));
		}

		itemList.add(new SettingItem(""));
		itemList.add(new SettingItem(resources.getString(R.string.ReceiveVideoPTT), resources.getString(R.string.ReceiveVideoPTTDescription)));

		listView = (ListView) findViewById(R.id.video_ptt_list_view);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		SettingsListAdapter4 listAdapter = new SettingsListAdapter4(5);
		listAdapter.mActivity = this;
		listAdapter.mItems = itemList;
		listAdapter.mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The adapter holds the same array object as qualityCode, which loadVasFlags relies on.
		listAdapter.mState = qualityCode;
		AppSettings.getInstance(this);
		PTTClient.getInstance(this);
		adapter = listAdapter;
		listView.setAdapter(listAdapter);
		listView.setOnTouchListener(new DispatchTouchListener(this, 13));
		listView.setOnItemClickListener(new SettingsClickListener4(this, 3));
	}

    /**
     * Reloads the VAS flags from the stored string ("111111" when none is stored), in place, so the
     * adapter that shares the array sees the new values.
     */
    public final void loadVasFlags() {
        String vas = RootActivity.appConfig2.getVas();
        char[] flags = vas.trim().equals("") ? new char[]{'1', '1', '1', '1', '1', '1'} : vas.toCharArray();
        if (this.qualityCode != null && this.qualityCode.length == flags.length) {
            // Equal lengths are copied element by element into the existing array, so the adapter
            // sees the new flags without any reassignment.
            System.arraycopy(flags, 0, this.qualityCode, 0, flags.length);
        } else {
            // A different length needs a new array, so the field and, once onCreate has set the
            // adapter, its mState are both pointed at it; a stored "1111" against a six-flag array
            // takes this path.
            this.qualityCode = flags;
            if (this.adapter != null) {
                this.adapter.mState = flags;
            }
        }
    }
}
