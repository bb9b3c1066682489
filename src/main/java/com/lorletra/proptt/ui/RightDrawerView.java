/*
 * Builds a right-hand drawer that lists channels from the shared PttRepository and lets the user
 * filter them by tab and by type. The constructor inflates the right_drawer layout and puts a
 * ChannelListAdapter on the list view. It then sets the settings button and badge from
 * ProVisionSettings and the server config, and attaches DrawerActionListener handlers to the tab,
 * type, search, create and settings buttons. onChannelUpdated rebuilds the adapter's list from
 * appState.oneToOneChannels according to selectedTabButton and selectedTypeButton, and sorts it
 * with channelComparator. It also recounts appState.lockVolume.
 */
package com.lorletra.proptt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.URLDecoder;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

import unnamed.ChannelListAdapter;
import unnamed.DateComparator;
import unnamed.DrawerActionListener;
import unnamed.NoticesDatabaseHelper;
import unnamed.PttRepository;
import unnamed.ProPttChannelController;
import unnamed.ProPttClient;
import unnamed.ProVisionSettings;
import unnamed.SettingsItemClickListener;
import androidx.appcompat.app.AlertDialog;

public class RightDrawerView extends LinearLayout {
	public final ListView mListView;
	public final View mRootView;
	public final LayoutInflater mInflater;

	public final ChannelListAdapter mListAdapter;

	public final ImageButton mSettingButton;
	public final ImageView mSettingIcon;
	public final ImageView mBadgeImageView;
	public final Button leftButton, rightButton;
	public final Button mAllButton;
	public final Button mSearchChannelButton, mCreateChannelButton;

	/**
	 * The current type filter and tab. onChannelUpdated compares them by identity against
	 * mType1..mType4 and leftButton, so each must hold one of those exact button instances or
	 * nothing is listed on the left tab.
	 */
	public Button selectedTypeButton, selectedTabButton;


	public final View mChannelButtons;
	public AlertDialog dialog;
	public AlertDialog.Builder dialogBuilder;

	/**
	 * Looked up once in the constructor from the shared instances for this view's context.
	 */
	public final PttRepository appState;
	public final ProPttClient accountManager;
	public final ProVisionSettings configManager;

	public final View mLeftButtonBadge;

	/**
	 * Shared by every drawer instance to order the filtered channel list before it is handed to
	 * the adapter.
	 */
	public static final DateComparator channelComparator;
	static {
		channelComparator = new DateComparator(28);
		Collator.getInstance();
	}

	public RightDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Given to the adapter as its go-click handler, separate from the per-button listeners
		// created later.
		DrawerActionListener listener = new DrawerActionListener(this, 1);

		getResources();

		// set inflater
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as root attaches the layout to this LinearLayout, so mRootView
		// is this view and later lookups search the inflated children.
		mRootView = mInflater.inflate(R.layout.right_drawer, this);

		mListView = (ListView) mRootView.findViewById(R.id.list_channels);
		mChannelButtons = mRootView.findViewById(R.id.right_drawer_choice_btn);

		TextView channelNoText = (TextView) mRootView.findViewById(R.id.text_channel_no);
		TextView noDisconnectText = (TextView) mRootView.findViewById(R.id.text_no_disconnect);
		TextView channelNameText = (TextView) mRootView.findViewById(R.id.text_channel_name);
		ImageView channelSlotImage = (ImageView) mRootView.findViewById(R.id.img_channel_slot);

		mSettingButton = (ImageButton) mRootView.findViewById(R.id.btn_list_setting);
		mSettingIcon = (ImageView) mRootView.findViewById(R.id.btn_list_setting_lock);
		mBadgeImageView = (ImageView)mRootView.findViewById(R.id.img_badge);

		// The tab buttons sit inside mChannelButtons, so they are looked up there rather than in
		// the root.
		leftButton = (Button) mChannelButtons.findViewById(R.id.left_btn);
		leftButton.setText(R.string.MyChannels);

		rightButton = (Button) mChannelButtons.findViewById(R.id.right_btn);
		rightButton.setText(R.string.ChannelList);

		// The type filter buttons: onChannelUpdated lists all channels for mType1, type F for
		// mType2, type P for mType3 and type 1 for mType4.
		mType1 = (Button) mRootView.findViewById(R.id.btn_channel_type_all);
		mType2 = (Button) mRootView.findViewById(R.id.btn_channel_type_free);
		mType3 = (Button) mRootView.findViewById(R.id.btn_channel_type_paid);
		mType4 = (Button) mRootView.findViewById(R.id.btn_channel_type_one_to_one);

		mSearchChannelButton = (Button) mRootView.findViewById(R.id.btn_search_channel_button);
		mCreateChannelButton = (Button) mRootView.findViewById(R.id.btn_create_channel_button);
		mAllButton = (Button) mRootView.findViewById(R.id.btn_all_channels);

		mLeftButtonBadge = mRootView.findViewById(R.id.layout_channel_badge);

		Context adapterContext = getContext();
		// The adapter's fields are set directly. It starts with no selection (-1), an empty
		// channel list and the same repository instance that appState gets below.
		mListAdapter = new ChannelListAdapter();
		mListAdapter.context = null;
		mListAdapter.selectedIndex = -1;
		mListAdapter.channels = new ArrayList<>();
		mListAdapter.selectedItem = null;
		mListAdapter.context = adapterContext;
		mListAdapter.session = PttRepository.getInstance(adapterContext);
		mListAdapter.onGoClickListener = listener;
		mListView.setAdapter(mListAdapter);
		mListView.setItemsCanFocus(true);


		appState = PttRepository.getInstance(getContext());
		accountManager = ProPttClient.getPrimaryInstance(getContext());
		configManager = ProVisionSettings.getInstance(getContext());

		// A setupMenuFlag of "2" or "3" disables the settings button and shows the lock icon. The
		// badge logic runs only in the else branch, so in this case the badge keeps its layout
		// default.
		if(configManager.setupMenuFlag != null && (configManager.setupMenuFlag.equals("2") || configManager.setupMenuFlag.equals("3"))) {

			mSettingButton.setEnabled(false);
			mSettingIcon.setVisibility(View.VISIBLE);
		}else{
			mSettingButton.setEnabled(true);

			mSettingIcon.setVisibility(View.GONE);

			NoticesDatabaseHelper helper = NoticesDatabaseHelper.getInstance(getContext());
			// This count from the local notices database is one of the inputs that can make the
			// badge visible.
			int nNotices = helper.getNoticeCount();


			PttRepository appState = PttRepository.getInstance(getContext());


            JSONObject mServerConfig = appState.serverConfig;
            // The context is cast to RootActivity, so this view must be inflated inside a
            // RootActivity. The result is used only when the config has no UpgradeURL.
            int upgradeRequired = ((RootActivity)getContext()).checkUpgradeRequired(mServerConfig);
			try {
				int nNewNotifications = 0;
				// A null config or a missing key leaves the count at 0.
				if (mServerConfig != null && mServerConfig.has("NewNotificationCount"))
					nNewNotifications = mServerConfig.getInt("NewNotificationCount");
				// When an UpgradeURL exists, the badge is hidden unless the decoded URL is exactly
				// "store"; with "store", visibility is left unchanged.
				if (mServerConfig != null && mServerConfig.has("UpgradeURL")) {
					String strUrl = URLDecoder.decode(mServerConfig.getString("UpgradeURL"));
					if (!strUrl.equals("store")) {
						mBadgeImageView.setVisibility(View.INVISIBLE);
					}
				} else {
					// 업그레이드 URL이 없으므로 NEW 배지도 검토한다.
					if (nNewNotifications > 0 || nNotices > 0) {  // 배지
						mBadgeImageView.setVisibility(View.VISIBLE);
					} else if (upgradeRequired == 2){
						mBadgeImageView.setVisibility(View.VISIBLE);
					} else { // app version 불일치는 배지 노출하지 않음
						mBadgeImageView.setVisibility(View.INVISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		mListView.setOnItemClickListener(new SettingsItemClickListener(this, 20));
		leftButton.setOnClickListener(new DrawerActionListener(this, 4));
		rightButton.setOnClickListener(new DrawerActionListener(this, 5));
		mType1.setOnClickListener(new DrawerActionListener(this, 6));
		mType2.setOnClickListener(new DrawerActionListener(this, 7));
		mType3.setOnClickListener(new DrawerActionListener(this, 8));
		mType4.setOnClickListener(new DrawerActionListener(this, 9));
		mSearchChannelButton.setOnClickListener(new DrawerActionListener(this, 10));
		mCreateChannelButton.setOnClickListener(new DrawerActionListener(this, 11));
		mSettingButton.setOnClickListener(new DrawerActionListener(this, 0));

		// default
		selectedTypeButton = mType1;
		selectedTabButton = leftButton;
		mType1.callOnClick();
		leftButton.callOnClick();
	}


	public final Button mType1, mType2, mType3, mType4;


	/**
	 * Rebuilds the visible channel list from the repository's channel map using the current tab
	 * and type filter. It also recounts lockVolume. Call it after channels or the selection
	 * buttons change.
	 */
	public final void onChannelUpdated() {
		
		try {
			PttRepository appState = this.appState;
			// Reset and recounted on each call, so it ends equal to the number of type P channels
			// whose owner id matches the account title.
			appState.lockVolume = 0;

			SparseArray<ProPttChannelController> channels = appState.oneToOneChannels;
			ArrayList<ProPttChannelController> list = new ArrayList<ProPttChannelController>();

			DLog.log("","onChannelUpdated channels.size() : "+channels.size());

			for (int i = 0; i < channels.size(); i++) {
				ProPttChannelController channel = channels.valueAt(i);

				String type = channel.getType();
				// A channel with a null type is neither counted nor listed.
				if(type == null)continue;

				if (type.equals("P") &&
						channel.getOwnerId().equals(appState.userAccount.title))
					appState.lockVolume++;

				// Example on the left tab with the all type: an F channel is always listed, while
				// a G channel with lockLevel -1 is dropped.
				if(selectedTabButton == leftButton) {
					if (selectedTypeButton == mType1) { // all 탭
						// free, paid, 1to1, free text
						if (type.equals("S") ||
								type.equals("C") ||
								type.equals("G")) {
							if (channel.lockLevel != -1)
								list.add(channel);
						} else {
							list.add(channel);
						}
					} else if (selectedTypeButton == mType2) { // free 탭
						// free 채널만 표시
						if (type.equals("F"))
							list.add(channel);
					} else if (selectedTypeButton == mType3) { // paid 탭
						// paid 채널만 표시
						if (type.equals("P"))
							list.add(channel);
					} else if (selectedTypeButton == mType4) { // 1to1 탭
						// 1to1 채널만 표시
						if (type.equals("1"))
							list.add(channel);
					}
				} else {	// free text 탭
					// free text 채널만 표시
					if (type.equals("S") ||
							type.equals("C") ||
							type.equals("G")) {
						if (channel.speakerEnabled)
							list.add(channel);
					}
				}
			}

			// The list is sorted before it replaces the adapter's list, so the adapter never sees
			// an unsorted list.
			Collections.sort(list, channelComparator);
			mListAdapter.channels = list;
			mListAdapter.notifyDataSetChanged();

			for (int i = 0; i < channels.size(); i++) {
				ProPttChannelController channel = channels.valueAt(i);

				if (channel.getStatus() == 10){
					String type = channel.getType();
					switch (type){
						case "F":{
							
						} break;
						case "P":{

						} break;
					}
				}
				
				// true when the user owns the channel and is not among its other users
				boolean b = false;
				// An empty otherUserIds leaves b false even for the owner. Example: with the owner
				// matching and others [a, b], b is true; with others [a, self], b is false.
				Iterator iterator = channel.otherUserIds.iterator();
				if (iterator.hasNext() && channel.getOwnerId().equals(appState.userAccount.title))
					b = true;
				while (iterator.hasNext()) {
					if (((String) iterator.next()).equals(appState.userAccount.title)) {
						b = false;
						break;
					}
				}

				if (b) {
					String type = channel.getType();
					switch (type){
						case "F":{
						} break;
						case "P":{
						} break;
					}
					
				}
			}

			DLog.log("","ChannelUpdate activity" + " : "+ null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
