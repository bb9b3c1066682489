/*
 * Builds the rows of several different settings lists and one user-search result list, choosing
 * the screen by the view-type number fixed in the constructor and then choosing the row layout by
 * position. The caller fills the public fields before the list asks for rows, and their meaning
 * shifts with the view type: mState is a char array of '1' flags for types 0 and the default, a
 * buddy map for type 3, and a slot that gets the last radio or switch image in types 1, 2 and 4,
 * while mViewSettings holds an AppSettings object in types 0, 2 and 4. Type 2 is handed to
 * createItemView, which lays out the long push-to-talk list by fixed positions. Each row is
 * freshly inflated on each getView call except the location row of type 0, which is built once;
 * positions with no case return convertView unchanged. Font scaling rows read
 * AppSettings.listFontType, where 2 shrinks, 0 grows and any other value keeps the layout's size.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.NotificationSettingActivity;
import com.lorletra.proptt.embedded.ui.UploadSettingActivity;
import com.lorletra.proptt.embedded.ui.VideoPTTActivity;
import com.lorletra.proptt.ui.OtherSettingActivity;
import com.lorletra.proptt.ui.PushToTalkActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row contents are indexed by absolute position, so the order of entries in mItems must match the
 * case labels below; inserting or removing an entry shifts every later row onto the wrong layout
 * and preference.
 */
public final class SettingsListAdapter4 extends BaseAdapter
{
	/**
	 * Row data: JSONObject search results for view type 3 and SettingItem entries for the other
	 * types, cast at each read, so a wrong element type fails with ClassCastException when that
	 * row is drawn.
	 */
	public ArrayList mItems;
	public LayoutInflater mInflater;
	/**
	 * Types 0, 1, 4 and the default store the newest sub-head row here, while type 3 reads it as
	 * the AddFriendClickListener for the add-friend button of rows with no buddy entry.
	 */
	public Object mSubHeadView;
	/**
	 * Holds the newest switch or radio row in types 0, 1, 4 and the default; type 3 reads it as
	 * the listener for the undo button and createItemView reads it as the AudioRouter for the USB
	 * status row.
	 */
	public Object mItemView;
	/**
	 * In type 0 this caches the location row and is only built while null; in types 1, 4 and the
	 * default it holds the latest such row; type 3 reads it as the listener for the accept image.
	 */
	public Object mLocationView;
	/**
	 * Holds the host activity and is cast to the activity class of the current view type, but type
	 * 3 overwrites it with the search result being drawn, so after any type-3 row it no longer
	 * refers to an activity.
	 */
	public Object mActivity;
	/**
	 * Type 0 and the default read this as a char array of flags, type 3 as the buddy map keyed by
	 * user id, and types 1, 2 and 4 overwrite it with the switch or radio image of the row drawn
	 * last.
	 */
	public Object mState;
	/**
	 * AppSettings for types 0, 2 and 4; type 1 overwrites it with the newest switch row, the
	 * default type with the newest radio image, and type 3 reads it as the listener for the reject
	 * image.
	 */
	public Object mViewSettings;
	/**
	 * Fixed for the adapter's lifetime; 0, 1, 2, 3 and 4 select their own branch and any other
	 * value falls to the default branch.
	 */
	public final int mViewType;

	/**
	 * Only the view type is set here; mItems and the other fields stay null until the caller
	 * assigns them, and getCount throws a NullPointerException if the list asks for a count first.
	 */
	public SettingsListAdapter4(int view_type)
	{
		super();
		mViewType = view_type;
	}

	/**
	 * Every branch returns mItems.size(), so the count never depends on the view type and rows
	 * that render as empty cells still take up a slot.
	 */
	@Override
	public final int getCount()
	{
		switch (mViewType)
		{
			case 0:
				return mItems.size();
			case 1:
				return mItems.size();
			case 2:
				return mItems.size();
			case 3:
				return mItems.size();
			default:
				return mItems.size();
			case 4:
				return mItems.size();
		}
	}

	/**
	 * Only type 3 returns its element, a JSONObject; every other type returns null even though
	 * mItems holds a SettingItem at that position.
	 */
	@Override
	public final Object getItem(int position)
	{
		switch (mViewType)
		{
			case 0:
				return null;
			case 1:
				return null;
			case 2:
				return null;
			case 3:
				return (JSONObject)mItems.get(position);
			default:
				return null;
			case 4:
				return null;
		}
	}


	/**
	 * The id is the position in every branch, so an id names a slot in the list rather than a
	 * particular setting and changes if entries move.
	 */
	@Override
	public final long getItemId(int position)
	{
		switch (mViewType)
		{
			case 0:
				return position;
			case 1:
				return position;
			case 2:
				return position;
			case 3:
				return position;
			default:
				return position;
			case 4:
				return position;
		}
	}

	/**
	 * Each branch inflates a new row for the requested position and fills it from mItems,
	 * AppSettings and the flag or buddy state; convertView is only handed back for positions a
	 * branch does not handle.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// gap is the pixel step for font scaling and drops to 5 when the layout's text is under
		// 20px; it is local, so the drop lasts only for the row being built in this call.
		float gap = 10.0F;
		float noGap = 0.0F;

		switch (mViewType)
		{
			// Notification settings: sub-heads at 0 and 6, switch rows at 1 to 5 and 7 to 10, and
			// the cached location row at 11, all scaled by listFontType and passed through
			// applyFontForLocale.
			case 0:
			{
				final LayoutInflater inflater = mInflater;
				final ArrayList items = mItems;
				final AppSettings pref = (AppSettings)mViewSettings;
				// Flag characters; '1' means the option is on
				final char[] flags = (char[])mState;
				// The activity is null-checked before applyFontForLocale but is already passed to
				// AppSettings.getInstance before that check.
				final RootActivity activity = (NotificationSettingActivity)this.mActivity;

				// Positions above 11 fall to the default case and get convertView, so mItems for
				// this type is expected to hold at most 12 entries.
				switch (position)
				{
					case 0:
					case 6:
					{
						View view = inflater.inflate(R.layout.em_custom_setting_sub_head, parent, false);
						// The row is read back from mSubHeadView for applyFontForLocale and the
						// return, so the field must not change between these lines.
						mSubHeadView = view;
						TextView titleView = (TextView)view.findViewById(R.id.sub_head_txt);
						float textSize = titleView.getTextSize();

						// Example: an 18px sub-head with listFontType 2 becomes 13px and with 0
						// becomes 23px; a 30px one keeps gap 10 and becomes 20px or 40px; a 4px
						// one with type 2 is left at 4px because the step is 0.
						if(textSize < 20.0F)
							gap = 5.0F;

						if(AppSettings.getInstance(activity).listFontType == 2)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? noGap : gap));
						else if(AppSettings.getInstance(activity).listFontType == 0)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + gap);
						else
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

						titleView.setText(((SettingItem)(items.get(position))).title);

						if(activity != null)
							activity.applyFontForLocale(activity, (View)mSubHeadView);

						return (View)mSubHeadView;
					}

					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 7:
					case 8:
					case 9:
					case 10:
					{
						View view = inflater.inflate(R.layout.em_custom_notificaton_setting_list, parent, false);
						mItemView = view;
						TextView titleView = (TextView)view.findViewById(R.id.notification_setting_txt);
						float textSize = titleView.getTextSize();

						if(textSize < 20.0F)
							gap = 5.0F;

						if(AppSettings.getInstance(activity).listFontType == 2)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? noGap : gap));
						else if(AppSettings.getInstance(activity).listFontType == 0)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + gap);
						else
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

						titleView.setText(((SettingItem)(items.get(position))).title);

						View switchView = (ImageView)((View)mItemView).findViewById(R.id.notification_switch_button);

						// Positions 1 to 5 show AppSettings booleans, while 7 to 10 show flag
						// characters at indices 0, 5, 3 and 1; flags must hold at least six
						// characters or these rows throw ArrayIndexOutOfBoundsException.
						switch (position)
						{
							case 1:
								switchView.setActivated(pref.notReceiveVoiceVideo);
								break;
							case 2:
								switchView.setActivated(pref.notReceiveChat);
								break;
							case 3:
								switchView.setActivated(pref.notReceiveShareVideo);
								break;
							case 4:
								switchView.setActivated(pref.notReceiveJoinChannel);
								break;
							case 5:
								switchView.setActivated(pref.useVibrationAtVoiceVideoPtt);
								break;
							case 7:
								switchView.setActivated(flags[0] == '1');
								break;
							case 8:
								switchView.setActivated(flags[5] == '1');
								break;
							case 9:
								switchView.setActivated(flags[3] == '1');
								break;
							case 10:
								switchView.setActivated(flags[1] == '1');
								break;
							default:
								break;
						}

						if(activity != null)
							activity.applyFontForLocale(activity, (View)mItemView);

						return (View)mItemView;
					}

					case 11:
					{
						// This row is built once and reused afterwards
						if((View)mLocationView == null)
						{
							// Since the whole setup sits inside the null check, titles, text sizes
							// and the flags[2] switch state are read only on the first build; a
							// later change to those values shows up only after mLocationView is
							// set back to null, while applyFontForLocale still runs on every call.
							View view = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
							mLocationView = view;
							TextView titleView = (TextView)view.findViewById(R.id.share_my_location_txt);
							TextView descView = (TextView)((View)mLocationView).findViewById(R.id.share_my_location_explain);

							float title_text_size = titleView.getTextSize();
							float desc_text_size = descView.getTextSize();

							// Title and description get their own step: an 18px title gets 5 and a
							// 24px description gets 10.
							float titleGap;
							if(title_text_size < 20.0F)
								titleGap = 5.0F;
							else
								titleGap = 10.0F;

							float descGap;
							if(desc_text_size < 20.0F)
								descGap = 5.0F;
							else
								descGap = 10.0F;

							// With listFontType 2 or 0 the title view and both sizes with their
							// steps go to TextSizeUtil, and its return value becomes the
							// description size; the shrink path passes a 0 step for any size of
							// 5px or less, the grow path does not.
							if(AppSettings.getInstance(activity).listFontType == 2)
							{
								descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										TextSizeUtil.shrinkPairSize(title_text_size, title_text_size <= 5.0F ? 0.0F : titleGap, titleView, 0,
												desc_text_size, desc_text_size <= 5.0F ? 0.0F : descGap));
							}
							else if(AppSettings.getInstance(activity).listFontType == 0)
							{
								descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										TextSizeUtil.growPairSize(title_text_size, titleGap, titleView, 0, desc_text_size, descGap));
							}
							else
							{
								// Any listFontType other than 2 or 0 rewrites both sizes
								// unchanged.
								titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_text_size);
								descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, desc_text_size);
							}

							titleView.setText(((SettingItem)(items.get(position))).title);
							descView.setText(((SettingItem)(items.get(position))).subtitle);

							View switchView = (ImageView)((View)mLocationView).findViewById(R.id.location_switch_button);
							// Unlike positions 7 to 10, this switch reads flag index 2.
							switchView.setActivated(flags[2] == '1');
						}

						if(activity != null)
							activity.applyFontForLocale(activity, (View)mLocationView);

						return (View)mLocationView;
					}

					// Positions outside 0 to 11 return the recycled view as given, which may be
					// null.
					default:
						return convertView;
				}
			}

			// Other settings: sub-heads at 0 and 2, a chart switch at 1, title-and-subtitle switch
			// rows at 3 to 5 and 7 to 9, and a conditional row at 6; these rows get no font
			// scaling and no applyFontForLocale.
			case 1:
			{
				final LayoutInflater inflater = mInflater;
				final ArrayList items = mItems;
				final OtherSettingActivity activity = (OtherSettingActivity)this.mActivity;

				switch (position)
				{
					case 0:
					case 2:
					{
						View view = inflater.inflate(R.layout.custom_setting_sub_head, parent, false);
						mSubHeadView = view;
						((TextView)view.findViewById(R.id.sub_head_txt)).setText(((SettingItem)(items.get(position))).title);
						return (View)mSubHeadView;
					}

					// The switch image is kept in mState and shows showChartWhenPushToTalk from
					// the AppSettings instance of the activity.
					case 1:
					{
						View view = inflater.inflate(R.layout.custom_other_setting_switch_btn, parent, false);
						mItemView = view;
						((TextView)view.findViewById(R.id.other_setting_explain)).setText(((SettingItem)(items.get(position))).title);
						View switchView = (ImageView)((View)mItemView).findViewById(R.id.other_setting_switch_button);
						mState = switchView;
						switchView.setActivated(AppSettings.getInstance(activity).showChartWhenPushToTalk);
						return (View)mItemView;
					}

					// These six positions share one layout and differ only in the preference shown
					// and, for 3 and 4, an app-config lock.
					case 3:
					case 4:
					case 5:
					case 7:
					case 8:
					case 9:
					{
						View view = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);
						mViewSettings = view;
						TextView titleView = (TextView)view.findViewById(R.id.share_my_location_txt);
						TextView descView = (TextView)((View)mViewSettings).findViewById(R.id.share_my_location_explain);
						titleView.setText(((SettingItem)(items.get(position))).title);
						descView.setText(((SettingItem)(items.get(position))).subtitle);
						View switchView = (ImageView)((View)mViewSettings).findViewById(R.id.location_switch_button);
						mState = switchView;

						switch (position)
						{
							case 3:
							{
								// A non-blank autoStart value in the app config disables the row
								// and dims it to half alpha; a value of only spaces trims to empty
								// and leaves the row enabled. The switch still shows
								// appRestartAfterReboot either way.
								String lock = RootActivity.appConfig.autoStart;

								if(lock != null && !lock.trim().equals(""))
								{
									((View)mViewSettings).setEnabled(false);
									((View)mViewSettings).setAlpha(0.5f);
								}
								else
								{
									((View)mViewSettings).setEnabled(true);
									((View)mViewSettings).setAlpha(1f);
								}

								((ImageView)mState).setActivated(AppSettings.getInstance(activity).appRestartAfterReboot);
							}
							break;

							case 4:
							{
								switchView.setActivated(AppSettings.getInstance(activity).screenLockWhenPushToTalk);

								// Same lock rule as position 3, read from
								// disableAutoLockWhenAppRunning, after the switch is set from
								// screenLockWhenPushToTalk.
								String lock = RootActivity.appConfig.disableAutoLockWhenAppRunning;

								if(lock != null && !lock.trim().equals(""))
								{
									((View)mViewSettings).setEnabled(false);
									((View)mViewSettings).setAlpha(0.5f);
								}
								else
								{
									((View)mViewSettings).setEnabled(true);
									((View)mViewSettings).setAlpha(1f);
								}
							}
							break;

							case 5:
								switchView.setActivated(AppSettings.getInstance(activity).foregroundAppWhenPushToTalk);
								break;
							case 7:
								switchView.setActivated(AppSettings.getInstance(activity).showChannelJoin);
								break;
							case 8:
								switchView.setActivated(AppSettings.getInstance(activity).showSpeakerPhoneIcon);
								break;
							case 9:
								switchView.setActivated(AppSettings.getInstance(activity).readAlertMessage);
								break;
							default:
								break;
						}

						return (View)mViewSettings;
					}

					// This row only has content while foregroundAppWhenPushToTalk is on; otherwise
					// an empty cell fills the slot, so later positions keep their numbers and
					// getCount stays equal to mItems.size().
					case 6:
					{
						if(AppSettings.getInstance(activity).foregroundAppWhenPushToTalk)
						{
							View view = inflater.inflate(R.layout.custom_setting_activate_lock_screen, parent, false);
							mLocationView = view;
							TextView titleView = (TextView)view.findViewById(R.id.share_my_location_txt);
							TextView descView = (TextView)((View)mLocationView).findViewById(R.id.share_my_location_explain);
							titleView.setText(((SettingItem)(items.get(position))).title);
							descView.setText(((SettingItem)(items.get(position))).subtitle);
							View switchView = (ImageView)((View)mLocationView).findViewById(R.id.location_switch_button);
							mState = switchView;
							switchView.setActivated(AppSettings.getInstance(activity).activateScreenOnLockScreen);
						}
						else
						{
							// No switch is looked up here, so mState keeps whatever image an
							// earlier row stored.
							mLocationView = inflater.inflate(R.layout.custom_empty_cell, parent, false);
						}

						return (View)mLocationView;
					}

					default:
						return convertView;
				}
			}

			// The push-to-talk list has its own long position table and lives in createItemView.
			case 2:
				return this.createItemView(position, convertView, parent);

			// Search results: each entry is a JSONObject whose user id is looked up in the buddy
			// map kept in mState, and the matching Record's channelId picks one of four layouts or
			// none.
			case 3:
			{
				final LayoutInflater inflater = mInflater;
				final HashMap buddies = (HashMap)mState;
				JSONObject searchResult = (JSONObject)this.mItems.get(position);
				// The field now holds the result being drawn; the buttons below carry the position
				// as their tag, which ties a click to its row.
				mActivity = searchResult;

				try
				{
					String name;
					try
					{
						// The name is URL-decoded as UTF-8, so "A%20B" or "A+B" shows as "A B"; if
						// decoding throws UnsupportedEncodingException the name becomes null.
						name = URLDecoder.decode(searchResult.getString("Name"), "UTF-8");
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
						name = null;
					}
					// A missing "Name" or "UserID" key throws JSONException, which is caught at
					// the end of this branch and yields convertView.
					final String userID = ((JSONObject)mActivity).getString("UserID");

					DLog.log("TAG", "userID : " + userID + " mBuddies.get(userID) : " + buddies.get(userID));

					// The buddy's status code selects the row layout
					if(buddies.get(userID) == null)
					{
						// No buddy entry: the add-friend layout, whose image button calls the
						// listener stored in mSubHeadView.
						View ret = inflater.inflate(R.layout.custom_user_search_list3, parent, false);
						ImageButton btn = (ImageButton)ret.findViewById(R.id.img_add_friend_button);
						btn.setTag(Integer.valueOf(position));
						btn.setOnClickListener((AddFriendClickListener)mSubHeadView);
						((TextView)ret.findViewById(R.id.txt_result_user_name3)).setText(name);
						((TextView)ret.findViewById(R.id.txt_result_user_id3)).setText(userID);
						return ret;
					}

					// channelId 10 gives the undo layout with the listener from mItemView; the map
					// is looked up again for each test.
					if(((Record)buddies.get(userID)).channelId == 10)
					{
						View ret = inflater.inflate(R.layout.custom_user_search_list2, parent, false);
						Button btn = (Button)ret.findViewById(R.id.btn_undo);
						btn.setTag(Integer.valueOf(position));
						btn.setOnClickListener((AddFriendClickListener)mItemView);
						((TextView)ret.findViewById(R.id.txt_result_user_name2)).setText(name);
						((TextView)ret.findViewById(R.id.txt_result_user_id2)).setText(userID);
						return ret;
					}

					// channelId 20 gives the layout with accept and reject images, wired to the
					// listeners in mLocationView and mViewSettings.
					if(((Record)buddies.get(userID)).channelId == 20)
					{
						View ret = inflater.inflate(R.layout.custom_user_search_list1, parent, false);
						ImageView img_o = (ImageView)ret.findViewById(R.id.img_ok_button);
						img_o.setOnClickListener((AddFriendClickListener)mLocationView);
						img_o.setTag(Integer.valueOf(position));
						ImageView img_x = (ImageView)ret.findViewById(R.id.img_x_button);
						img_x.setOnClickListener((AddFriendClickListener)mViewSettings);
						img_x.setTag(Integer.valueOf(position));
						((TextView)ret.findViewById(R.id.txt_result_user_name)).setText(name);
						((TextView)ret.findViewById(R.id.txt_result_user_id)).setText(userID);
						return ret;
					}

					// Any channelId other than 10, 20 or 30 produces no new row and hands back
					// convertView.
					if(((Record)buddies.get(userID)).channelId != 30)
					{
						return convertView;
					}

					// channelId 30 reuses the accept/reject layout with that button area hidden,
					// so only name and id show.
					View ret = inflater.inflate(R.layout.custom_user_search_list1, parent, false);
					ret.findViewById(R.id.layout_ok_reject).setVisibility(View.GONE);
					((TextView)ret.findViewById(R.id.txt_result_user_name)).setText(name);
					((TextView)ret.findViewById(R.id.txt_result_user_id)).setText(userID);
					return ret;
				}
				catch (JSONException e)
				{
					// A JSON read failure prints the trace and returns convertView instead of a
					// new row.
					e.printStackTrace();
					return convertView;
				}
			}

			// Upload settings: an H.265 switch at 0, a sub-head at 1 and radio rows at 2 to 4, all
			// scaled by listFontType.
			case 4:
			{
				final LayoutInflater inflater = mInflater;
				final ArrayList items = this.mItems;
				final RootActivity activity = (UploadSettingActivity)this.mActivity;

				switch (position)
				{
					case 0:
					{
						String title = ((SettingItem)(items.get(position))).title;
						String subtitle = ((SettingItem)(items.get(position))).subtitle;

						View view = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
						mLocationView = view;
						TextView titleView = (TextView)view.findViewById(R.id.share_my_location_txt);
						TextView descView = (TextView)((View)mLocationView).findViewById(R.id.share_my_location_explain);

						float title_text_size = titleView.getTextSize();
						float desc_text_size = descView.getTextSize();

						// This row steps by 2 below 20px instead of the 5 used elsewhere: an 18px
						// title with type 0 goes to TextSizeUtil with a step of 2.
						float titleGap;
						if(title_text_size < 20.0F)
							titleGap = 2.0F;
						else
							titleGap = 10.0F;

						float descGap;
						if(desc_text_size < 20.0F)
							descGap = 2.0F;
						else
							descGap = 10.0F;

						if(AppSettings.getInstance(activity).listFontType == 2)
						{
							descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									TextSizeUtil.shrinkPairSize(title_text_size, title_text_size <= 5.0F ? 0.0F : titleGap, titleView, 0,
											desc_text_size, desc_text_size <= 5.0F ? 0.0F : descGap));
						}
						else if(AppSettings.getInstance(activity).listFontType == 0)
						{
							descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									TextSizeUtil.growPairSize(title_text_size, titleGap, titleView, 0, desc_text_size, descGap));
						}
						else
						{
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_text_size);
							descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, desc_text_size);
						}

						// After the text is set, the switch is driven by useUploadH265 from the
						// AppSettings in mViewSettings, and the row gets a SettingClickListener
						// with code 15 and is forced enabled at full alpha.
						titleView.setText(title);
						descView.setText(subtitle);

						if(activity != null)
							activity.applyFontForLocale(activity, ((View)mLocationView));

						((ImageView)((View)mLocationView).findViewById(R.id.location_switch_button))
								.setActivated(((AppSettings)mViewSettings).useUploadH265);

						((View)mLocationView).setOnClickListener(new SettingClickListener(this, 15));
						((View)mLocationView).setEnabled(true);
						((View)mLocationView).setAlpha(1f);

						return (View)mLocationView;
					}

					case 1:
					{
						View view = inflater.inflate(R.layout.em_custom_setting_sub_head, parent, false);
						mSubHeadView = view;
						TextView titleView = (TextView)view.findViewById(R.id.sub_head_txt);
						float textSize = titleView.getTextSize();

						if(textSize < 20.0F)
							gap = 5.0F;

						if(AppSettings.getInstance(activity).listFontType == 2)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? noGap : gap));
						else if(AppSettings.getInstance(activity).listFontType == 0)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + gap);
						else
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

						titleView.setText(((SettingItem)(items.get(position))).title);

						if(activity != null)
							activity.applyFontForLocale(activity, ((View)mSubHeadView));

						return (View)mSubHeadView;
					}

					// Radio rows: title and radio image are activated together when the
					// SettingItem's state is 1 and cleared for any other state.
					case 2:
					case 3:
					case 4:
					{
						View view = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
						mItemView = view;
						TextView titleView = (TextView)view.findViewById(R.id.ptt_setting_title);
						float textSize = titleView.getTextSize();

						if(textSize < 20.0F)
							gap = 5.0F;

						if(AppSettings.getInstance(activity).listFontType == 2)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? noGap : gap));
						else if(AppSettings.getInstance(activity).listFontType == 0)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + gap);
						else
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

						titleView.setText(((SettingItem)(items.get(position))).title);
						// mState is overwritten with this radio image, so after drawing it holds
						// the image of the last radio row built.
						mState = (ImageView)((View)mItemView).findViewById(R.id.ptt_setting_radio);

						if(((SettingItem)(items.get(position))).state == 1)
						{
							titleView.setActivated(true);
							((ImageView)mState).setActivated(true);
						}
						else
						{
							titleView.setActivated(false);
							((ImageView)mState).setActivated(false);
						}

						if(activity != null)
							activity.applyFontForLocale(activity, ((View)mItemView));

						return (View)mItemView;
					}

					default:
						return convertView;
				}
			}

			// Video push-to-talk settings, also used for any unknown view type: sub-heads at 0 and
			// 4, radio rows at 1 to 3 and a switch at 5; the activity is cast to VideoPTTActivity.
			default:
			{
				final LayoutInflater inflater = mInflater;
				final ArrayList items = this.mItems;
				final RootActivity activity = (VideoPTTActivity)this.mActivity;

				switch (position)
				{
					// The radio image is kept in mViewSettings here, not mState, because this
					// branch reads mState as the flag array at position 5.
					case 1:
					case 2:
					case 3:
					{
						View view = inflater.inflate(R.layout.em_custom_push_to_talk_radio_button, parent, false);
						mItemView = view;
						TextView titleView = (TextView)view.findViewById(R.id.ptt_setting_title);
						float textSize = titleView.getTextSize();

						if(textSize < 20.0F)
							gap = 5.0F;

						if(AppSettings.getInstance(activity).listFontType == 2)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? noGap : gap));
						else if(AppSettings.getInstance(activity).listFontType == 0)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + gap);
						else
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

						titleView.setText(((SettingItem)(items.get(position))).title);
						mViewSettings = (ImageView)((View)mItemView).findViewById(R.id.ptt_setting_radio);

						if(((SettingItem)(items.get(position))).state == 1)
						{
							titleView.setActivated(true);
							((ImageView)mViewSettings).setActivated(true);
						}
						else
						{
							titleView.setActivated(false);
							((ImageView)mViewSettings).setActivated(false);
						}

						if(activity != null)
							activity.applyFontForLocale(activity, (View)mItemView);

						// A non-blank videoQualityLock disables and dims each of the three radio
						// rows, after their checked state has been set.
						String lock = RootActivity.appContextHolder.videoQualityLock;

						if(lock != null && !lock.trim().equals(""))
						{
							((View)mItemView).setEnabled(false);
							((View)mItemView).setAlpha(0.5f);
						}
						else
						{
							((View)mItemView).setEnabled(true);
							((View)mItemView).setAlpha(1f);
						}

						return (View)mItemView;
					}

					case 5:
					{
						View view = inflater.inflate(R.layout.em_custom_setting_my_location_send, parent, false);
						mLocationView = view;
						TextView titleView = (TextView)view.findViewById(R.id.share_my_location_txt);
						TextView descView = (TextView)((View)mLocationView).findViewById(R.id.share_my_location_explain);

						float title_text_size = titleView.getTextSize();
						float desc_text_size = descView.getTextSize();

						float titleGap;
						if(title_text_size < 20.0F)
							titleGap = 5.0F;
						else
							titleGap = 10.0F;

						float descGap;
						if(desc_text_size < 20.0F)
							descGap = 5.0F;
						else
							descGap = 10.0F;

						if(AppSettings.getInstance(activity).listFontType == 2)
						{
							descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									TextSizeUtil.shrinkPairSize(title_text_size, title_text_size <= 5.0F ? 0.0F : titleGap, titleView, 0,
											desc_text_size, desc_text_size <= 5.0F ? 0.0F : descGap));
						}
						else if(AppSettings.getInstance(activity).listFontType == 0)
						{
							descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									TextSizeUtil.growPairSize(title_text_size, titleGap, titleView, 0, desc_text_size, descGap));
						}
						else
						{
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_text_size);
							descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, desc_text_size);
						}

						titleView.setText(((SettingItem)(items.get(position))).title);
						descView.setText(((SettingItem)(items.get(position))).subtitle);

						// flags must have at least five characters; with flags[4] set to '1' the
						// switch is off, and any other character, '0' included, turns it on.
						View switchView = (ImageView)((View)mLocationView).findViewById(R.id.location_switch_button);

						// The switch shows the inverse of the flag
						if(((char[])mState)[4] == '1')
							switchView.setActivated(false);
						else
							switchView.setActivated(true);

						if(activity != null)
							activity.applyFontForLocale(activity, (View)mLocationView);

						return (View)mLocationView;
					}

					case 0:
					case 4:
					{
						View view = inflater.inflate(R.layout.em_custom_setting_sub_head, parent, false);
						mSubHeadView = view;
						TextView titleView = (TextView)view.findViewById(R.id.sub_head_txt);
						float textSize = titleView.getTextSize();

						if(textSize < 20.0F)
							gap = 5.0F;

						if(AppSettings.getInstance(activity).listFontType == 2)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - (textSize <= 5.0F ? noGap : gap));
						else if(AppSettings.getInstance(activity).listFontType == 0)
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + gap);
						else
							titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

						titleView.setText(((SettingItem)(items.get(position))).title);

						if(activity != null)
							activity.applyFontForLocale(activity, (View)mSubHeadView);

						return (View)mSubHeadView;
					}

					// Positions 6 and above return convertView.
					default:
						return convertView;
				}
			}
		}
	}


	/**
	 * Builds one row of the push-to-talk list by position, 0 to 44; settings come from the
	 * AppSettings in mViewSettings for most rows and from AppSettings.getInstance for rows 5, 27,
	 * 39 and 40.
	 */
	private View createItemView(int position,View convertView, ViewGroup parent)
	{
		final PushToTalkActivity activity = (PushToTalkActivity)this.mActivity;

		final AppSettings mPref = (AppSettings)mViewSettings;
		final LayoutInflater inflater = mInflater;
		final ArrayList items = mItems;

		// Starting from convertView means any position with no case below, such as 45, returns the
		// recycled view untouched.
		View ret = convertView;
		boolean isChecked = false;

		// Sub-head positions; each one starts a group whose rows follow it in mItems.
		switch (position)
		{
			case 0:
			case 2:
			case 6:
			case 9:
			case 11:
			case 21:
			case 30:
			case 36:
			case 41:
			{
				{
					ret = inflater.inflate(R.layout.custom_setting_sub_head, parent, false);
					((TextView) ret.findViewById(R.id.sub_head_txt)).setText(((SettingItem) (items.get(position))).title);
				}
			}
			break;
			// Switch row showing isDisableScreenPtt.
			case 1:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);


				((TextView) ret.findViewById(R.id.share_my_location_txt)).setText(title);
				((TextView) ret.findViewById(R.id.share_my_location_explain)).setText(subtitle);
				((ImageView)ret.findViewById(R.id.location_switch_button)).setActivated(mPref.isDisableScreenPtt);
			}
			break;

			// Radio rows without subtitle; the image is kept in mState.
			case 3:
			case 4:
			case 13:
			case 24:
			case 25:
			{
				String title = ((SettingItem) (items.get(position))).title;

				ret = inflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
				TextView titleView = ((TextView) ret.findViewById(R.id.ptt_setting_title));
				titleView.setText(title);
				mState = (ImageView) ret.findViewById(R.id.ptt_setting_radio);

				if (((SettingItem) (items.get(position))).state == 1) {
					titleView.setActivated(true);
					((ImageView) mState).setActivated(true);
				} else {
					titleView.setActivated(false);
					((ImageView) mState).setActivated(false);
				}

				if (position == 1 || position == 2) {
					String login = RootActivity.appConfig.pttMode;

					if (login == null || login.trim().equals("")) {
						ret.setEnabled(true);
						ret.setAlpha(1f);
					} else {
						ret.setEnabled(false);
						ret.setAlpha(0.5f);
					}
				}

				if (position == 22 || position == 23) {
					String press = RootActivity.appConfig.pttKeycode;

					if (press == null || press.trim().equals("")) {
						ret.setEnabled(true);
						ret.setAlpha(1f);
					} else {
						ret.setEnabled(false);
						ret.setAlpha(0.5f);
					}
					break;
				}
			}
			break;

			// Interception switch: a non-blank useInterception value in the app config disables
			// and dims the row while it still shows the stored isUseInterception.
			case 5:
			{
				ret = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
				((TextView) ret.findViewById(R.id.auto_login_txt)).setText(((SettingItem) (items.get(position))).title);

				View button1 = (ImageView) ret.findViewById(R.id.auto_login_switch_button);

				if(AppSettings.getInstance(activity).isUseInterception)
				{
					button1.setActivated(true);
				}
				else
				{
					button1.setActivated(false);
				}

				String auto = RootActivity.appConfig.useInterception;

				if(auto == null || auto.trim().equals(""))
				{
					ret.setEnabled(true);

					ret.setAlpha(1f);
				}
				else
				{
					ret.setEnabled(false);
					ret.setAlpha(0.5f);
				}
			}
			break;

			case 7:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);

				((TextView) ret.findViewById(R.id.share_my_location_txt)).setText(title);
				((TextView) ret.findViewById(R.id.share_my_location_explain)).setText(subtitle);
				((ImageView) ret.findViewById(R.id.location_switch_button)).setActivated(mPref.isFloatingPtt);
			}
			break;

			// Magnetic switch, enabled only while isFloatingPtt is on; the texts and switch are
			// dimmed one by one rather than the row as a whole.
			case 8:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);

				((TextView) ret.findViewById(R.id.share_my_location_txt)).setText(title);
				((TextView) ret.findViewById(R.id.share_my_location_explain)).setText(subtitle);
				((ImageView) ret.findViewById(R.id.location_switch_button)).setActivated(mPref.isMagnetic);
				// The row is disabled before the alpha choice because the next test reads
				// isEnabled back.
				ret.setEnabled(mPref.isFloatingPtt);

				if(ret.isEnabled())
				{
					((TextView) ret.findViewById(R.id.share_my_location_txt)).setAlpha(1f);
					((TextView) ret.findViewById(R.id.share_my_location_explain)).setAlpha(1f);
					((ImageView) ret.findViewById(R.id.location_switch_button)).setAlpha(1f);
				}

				else
				{
					((TextView) ret.findViewById(R.id.share_my_location_txt)).setAlpha(0.5f);
					((TextView) ret.findViewById(R.id.share_my_location_explain)).setAlpha(0.5f);
					((ImageView) ret.findViewById(R.id.location_switch_button)).setAlpha(0.5f);
				}
			}
			break;

			// Switch row showing isNotificationPtt.
			case 10:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);

				((TextView) ret.findViewById(R.id.share_my_location_txt)).setText(title);
				((TextView) ret.findViewById(R.id.share_my_location_explain)).setText(subtitle);
				((ImageView) ret.findViewById(R.id.location_switch_button)).setActivated(mPref.isNotificationPtt);
			}
			break;

			// Text-only explanation rows with no state.
			case 12:
			case 22:
			{
				String title = ((SettingItem) (items.get(position))).title;
				ret = inflater.inflate(R.layout.custom_push_to_talk_explain, parent, false);
				((TextView) ret.findViewById(R.id.ptt_setting_explain)).setText(title);
			}
			break;

			// Device selection row: a radio with subtitle plus an inner device area that opens the
			// picker through SettingsClickListener2 code 1.
			case 14:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_select_ble, parent, false);

				TextView titleView = ((TextView) ret.findViewById(R.id.ptt_setting_title2));
				TextView subtitleView = ((TextView) ret.findViewById(R.id.ptt_sub_explain2));

				RelativeLayout selectDeviceLayout = (RelativeLayout)ret.findViewById(R.id.device_layout);

				TextView selectDeviceTitleTxt = (TextView)ret.findViewById(R.id.title);
				TextView selectDeviceDescriptionTxt = (TextView)ret.findViewById(R.id.description);

				titleView.setText(title);
				subtitleView.setText(subtitle);

				// The device title gets a suffix only when both the button name and id are
				// non-blank: for a ProPTT2_Standard_BLE button named "B1" it reads the
				// SelectDevice string plus " - B1", for other types the id follows instead, and
				// otherwise the plain string shows.
				if(mPref.bluetoothButtonName != null &&
						!mPref.bluetoothButtonName.trim().equals(""))
				{
					if(mPref.bluetoothButtonId != null &&
							!mPref.bluetoothButtonId.trim().equals(""))
					{
						if(mPref.bluetoothButtonType == PttDeviceType.ProPTT2_Standard_BLE)
						{
							selectDeviceTitleTxt.setText(activity.getString(R.string.SelectDevice) + " - " + mPref.bluetoothButtonName);
						}
						else
						{
							selectDeviceTitleTxt.setText(activity.getString(R.string.SelectDevice) + " - " + mPref.bluetoothButtonId);
						}
					}
					else
					{
						selectDeviceTitleTxt.setText(activity.getString(R.string.SelectDevice));
					}
				}
				else
				{
					selectDeviceTitleTxt.setText(activity.getString(R.string.SelectDevice));
				}


				mState = ((ImageView)ret.findViewById(R.id.ptt_setting_radio2));

				// The device area is shown only while this row's state is 1 and removed from
				// layout otherwise.
				isChecked = ((SettingItem)(items.get(position))).state == 1;

				if(isChecked)
				{
					titleView.setActivated(true);
					((ImageView)mState).setActivated(true);

					selectDeviceLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					titleView.setActivated(false);
					((ImageView)mState).setActivated(false);

					selectDeviceLayout.setVisibility(View.GONE);
				}

				selectDeviceLayout.setOnClickListener(new SettingsClickListener2(this,1));


			}
			break;

			// Radio rows with subtitles; as elsewhere the image ends up in mState.
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_push_to_talk_radio_button2, parent, false);

				TextView titleView = ((TextView) ret.findViewById(R.id.ptt_setting_title2));
				TextView subtitleView = ((TextView) ret.findViewById(R.id.ptt_sub_explain2));

				titleView.setText(title);
				subtitleView.setText(subtitle);

				mState = ((ImageView) ret.findViewById(R.id.ptt_setting_radio2));

				if (((SettingItem) (items.get(position))).state == 1) {
					titleView.setActivated(true);
					((ImageView) mState).setActivated(true);
				} else {
					titleView.setActivated(false);
					((ImageView) mState).setActivated(false);
				}
			}
			break;

			// Same radio-with-subtitle layout and state rule as 15 to 19.
			case 20:
			case 37:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_push_to_talk_radio_button2, parent, false);
				TextView titleView = ((TextView) ret.findViewById(R.id.ptt_setting_title2));
				TextView subtitleView = ((TextView) ret.findViewById(R.id.ptt_sub_explain2));

				titleView.setText(title);
				subtitleView.setText(subtitle);

				mState = ((ImageView) ret.findViewById(R.id.ptt_setting_radio2));

				if (((SettingItem) (items.get(position))).state == 1)
				{
					titleView.setActivated(true);
					((ImageView) mState).setActivated(true);
				}
				else
				{
					titleView.setActivated(false);
					((ImageView) mState).setActivated(false);
				}

				if (position == 22) {
					String press = RootActivity.appConfig.pttKeycode;

					if (press == null || press.trim().equals("")) {
						ret.setEnabled(true);
						ret.setAlpha(1f);
					} else {
						ret.setEnabled(false);
						ret.setAlpha(0.5f);
					}
				}

				if(position == 36)
				{
					String button = RootActivity.appConfig.sosKeycode;

					if(button == null || button.trim().equals(""))
					{
						ret.setEnabled(true);
						ret.setAlpha(1f);
					}
					else
					{
						ret.setEnabled(false);
						ret.setAlpha(0.5f);
					}
				}
			}
			break;

			// Radio with subtitle, checked when its SettingItem state is 1.
			case 23:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_push_to_talk_radio_button2, parent, false);

				TextView titleView = ((TextView) ret.findViewById(R.id.ptt_setting_title2));
				TextView subtitleView = ((TextView) ret.findViewById(R.id.ptt_sub_explain2));

				titleView.setText(title);
				subtitleView.setText(subtitle);

				mState = ((ImageView) ret.findViewById(R.id.ptt_setting_radio2));

				if (((SettingItem) (items.get(position))).state == 1) {
					titleView.setActivated(true);
					((ImageView) mState).setActivated(true);
				} else {
					titleView.setActivated(false);
					((ImageView) mState).setActivated(false);
				}
			}
			break;

			// Radio rows without subtitle; 26 is the entry whose state decides whether row 27
			// shows a key code, and 38 does the same for row 39.
			case 26:
			case 38:
			{
				String title = ((SettingItem) (items.get(position))).title;

				ret = inflater.inflate(R.layout.custom_push_to_talk_radio_button, parent, false);
				TextView titleView = ((TextView) ret.findViewById(R.id.ptt_setting_title));
				titleView.setText(title);
				mState = (ImageView) ret.findViewById(R.id.ptt_setting_radio);

				if (((SettingItem) (items.get(position))).state == 1) {
					titleView.setActivated(true);
					((ImageView) mState).setActivated(true);
				} else {
					titleView.setActivated(false);
					((ImageView) mState).setActivated(false);
				}

				if (position == 25) {
					String press = RootActivity.appConfig.pttKeycode;

					if (press == null || press.trim().equals("")) {
						ret.setEnabled(true);
						ret.setAlpha(1f);
					} else {
						ret.setEnabled(false);
						ret.setAlpha(0.5f);
					}
				}

				if(position == 37)
				{
					String button = RootActivity.appConfig.sosKeycode;

					if(button == null || button.trim().equals(""))
					{
						ret.setEnabled(true);
						ret.setAlpha(1f);
					}
					else
					{
						ret.setEnabled(false);
						ret.setAlpha(0.5f);
					}
				}


			}
			break;



			// Custom push-to-talk button row, only built when externalButtonType is
			// KeyMode.CUSTOM; for any other mode an empty cell holds the slot so later positions
			// keep their numbers.
			case 27:
			{
				if(mPref.externalButtonType == KeyMode.CUSTOM)
				{
					String title = ((SettingItem) (items.get(position))).title;
					String subtitle = ((SettingItem) (items.get(position))).subtitle;
					ret = inflater.inflate(R.layout.custom_channel_setting_press_button, parent, false);

					LinearLayout detectButtonLayout = (LinearLayout)ret.findViewById(R.id.button_detect_layout);

					TextView titleView = ((TextView) ret.findViewById(R.id.auto_login_txt));
					TextView subtitleView = ((TextView) ret.findViewById(R.id.ptt_sub_explain3));
					TextView keyTxtView = ((TextView) ret.findViewById(R.id.ptt_selected_key));
					View switchView = (ImageView) ret.findViewById(R.id.auto_login_switch_button);

					titleView.setText(title);
					subtitleView.setText(subtitle);



					// The switch is on when customPttButtonDetectionType is 0; row 39 uses the
					// value 1 for its switch.
					if(AppSettings.getInstance(activity).customPttButtonDetectionType == 0)
					{
						switchView.setActivated(true);
					}
					else
					{
						switchView.setActivated(false);
					}

					// The key code comes from this row's tag and is shown only while row 26 has
					// state 1; a tag of "24" shows "24", a null tag leaves the text as inflated,
					// and any other state clears it.
					if(((SettingItem)mItems.get(26)).state == 1)
					{
						String custom_key_code = ((SettingItem) (items.get(position))).tag;
						if(custom_key_code != null)
						{
							// "-1" means no key has been assigned yet
							if(custom_key_code.equals("-1"))
								keyTxtView.setText("");
							else
								keyTxtView.setText(custom_key_code);
						}
					}
					else
					{
						keyTxtView.setText("");
					}

					// The detection area gets SettingsClickListener2 code 2 only when pttKeycode
					// in the app config is blank; a set key code disables and dims the row without
					// a listener.
					String press = RootActivity.appConfig.pttKeycode;

					if (press == null || press.trim().equals(""))
					{
						ret.setEnabled(true);
						ret.setAlpha(1f);
						detectButtonLayout.setOnClickListener(new SettingsClickListener2(this,2));
					}
					else
					{
						ret.setEnabled(false);
						ret.setAlpha(0.5f);
					}
				}
				else
				{
					ret = inflater.inflate(R.layout.custom_empty_cell, parent, false);
				}
			}
			break;

			// Switch row tied to the external button mode: usable only for VOLUME_DOWN or
			// VOLUME_UP.
			case 28:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);

				((TextView) ret.findViewById(R.id.share_my_location_txt)).setText(title);
				((TextView) ret.findViewById(R.id.share_my_location_explain)).setText(subtitle);

				if(mPref.externalButtonType == KeyMode.VOLUME_DOWN ||
						mPref.externalButtonType == KeyMode.VOLUME_UP)
				{
					ret.setEnabled(true);
					((TextView) ret.findViewById(R.id.share_my_location_txt)).setAlpha(1f);
					((ImageView) ret.findViewById(R.id.location_switch_button)).setAlpha(1f);
				}
				else
				{
					ret.setEnabled(false);
					((TextView) ret.findViewById(R.id.share_my_location_txt)).setAlpha(0.5f);
					((ImageView) ret.findViewById(R.id.location_switch_button)).setAlpha(0.5f);

					// For any other mode the preference is cleared in memory and stored as false
					// each time the row is drawn, and because this runs before the switch is set
					// the switch always shows off in that case.
					mPref.useLastPttPlayButtonWhenMediaPlayingCustomButton = false;
					mPref.putBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_MEDIA_PLAYING_CUSTOM_BUTTON", Boolean.FALSE);
				}

				((ImageView) ret.findViewById(R.id.location_switch_button)).setActivated(mPref.useLastPttPlayButtonWhenMediaPlayingCustomButton);

				// The click listener, code 3, is attached whether or not the row is enabled.
				ret.setOnClickListener(new SettingsClickListener2(this,3));
			}
			break;
			// Switch row for useLastPttPlayButtonWhenScreenOffCustomButton with
			// SettingsClickListener2 code 4.
			case 29:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);

				((TextView) ret.findViewById(R.id.share_my_location_txt)).setText(title);
				((TextView) ret.findViewById(R.id.share_my_location_explain)).setText(subtitle);
				((ImageView) ret.findViewById(R.id.location_switch_button)).setActivated(mPref.useLastPttPlayButtonWhenScreenOffCustomButton);

				ret.setOnClickListener(new SettingsClickListener2(this,4));
			}
			break;
			// Earphone modes 31 to 33 act as one radio group: each is checked only when
			// useEarphoneType equals its own EarphoneButtonMode value, so at most one of the three
			// shows checked.
			case 31:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_push_to_talk_radio_button2, parent, false);

				TextView titleView = ((TextView) ret.findViewById(R.id.ptt_setting_title2));
				TextView subtitleView = ((TextView) ret.findViewById(R.id.ptt_sub_explain2));

				titleView.setText(title);
				subtitleView.setText(subtitle);

				mState = ((ImageView) ret.findViewById(R.id.ptt_setting_radio2));

				if (mPref.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_TOGGLE) {
					isChecked = true;
				}
				else
				{
					isChecked = false;
				}

				titleView.setActivated(isChecked);
				((ImageView) mState).setActivated(isChecked);

				// A non-blank earphoneMode in the app config disables and dims the row and leaves
				// it without a click listener; when blank the row gets code 5.
				String earphone = RootActivity.appConfig.earphoneMode;

				if(earphone == null || earphone.trim().equals(""))
				{
					ret.setOnClickListener(new SettingsClickListener2(this,5));
					ret.setEnabled(true);
					ret.setAlpha(1f);
				}
				else
				{
					ret.setEnabled(false);
					ret.setAlpha(0.5f);
				}

			}
			break;

			// Push-and-hold earphone mode; same lock rule as 31 with listener code 6.
			case 32:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_push_to_talk_radio_button2, parent, false);

				TextView titleView = ((TextView) ret.findViewById(R.id.ptt_setting_title2));
				TextView subtitleView = ((TextView) ret.findViewById(R.id.ptt_sub_explain2));

				titleView.setText(title);
				subtitleView.setText(subtitle);

				mState = ((ImageView) ret.findViewById(R.id.ptt_setting_radio2));

				if (mPref.useEarphoneType == EarphoneButtonMode.DEFAULT_EARPHONE_PUSH_AND_HOLD) {
					isChecked = true;
				}
				else
				{
					isChecked = false;
				}

				titleView.setActivated(isChecked);
				((ImageView) mState).setActivated(isChecked);

				String earphone = RootActivity.appConfig.earphoneMode;

				if(earphone == null || earphone.trim().equals(""))
				{
					ret.setOnClickListener(new SettingsClickListener2(this,6));
					ret.setEnabled(true);
					ret.setAlpha(1f);
				}
				else
				{
					ret.setEnabled(false);
					ret.setAlpha(0.5f);
				}

			}
			break;

			// Specific-earphone mode; same lock rule with listener code 7.
			case 33:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_push_to_talk_radio_button2, parent, false);

				TextView titleView = ((TextView) ret.findViewById(R.id.ptt_setting_title2));
				TextView subtitleView = ((TextView) ret.findViewById(R.id.ptt_sub_explain2));

				titleView.setText(title);
				subtitleView.setText(subtitle);

				mState = ((ImageView) ret.findViewById(R.id.ptt_setting_radio2));

				if (mPref.useEarphoneType == EarphoneButtonMode.SPECIFIC_EARPHONE) {
					isChecked = true;
				}
				else
				{
					isChecked = false;
				}

				titleView.setActivated(isChecked);
				((ImageView) mState).setActivated(isChecked);

				String earphone = RootActivity.appConfig.earphoneMode;

				if(earphone == null || earphone.trim().equals(""))
				{
					ret.setOnClickListener(new SettingsClickListener2(this,7));
					ret.setEnabled(true);
					ret.setAlpha(1f);
				}
				else
				{
					ret.setEnabled(false);
					ret.setAlpha(0.5f);
				}

			}
			break;

			// Switch row for useEarphoneWhenScreenOff with listener code 8; row 35 depends on it.
			case 34:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);

				((TextView) ret.findViewById(R.id.share_my_location_txt)).setText(title);
				((TextView) ret.findViewById(R.id.share_my_location_explain)).setText(subtitle);
				((ImageView) ret.findViewById(R.id.location_switch_button)).setActivated(mPref.useEarphoneWhenScreenOff);

				ret.setOnClickListener(new SettingsClickListener2(this,8));
			}
			break;
			// Switch row for forceObtainEarphoneMediaButton with listener code 9, attached before
			// the enabled state is known.
			case 35:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_setting_my_location_send, parent, false);

				((TextView) ret.findViewById(R.id.share_my_location_txt)).setText(title);
				((TextView) ret.findViewById(R.id.share_my_location_explain)).setText(subtitle);
				((ImageView) ret.findViewById(R.id.location_switch_button)).setActivated(mPref.forceObtainEarphoneMediaButton);

				ret.setOnClickListener(new SettingsClickListener2(this,9));

				// Usable only while useEarphoneWhenScreenOff is on; the texts and switch are
				// dimmed individually like row 8.
				ret.setEnabled(mPref.useEarphoneWhenScreenOff);

				if(ret.isEnabled())
				{
					((TextView) ret.findViewById(R.id.share_my_location_txt)).setAlpha(1f);
					((TextView) ret.findViewById(R.id.share_my_location_explain)).setAlpha(1f);
					((ImageView) ret.findViewById(R.id.location_switch_button)).setAlpha(1f);
				}

				else
				{
					((TextView) ret.findViewById(R.id.share_my_location_txt)).setAlpha(0.5f);
					((TextView) ret.findViewById(R.id.share_my_location_explain)).setAlpha(0.5f);
					((ImageView) ret.findViewById(R.id.location_switch_button)).setAlpha(0.5f);
				}
			}
			break;

			// SOS custom button row, built only when sosExternalButtonType is TargetMode.CUSTOM,
			// otherwise an empty cell keeps the slot.
			case 39:
			{
				if(mPref.sosExternalButtonType == TargetMode.CUSTOM)
				{
					String title = ((SettingItem) (items.get(position))).title;
					String subtitle = ((SettingItem) (items.get(position))).subtitle;
					ret = inflater.inflate(R.layout.custom_channel_setting_press_button, parent, false);

					LinearLayout detectButtonLayout = (LinearLayout)ret.findViewById(R.id.button_detect_layout);

					TextView titleView = ((TextView) ret.findViewById(R.id.auto_login_txt));
					TextView subtitleView = ((TextView) ret.findViewById(R.id.ptt_sub_explain3));
					TextView keyTxtView = ((TextView) ret.findViewById(R.id.ptt_selected_key));
					View switchView = (ImageView) ret.findViewById(R.id.auto_login_switch_button);

					titleView.setText(title);
					subtitleView.setText(subtitle);

					if(AppSettings.getInstance(activity).customPttButtonDetectionType == 1)
					{
						switchView.setActivated(true);
					}
					else
					{
						switchView.setActivated(false);
					}

					// Mirrors row 27: the tag's key code shows only while row 38 has state 1, and
					// "-1" shows as blank.
					if(((SettingItem) mItems.get(38)).state == 1)
					{
						String custom_key_code = ((SettingItem) (items.get(position))).tag;
						if(custom_key_code != null)
						{
							// "-1" means no key has been assigned yet
							if(custom_key_code.equals("-1"))
								keyTxtView.setText("");
							else
								keyTxtView.setText(custom_key_code);
						}
					}
					else
					{
						keyTxtView.setText("");
					}

					// The detection area gets SettingsClickListener2 code 0 only when sosKeycode
					// in the app config is blank; a set value disables and dims the row.
					String press = RootActivity.appConfig.sosKeycode;

					if (press == null || press.trim().equals(""))
					{
						ret.setEnabled(true);
						ret.setAlpha(1f);
						detectButtonLayout.setOnClickListener(new SettingsClickListener2(this,0));
					}
					else
					{
						ret.setEnabled(false);
						ret.setAlpha(0.5f);
					}
				}
				else
				{
					ret = inflater.inflate(R.layout.custom_empty_cell, parent, false);
				}
			}
			break;

			// SOS long-key switch from isUseSosLongKey; unlike the interception row it has no
			// app-config lock.
			case 40:
			{
				ret = inflater.inflate(R.layout.custom_my_account_auto_login, parent, false);
				((TextView) ret.findViewById(R.id.auto_login_txt)).setText(((SettingItem) (items.get(position))).title);

				View button1 = (ImageView) ret.findViewById(R.id.auto_login_switch_button);

				if(AppSettings.getInstance(activity).isUseSosLongKey)
				{
					button1.setActivated(true);
				}
				else
				{
					button1.setActivated(false);
				}
			}
			break;

			// USB status row: text only, with the second line taken from the AudioRouter in
			// mItemView.
			case 42:
			{
				String title = ((SettingItem) (items.get(position))).title;
				ret = inflater.inflate(R.layout.custom_other_setting_explain, parent, false);

				TextView titleView = ((TextView) ret.findViewById(R.id.other_setting_explain));
				TextView subTitleView = ((TextView) ret.findViewById(R.id.other_setting_option));

				titleView.setText(title);
				// A status of 0 shows the entry's subtitle; any other status shows the Connected
				// string.
				if(((AudioRouter) mItemView).getUSBDeviceStatus() == 0)
				{
					subTitleView.setText(((SettingItem) (items.get(position))).subtitle);
				}
				else
				{
					subTitleView.setText(activity.getResources().getString(R.string.Connected));
				}
			}
			break;
			// Radio-style USB serial row whose image is kept local and not stored in mState.
			case 43:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_setting_usb_serial, parent, false);

				TextView titleView = ((TextView) ret.findViewById(R.id.share_my_location_txt));
				TextView subtitleView = ((TextView) ret.findViewById(R.id.share_my_location_explain));

				View circleView = (ImageView) ret.findViewById(R.id.ptt_setting_radio);

				titleView.setText(title);
				subtitleView.setText(subtitle);
				if (((SettingItem) (items.get(position))).state == 1) {
					titleView.setActivated(true);
					circleView.setActivated(true);
				} else {
					titleView.setActivated(false);
					circleView.setActivated(false);
				}
			}
			break;
			// Same USB serial layout as 43, but this image is stored in mState.
			case 44:
			{
				String title = ((SettingItem) (items.get(position))).title;
				String subtitle = ((SettingItem) (items.get(position))).subtitle;
				ret = inflater.inflate(R.layout.custom_setting_usb_serial, parent, false);

				TextView titleView = ((TextView) ret.findViewById(R.id.share_my_location_txt));
				TextView subtitleView = ((TextView) ret.findViewById(R.id.share_my_location_explain));

				mState = ((ImageView) ret.findViewById(R.id.ptt_setting_radio));

				titleView.setText(title);
				subtitleView.setText(subtitle);

				if (((SettingItem) (items.get(position))).state == 1) {
					titleView.setActivated(true);
					((ImageView) mState).setActivated(true);
				} else {
					titleView.setActivated(false);
					((ImageView) mState).setActivated(false);
				}
			}
			break;
		}

		// Either a row inflated for this position or, for positions with no case, the convertView
		// passed in.
		return ret;
	}

}
