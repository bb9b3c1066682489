/*
 * Builds each row of an advanced-settings list from a fixed map of positions to row layouts.
 * getView inflates a fresh row on every call and fills its texts from the SettingItem at that
 * position. It then sets the activated state of the row's switch or radio icon from AppSettings,
 * PttRepository or the item's own state. Some rows are swapped for an empty cell, or disabled and
 * dimmed, based on settings and RootActivity.appConfig. The view fields keep only the most
 * recently built row of each kind and are overwritten on each call.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.AdvancedSettingActivity;
import com.lorletra.proptt.ui.RootActivity;

import java.util.ArrayList;

public final class SettingsAdapter3 extends BaseAdapter {

	/**
	 * Holds one SettingItem per position, read by index and cast in getView; its size is the row
	 * count, so getView is only asked for positions below it.
	 */
	public ArrayList items;
	public AdvancedSettingActivity activity;
	public LayoutInflater inflater;
	public SettingsState settings;
	/**
	 * Shared by every switch row, so it points at the switch of whichever switch row was built
	 * last.
	 */
	public ImageView switchButton;
	public ImageView radioButton;
	/**
	 * Each of these view fields is replaced whenever getView builds a row of its kind.
	 */
	public View myProfileView;
	public View subHeadView;
	public View subHeadRowView;
	public View locationView;
	public View locationSendView;
	public View locationEnableView;
	public View pttExplainView;
	public View pttRadioView;
	public View pttRadioView2;
	public View autoLoginView;


	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int i) {
		// No item object is exposed; row data is read straight from items.
		return null;
	}

	@Override
	public long getItemId(int i) {
		// The id is the position itself, e.g. position 7 has id 7.
		return i;
	}

	@Override
	public View getView(int i, View reuse, ViewGroup group) {
		// Starts as the recycled view and is replaced only in the matched cases, so a position
		// outside 0 to 24 returns reuse unchanged, possibly null.
		View view = reuse;
		SettingsState settings = this.settings;
		LayoutInflater inflater = this.inflater;
		ArrayList items = this.items;
		AdvancedSettingActivity activity = this.activity;
		// Position alone picks the layout; reuse is never rebound, so each call inflates a new
		// row.
		switch (i) {
			case 0 :
				this.myProfileView = inflater.inflate(R.layout.custom_setting_my_profile, group, false);
				TextView profileText = (TextView)this.myProfileView.findViewById(R.id.my_profile_txt);
				profileText.setText(((SettingItem)items.get(i)).title);
				view = this.myProfileView;
				break;
			case 1 :
				View rowView;
				// Only the exact string "true" hides the row; null, "TRUE" or "false" show it. The
				// empty cell keeps the position filled, so later positions keep their rows.
				if (settings.hideLocationSection != null && settings.hideLocationSection.equals("true")) {
					rowView = inflater.inflate(R.layout.custom_empty_cell, group, false);
				} else {
					rowView = inflater.inflate(R.layout.custom_setting_sub_head, group, false);
					TextView headText = (TextView)rowView.findViewById(R.id.sub_head_txt);
					headText.setText(((SettingItem)items.get(i)).title);
				}

				// Kept apart from subHeadView, which holds the plain section headers at positions
				// 3, 9, 15 and 21.
				this.subHeadRowView = rowView;
				view = this.subHeadRowView;
				break;
			case 2 :
				View locationSendView;
				if (settings.hideLocationSection != null && settings.hideLocationSection.equals("true")) {
					locationSendView = inflater.inflate(R.layout.custom_empty_cell, group, false);
				} else {
					locationSendView = inflater.inflate(R.layout.custom_setting_my_location_send, group, false);
					TextView titleText = (TextView)locationSendView.findViewById(R.id.share_my_location_txt);
					TextView explainText = (TextView)locationSendView.findViewById(R.id.share_my_location_explain);
					titleText.setText(((SettingItem)items.get(i)).title);
					explainText.setText(((SettingItem)items.get(i)).subtitle);
					this.switchButton = (ImageView)locationSendView.findViewById(R.id.location_switch_button);
					// Position 2's switch shows the goToLogin setting.
					this.switchButton.setActivated(AppSettings.getInstance(activity).goToLogin);
				}

				this.locationSendView = locationSendView;
				view = this.locationSendView;
				break;
			case 3 :
			case 9 :
			case 15 :
			case 21 :
				this.subHeadView = inflater.inflate(R.layout.custom_setting_sub_head, group, false);
				TextView subHeadText = (TextView)this.subHeadView.findViewById(R.id.sub_head_txt);
				subHeadText.setText(((SettingItem)items.get(i)).title);
				view = this.subHeadView;
				break;
			case 4 :
				this.locationEnableView = inflater.inflate(R.layout.custom_setting_my_location_send, group, false);
				TextView titleView = (TextView)this.locationEnableView.findViewById(R.id.share_my_location_txt);
				TextView explainView = (TextView)this.locationEnableView.findViewById(R.id.share_my_location_explain);
				titleView.setText(((SettingItem)items.get(i)).title);
				explainView.setText(((SettingItem)items.get(i)).subtitle);
				this.switchButton = (ImageView)this.locationEnableView.findViewById(R.id.location_switch_button);
				// Any non-blank autoReconnect value locks this row: it is disabled and drawn at
				// half opacity while its switch still shows fastRetry; a value of only spaces
				// trims to empty and leaves the row enabled.
				String fastRetryConfig = RootActivity.appConfig.autoReconnect;
				if (fastRetryConfig != null && !fastRetryConfig.trim().equals("")) {
					this.locationEnableView.setEnabled(false);
					this.locationEnableView.setAlpha(0.5F);
				} else {
					this.locationEnableView.setEnabled(true);
					this.locationEnableView.setAlpha(1.0F);
				}

				this.switchButton.setActivated(AppSettings.getInstance(activity).fastRetry);
				view = this.locationEnableView;
				break;
			case 5 :
			case 6 :
			case 7 :
			case 8 :
			case 12 :
			case 18 :
			case 20 :
				this.locationView = inflater.inflate(R.layout.custom_setting_my_location_send, group, false);
				titleView = (TextView)this.locationView.findViewById(R.id.share_my_location_txt);
				explainView = (TextView)this.locationView.findViewById(R.id.share_my_location_explain);
				titleView.setText(((SettingItem)items.get(i)).title);
				explainView.setText(((SettingItem)items.get(i)).subtitle);
				this.switchButton = (ImageView)this.locationView.findViewById(R.id.location_switch_button);
				// Picks which setting the shared row layout shows, by position.
				switchState:
				switch (i) {
					case 2 :
						this.switchButton.setActivated(AppSettings.getInstance(activity).goToLogin);
						break switchState;
					case 5 :
						// Position 5 reads its value from PttRepository instead of AppSettings and
						// is locked the same way as position 4, here by a non-blank useMobileOnly
						// value.
						this.switchButton.setActivated(PttRepository.getInstance(activity).isUseOnlyMobileNetwork());
						String mobileOnlyConfig = RootActivity.appConfig.useMobileOnly;
						if (mobileOnlyConfig != null && !mobileOnlyConfig.trim().equals("")) {
							this.locationView.setEnabled(false);
							this.locationView.setAlpha(0.5F);
						} else {
							this.locationView.setEnabled(true);
							this.locationView.setAlpha(1.0F);
						}
						break switchState;
					case 6 :
						this.switchButton.setActivated(AppSettings.getInstance(activity).useOnlyTcpOnWifi);
						break switchState;
					case 7 :
						this.switchButton.setActivated(AppSettings.getInstance(activity).useOnlyTcpOnMobile);
						break switchState;
					case 8 :
						this.switchButton.setActivated(AppSettings.getInstance(activity).useMulticast);
						break switchState;
					case 12 :
						this.switchButton.setActivated(AppSettings.getInstance(activity).outputSpeakerAutoOffEnabled);
						break switchState;
					case 18 :
						this.switchButton.setActivated(AppSettings.getInstance(activity).inputDenoiserEnabled);
						break switchState;
					case 20 :
						this.switchButton.setActivated(AppSettings.getInstance(activity).micToSpeakerEnabled);
					default :
						break switchState;
				}

				view = this.locationView;
				break;
			case 10 :
			case 11 :
			case 17 :
				// Positions 10, 11 and 17 use the radio layout that carries a subtitle.
				this.pttRadioView2 = this.inflater.inflate(R.layout.custom_push_to_talk_radio_button2, group, false);
				titleView = (TextView)this.pttRadioView2.findViewById(R.id.ptt_setting_title2);
				TextView subExplainView = (TextView)this.pttRadioView2.findViewById(R.id.ptt_sub_explain2);
				titleView.setText(((SettingItem)items.get(i)).title);
				subExplainView.setText(((SettingItem)items.get(i)).subtitle);
				this.radioButton = (ImageView)this.pttRadioView2.findViewById(R.id.ptt_setting_radio2);
				// Only state 1 marks the row selected; any other value, e.g. 0, clears both the
				// title and the radio icon so their styles match.
				if (((SettingItem)items.get(i)).state == 1) {
					titleView.setActivated(true);
					this.radioButton.setActivated(true);
				} else {
					titleView.setActivated(false);
					this.radioButton.setActivated(false);
				}

				view = this.pttRadioView2;
				break;
			case 13 :
			case 14 :
			case 19 :
			case 23 :
			case 24 :
				this.autoLoginView = inflater.inflate(R.layout.custom_my_account_auto_login, group, false);
				TextView autoLoginText = (TextView)this.autoLoginView.findViewById(R.id.auto_login_txt);
				autoLoginText.setText(((SettingItem)items.get(i)).title);
				this.switchButton = (ImageView)this.autoLoginView.findViewById(R.id.auto_login_switch_button);
				// Each of the five positions routed here reads its own setting, while the row
				// layout is the same for all of them.
				if (i == 13) {
					this.switchButton.setActivated(AppSettings.getInstance(activity).outputDenoiserEnabled);
				} else if (i == 14) {
					this.switchButton.setActivated(AppSettings.getInstance(activity).outputLpfEnabled);
				} else if (i == 19) {
					this.switchButton.setActivated(AppSettings.getInstance(activity).inputLpfEnabled);
				} else if (i == 23) {
					this.switchButton.setActivated(AppSettings.getInstance(activity).networkLogging);
				} else if (i == 24) {
					this.switchButton.setActivated(AppSettings.getInstance(activity).developmentLogging);
				}

				view = this.autoLoginView;
				break;
			case 16 :
				// Position 16 uses the radio layout without a subtitle.
				this.pttRadioView = this.inflater.inflate(R.layout.custom_push_to_talk_radio_button, group, false);
				titleView = (TextView)this.pttRadioView.findViewById(R.id.ptt_setting_title);
				titleView.setText(((SettingItem)items.get(i)).title);
				this.radioButton = (ImageView)this.pttRadioView.findViewById(R.id.ptt_setting_radio);
				if (((SettingItem)items.get(i)).state == 1) {
					titleView.setActivated(true);
					this.radioButton.setActivated(true);
				} else {
					titleView.setActivated(false);
					this.radioButton.setActivated(false);
				}

				view = this.pttRadioView;
				break;
			case 22 :
				// Position 22 shows explanatory text only, with no control, and then falls into
				// the default break.
				this.pttExplainView = this.inflater.inflate(R.layout.custom_push_to_talk_explain, group, false);
				TextView pttExplainText = (TextView)this.pttExplainView.findViewById(R.id.ptt_setting_explain);
				pttExplainText.setText(((SettingItem)items.get(i)).title);
				view = this.pttExplainView;
			default :
				break;
		}

		return view;
	}
}
