/*
 * Single click handler shared by many screens: the int type picks one action, and target and data
 * carry the objects that action casts and uses, so each type must be built with the matching pair.
 * The actions cover upgrade prompts, waking a channel member, file picking and upload limits,
 * password checks, numbers typed into settings dialogs, side-button modes, clearing talk history,
 * camera device lists and opening videos. Most settings actions write a field on the shared
 * AppSettings and persist it under a key, then dismiss the dialog and refresh the adapter. Types
 * with no case fall to the default, which starts target as an Intent from data as a Context.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.filepicker.ui.FilePickerActivity;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.embedded.ui.SettingActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.EmergencySettingActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareSettingActivity;
import com.lorletra.propttsdk.api.PTTClient;
import com.lorletra.propttsdk.utils.DLog;
import com.lorletra.propttsdk.utils.URLDecoder;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;

public final class ButtonClickListener implements View.OnClickListener {
	/**
	 * Action selector read by onClick; each value expects its own target and data types.
	 */
	public final int type;
	/**
	 * Main object the action works on, such as an adapter, activity, listener, view holder or
	 * service, cast per type.
	 */
	public final Object target;
	/**
	 * Extra input for the action, such as an EditText, File, member id, mode or list view, cast
	 * per type.
	 */
	public final Object data;

	public ButtonClickListener(int type, Object target, Object data) {
		this.type = type;
		this.target = target;
		this.data = data;
	}

	/**
	 * Builds the start-activity form: type 22 has no case, so onClick takes the default branch and
	 * starts the intent from the context.
	 */
	public ButtonClickListener(Context context, Intent intent) {
		this.type = 22;
		this.data = context;
		this.target = intent;
	}

	@Override
	public final void onClick(View view) {
		switch (this.type) {
			// Upgrade prompt, shown only when the given ImageView is visible.
			case 0: {
				VersionListAdapter2 versionAdapter = (VersionListAdapter2)this.target;
				Context context = versionAdapter.activity;
				if (((ImageView)this.data).getVisibility() == View.VISIBLE) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					View dialogView = versionAdapter.inflater.inflate(R.layout.em_custom_ok_cancel_dialog, null, false);
					// When maxValue is 1 the layout's own title and text are kept; otherwise the
					// upgrade title, message and OK label are set.
					if (versionAdapter.items.get(versionAdapter.selectedPosition).maxValue != 1) {
						((TextView)dialogView.findViewById(R.id.dialog_title)).setText(context.getString(R.string.Upgrade));
						String message = context.getString(R.string.UpgradeMessage);
						String message2 = context.getString(R.string.UpgradeMessage2);
						((TextView)dialogView.findViewById(R.id.dialog_content)).setText(message + "\n" + message2);
						((TextView)dialogView.findViewById(R.id.txt_delete_button)).setText(context.getString(R.string.OK));
					}

					JSONObject config = versionAdapter.preferences.serverConfig;
					String upgradeUrl = null;

					// A missing key throws JSONException, which leaves upgradeUrl null so the OK
					// button is disabled below.
					try {
						upgradeUrl = URLDecoder.decode(config.getString("UpgradeURL"));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// OK is usable only for a non-blank URL; otherwise it is disabled and drawn at
					// half opacity.
					if (upgradeUrl != null && !upgradeUrl.trim().equals("")) {
						((TextView)dialogView.findViewById(R.id.txt_delete_button)).setEnabled(true);
						((TextView)dialogView.findViewById(R.id.txt_delete_button)).setAlpha(1.0F);
					} else {
						((TextView)dialogView.findViewById(R.id.txt_delete_button)).setEnabled(false);
						((TextView)dialogView.findViewById(R.id.txt_delete_button)).setAlpha(0.5F);
					}

					dialogView.findViewById(R.id.txt_delete_button).setOnClickListener(new DialogClickListener(this, 0));
					dialogView.findViewById(R.id.txt_cancel_button).setOnClickListener(new DialogClickListener(this, 1));
					builder.setView(dialogView);
					// The shown dialog is kept on the adapter.
					versionAdapter.dialog = builder.show();
				}
				break;
			}
			// Asks the client to wake one member of the activity's current channel, shows a toast,
			// then closes and clears the member dialog.
			case 1: {
				int initialState = ChannelDetailActivity.INITIAL_STATE;
				PTTClient client = RootActivity.buddyStore;
				ChannelDetailActivity activity = (ChannelDetailActivity)((ListItemClickListener)this.target).host;
				int channelId = activity.channelId2;
				String memberId = (String)this.data;
				client.awakeChannelUser(channelId, memberId);
				DLog.log(activity.logTag, "sent awakeChannelUser =>  channel ID : " + activity.channelId2 + ", member ID : " + memberId);
				Toast.makeText(activity, activity.getString(R.string.AwakeChannelUserMessage), Toast.LENGTH_SHORT).show();
				AlertDialog memberDialog = activity.dialog;
				if (memberDialog != null) {
					memberDialog.dismiss();
					activity.dialog = null;
				}
				break;
			}
			case 2: {
				// The observer's target is the file adapter whose activity receives the picked
				// file.
				ChangeObserver observer = (ChangeObserver)this.data;
				// The position is read at click time, so it reflects where the holder is in the
				// list now.
				int adapterPosition = ((ItemViewHolder)this.target).getAdapterPosition();
				FileListAdapter fileAdapter = (FileListAdapter)observer.target;
				Object listener = fileAdapter.activity;
				// Posts only when the adapter has an activity; the task gets the file after 150 ms
				// on a Handler bound to the current thread's looper.
				if (listener != null) {
					File file = (File)fileAdapter.files.get(adapterPosition);
					(new Handler()).postDelayed(new TaskRunner((FilePickerActivity)listener, file, 24, false), 150L);
				}
				break;
			}
			case 3: {
				EmBaseActivity activity = (EmBaseActivity)this.target;
				String p = RootActivity.appConfig2.userSettingPassword;
				// The stored setting password is kept as its SHA-512 (ActivityActionListener 10/11), so
				// the entry is hashed before comparing. When no setting password is stored, no entry
				// matches.
				String typed = com.lorletra.propttsdk.utils.Util.sha512(((EditText)this.data).getText().toString());

				// A match opens settings; a mismatch shows a wrong-password dialog, closing any
				// earlier confirm dialog first.
				if (typed.equals(p)) {
					activity.dismissPopup();
					activity.startActivity(new Intent(activity.getApplicationContext(), SettingActivity.class));
				} else {
					AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
					View dialogView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.em_custom_next_version_dialog, null, false);
					((TextView)dialogView.findViewById(R.id.dialog_title)).setText(activity.getString(R.string.PasswordWrong));
					dialogView.findViewById(R.id.txt_ok).setOnClickListener(new ActionClickListener2(activity, 14));
					dialog.setView(dialogView);
					Dialog previous = activity.confirmDialog;
					if (previous != null) {
						previous.dismiss();
					}

					activity.confirmDialog = dialog.show();
				}
				break;
			}
			// Saves the typed text into emptyText and closes the confirm dialog.
			case 4: {
				RootActivity activity = (VideoShareActivity)this.target;
				activity.emptyText = ((EditText)this.data).getText().toString();
				Dialog dialog = activity.confirmDialog;
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
			// Saves a typed emergency check time, then switches the movement setting to direct
			// mode.
			case 5: {
				EmergencySettingActivity emergencySettingActivity = (EmergencySettingActivity)((ListItemClickListener)this.target).host;
				((InputMethodManager)emergencySettingActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				AppSettings preferences = RootActivity.appConfig2;
				// The text must parse as an int. Empty or non-numeric input is ignored and
				// nothing is saved. The field is set first and then
				// persisted under the same key.
				try {
					preferences.putIntPreference(preferences.emergencyCheckTime = Integer.parseInt(((EditText)this.data).getText().toString()), "KEY_EMERGENCY_CHECK_TIME");
				} catch (NumberFormatException e) {
					break;
				}
				// Reached only after a successful save: items 14 and 15 get states 0 and 1, and
				// the mode is stored as 1 under KEY_MAN_MOVEMENT_TYPE.
				view.setActivated(true);
				((SettingItem)emergencySettingActivity.settingItems.get(14)).state = 0;
				((SettingItem)emergencySettingActivity.settingItems.get(15)).state = 1;
				AppSettings movementPreferences = RootActivity.appConfig2;
				movementPreferences.manMovementType = SettingMode.DIRECT_SETTING;
				movementPreferences.putIntPreference(1, "KEY_MAN_MOVEMENT_TYPE");
				Dialog dialog = emergencySettingActivity.dialog;
				if (dialog != null) {
					dialog.dismiss();
				}

				emergencySettingActivity.settingAdapter.notifyDataSetChanged();
				break;
			}
			// Same steps as case 5 for the embedded emergency screen: input that fails to parse
			// ends the action with nothing saved or changed.
			case 6: {
				com.lorletra.proptt.embedded.ui.EmergencySettingActivity embeddedEmergencySettingActivity = (com.lorletra.proptt.embedded.ui.EmergencySettingActivity)((ListItemClickListener)this.target).host;
				((InputMethodManager)embeddedEmergencySettingActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				int defaultValue = com.lorletra.proptt.embedded.ui.EmergencySettingActivity.DEFAULT_VALUE;
				AppSettings preferences = RootActivity.appConfig2;
				try {
					preferences.putIntPreference(preferences.emergencyCheckTime = Integer.parseInt(((EditText)this.data).getText().toString()), "KEY_EMERGENCY_CHECK_TIME");
				} catch (NumberFormatException e) {
					break;
				}
				view.setActivated(true);
				((SettingItem)embeddedEmergencySettingActivity.items.get(14)).state = 0;
				((SettingItem)embeddedEmergencySettingActivity.items.get(15)).state = 1;
				AppSettings movementPreferences = RootActivity.appConfig2;
				movementPreferences.manMovementType = SettingMode.DIRECT_SETTING;
				movementPreferences.putIntPreference(1, "KEY_MAN_MOVEMENT_TYPE");
				Dialog dialog = embeddedEmergencySettingActivity.dialog;
				if (dialog != null) {
					dialog.dismiss();
				}

				embeddedEmergencySettingActivity.settingsAdapter.notifyDataSetChanged();
				break;
			}
			// Checks the picked file before returning it: empty files and files over a non-zero
			// limit get a dialog, and any other file is returned.
			case 7: {
				int initialState = FilePickerActivity.INITIAL_STATE;
				long limitSize = RootActivity.appConfig2.fileLimitSize;
				FilePickerActivity activity = (FilePickerActivity)this.target;
				File clickedFile = (File)this.data;
				DLog.log(activity.logTag, "handleFileClicked limitSize : " + limitSize + " clickedFile.length() : " + clickedFile.length());
				if (clickedFile.length() == 0L) {
					activity.showOkDialog(activity.getString(R.string.UploadZero), activity.getString(R.string.OK), null);
				} else if (limitSize != 0L && clickedFile.length() > limitSize) {
					String sizeText = Long.toString(RootActivity.appConfig2.fileLimitSize);
					String formattedSize = "0";

					try {
						double size = Double.parseDouble(sizeText);
						String[] units = new String[]{"bytes", "KB", "MB", "GB", "TB", "PB"};
						if (sizeText != "0") {
							// The unit index is the whole number of 1024 steps; for a limit of
							// 5242880 the log ratio is about 2.23, so the index is 2, and 5242880
							// / 1048576 formats as "5 MB".
							int unitIndex = (int)Math.floor(Math.log(size) / Math.log(1024.0D));
							formattedSize = (new DecimalFormat("#,###.##")).format(size / Math.pow(1024.0D, Math.floor(unitIndex)))
									+ " " + units[unitIndex];
						} else {
							formattedSize = "0 " + units[0];
						}
					} catch (Exception e) {
						e.getMessage();
					}

					String message = activity.getString(R.string.UploadLimit);
					String bracketedSize = "[" + formattedSize + "]";
					activity.showOkDialog(message + bracketedSize, activity.getString(R.string.OK), null);
				} else {
					String path = clickedFile.getPath();
					Long fileSize = clickedFile.length();
					Intent resultIntent = new Intent();
					resultIntent.putExtra("result_file_path", path);
					resultIntent.putExtra("result_file_size", fileSize);
					DLog.log(activity.logTag, "setResultAndFinish filePath : " + path + "<<<<<<<<<<<<<<<<<<<<<<<<<<<");
					// -1 is Activity.RESULT_OK; the extras carry the file path and its length in
					// bytes.
					activity.setResult(-1, resultIntent);
					activity.finish();
				}

				// Runs after every branch, so any open picker dialog is closed and cleared.
				AlertDialog fileDialog = activity.activeDialog;
				if (fileDialog != null) {
					fileDialog.dismiss();
					activity.activeDialog = null;
				}
				break;
			}
			// Acts only while the window's dragged flag is set: it opens the screen chosen below,
			// stops the service and sends message 0 to the UI handler.
			case 8: {
				FloatWindow floatWindow = (FloatWindow)this.target;
				if (floatWindow.dragged) {
					// In the embedded package the main screen opens only with a connected lock
					// helper and a non-null channel, otherwise the intro screen; any other package
					// opens main.
					if (floatWindow.getApplicationContext().getPackageName().equals("com.lorletra.proptt.embedded")) {
						if (floatWindow.lockHelper.connected) {
							ProPttChannelController channel = (ProPttChannelController)this.data;
							if (channel != null) {
								floatWindow.pendingIntent = new Intent("com.lorletra.proptt.embedded.main");
							} else {
								floatWindow.pendingIntent = new Intent("com.lorletra.proptt.embedded.intro");
							}
						} else {
							floatWindow.pendingIntent = new Intent("com.lorletra.proptt.embedded.intro");
						}
					} else {
						floatWindow.pendingIntent = new Intent("com.lorletra.proptt.main");
					}

					// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
					// context.
					floatWindow.pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					floatWindow.startActivity(floatWindow.pendingIntent);
					floatWindow.stopSelf();
					floatWindow.uiHandler.sendEmptyMessage(0);
				}
				break;
			}
			// Opens a member detail dialog unless profiles are switched off; a null flag counts as
			// on, and only the trimmed text "false" turns it off.
			case 9: {
				PttHistoryAdapter historyAdapter = (PttHistoryAdapter)this.target;
				String profileFlag = historyAdapter.imageCache.profileEnabled;
				if (profileFlag == null || !profileFlag.trim().equals("false")) {
					// The speaker record is looked up with the key held in data.
					Record record = (Record)historyAdapter.appState.channelSpeakers.get((String)this.data);
					FriendDetailDialog detailDialog = new FriendDetailDialog(historyAdapter.context, record);
					detailDialog.show();
				}
				break;
			}
			case 10: {
				PttHistoryAdapter historyAdapter = ((PTTHistoryActivity)this.target).historyAdapter;
				// Empties the on-screen list while holding the lock on cachedItems.
				synchronized(historyAdapter.cachedItems) {
					historyAdapter.dateHeader = null;
					historyAdapter.dbSize = 0;
					historyAdapter.liveCount = 0;
					historyAdapter.cachedItems.clear();
					historyAdapter.notifyDataSetChanged();
				}

				// Stops any running loader and blocks until it ends; any error here is ignored.
				try {
					Thread loaderThread = historyAdapter.loaderThread;
					if (loaderThread != null) {
						loaderThread.interrupt();
						historyAdapter.loaderThread.join();
					}
				} catch (Exception e) {
				}

				PTTHistoryActivity pttHistoryActivity = (PTTHistoryActivity)this.target;
				Object dbObject = this.data;
				try {
					ActiveChannel playback = RootActivity.appState.pendingState;
					// A channel controller or history store clears only that history, and pending
					// playback is dropped only if it belongs to that channel; null data wipes all
					// account history and any pending playback.
					if (dbObject != null) {
						if (dbObject instanceof ProPttChannelController) {
							ProPttChannelController controller = (ProPttChannelController)dbObject;
							controller.clearHistory();
							if (playback != null && playback.channel.getChannelId() == controller.getChannelId()) {
								RootActivity.appState.pendingState = null;
							}
						} else {
							PttHistoryStore store = (PttHistoryStore)dbObject;
							store.clearHistory();
							if (playback != null && playback.channel.currentUserId.equals(store.channelId)) {
								RootActivity.appState.pendingState = null;
							}
						}

						pttHistoryActivity.reloadPTTHistory(-1, dbObject);
					} else {
						PttDatabase.getInstance(pttHistoryActivity).clearAccountData();
						pttHistoryActivity.reloadAllPTTHistory(-1);
						if (playback != null) {
							RootActivity.appState.pendingState = null;
						}
					}

					pttHistoryActivity.updateHeaderState();
				} catch (Exception e) {
					e.printStackTrace();
				}

				AlertDialog extraDialog = ((PTTHistoryActivity)this.target).extraDialog;
				if (extraDialog != null) {
					extraDialog.dismiss();
					((PTTHistoryActivity)this.target).extraDialog = null;
				}
				break;
			}
			// Toggles the last-PTT-play button option: OFF turns it on with a free key, and any
			// other mode turns it off.
			case 11: {
				SideButtonMode mode = (SideButtonMode)this.data;
				SideButtonMode offMode = SideButtonMode.OFF;
				HistorySizeAdapter sizeAdapter = (HistorySizeAdapter)this.target;
				AppSettings prts = sizeAdapter.settings;
				if (mode == offMode) {
					prts.setLastPttPlayButtonType(SideButtonMode.NONE);
					sizeAdapter.items = sizeAdapter.fullItems;
					KeyMode extBtn = prts.externalButtonType;
					int customVideoShareKey = prts.videoShareButtonValue;
					int customKeyPre = prts.customChannelPreviousButtonValue;
					int customKeyNext = prts.customChannelNextButtonValue;
					int customSos = prts.customSosButtonValue;
					// 24 and 25 are the Android volume up and down key codes. Volume up is chosen
					// if neither the external button mode nor any custom key uses it, then volume
					// down, else a custom key. With external mode VOLUME_UP and no custom key on
					// 25, VOLUME_DOWN is chosen.
					if (extBtn != KeyMode.VOLUME_UP && customVideoShareKey != 24 && customKeyPre != 24 && customKeyNext != 24 && customSos != 24) {
						prts.setLastPttPlayButtonType(SideButtonMode.VOLUME_UP);
					} else if (extBtn != KeyMode.VOLUME_DOWN && customVideoShareKey != 25 && customKeyPre != 25 && customKeyNext != 25 && customSos != 25) {
						prts.setLastPttPlayButtonType(SideButtonMode.VOLUME_DOWN);
					} else {
						prts.setLastPttPlayButtonType(SideButtonMode.CUSTOM);
					}
				} else {
					// Turning off resets the button value to -1, clears both related options,
					// persists the screen-off one and shows the reduced item list.
					prts.setLastPttPlayButtonType(offMode);
					prts.setLastPttPlayButtonValue(-1);
					prts.setUseLastPttPlayButtonWhenMediaPlayingCustomButton(false);
					prts.useLastPttPlayButtonWhenScreenOff = false;
					prts.putBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_SCREEN_OFF", Boolean.FALSE);
					sizeAdapter.items = sizeAdapter.offItems;
				}

				sizeAdapter.notifyDataSetChanged();
				break;
			}
			// Same toggle as case 11 for the push-to-talk record settings adapter, with its own
			// full and off item lists.
			case 12: {
				SideButtonMode mode = (SideButtonMode)this.data;
				SideButtonMode offMode = SideButtonMode.OFF;
				PushToTalkRecordSettingAdapter recordAdapter = (PushToTalkRecordSettingAdapter)this.target;
				AppSettings prts = recordAdapter.settings;
				if (mode == offMode) {
					prts.setLastPttPlayButtonType(SideButtonMode.NONE);
					recordAdapter.items = recordAdapter.allItems;
					KeyMode buttonMode = prts.externalButtonType;
					int customVideoShareKey = prts.videoShareButtonValue;
					int customKeyPre = prts.customChannelPreviousButtonValue;
					int customKeyNext = prts.customChannelNextButtonValue;
					int customSos = prts.customSosButtonValue;
					if (buttonMode != KeyMode.VOLUME_UP && customVideoShareKey != 24 && customKeyPre != 24 && customKeyNext != 24 && customSos != 24) {
						prts.setLastPttPlayButtonType(SideButtonMode.VOLUME_UP);
					} else if (buttonMode != KeyMode.VOLUME_DOWN && customVideoShareKey != 25 && customKeyPre != 25 && customKeyNext != 25 && customSos != 25) {
						prts.setLastPttPlayButtonType(SideButtonMode.VOLUME_DOWN);
					} else {
						prts.setLastPttPlayButtonType(SideButtonMode.CUSTOM);
					}
				} else {
					prts.setLastPttPlayButtonType(offMode);
					prts.setLastPttPlayButtonValue(-1);
					prts.setUseLastPttPlayButtonWhenMediaPlayingCustomButton(false);
					prts.useLastPttPlayButtonWhenScreenOff = false;
					prts.putBooleanPreference("KEY_USE_LAST_PTT_PLAY_BUTTON_WHEN_SCREEN_OFF", Boolean.FALSE);
					recordAdapter.items = recordAdapter.lastPlayOffItems;
				}

				recordAdapter.notifyDataSetChanged();
				break;
			}
			// Saves a typed history storage size, closes the dialog and refreshes the list.
			case 13: {
				HistorySizeAdapter sizeAdapter = ((SettingsClickListener3)this.target).adapter;
				((InputMethodManager)sizeAdapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				AppSettings preferences = sizeAdapter.settings;
				// The text must parse as an int, or the click is ignored and the
				// size is not saved.
				try {
					preferences.putIntPreference(preferences.pttHistoryStorageSize = Integer.parseInt(((EditText)this.data).getText().toString()),
							"KEY_PTT_HISTORY_STORAGE_SIZE");
				} catch (NumberFormatException e) {
					break;
				}
				Dialog dialog = sizeAdapter.dialog;
				if (dialog != null) {
					dialog.dismiss();
				}

				sizeAdapter.notifyDataSetChanged();
				break;
			}
			// Same as case 13 for the record settings adapter, whose dialog is held in
			// configStore.
			case 14: {
				PushToTalkRecordSettingAdapter recordAdapter = ((SettingClickListener)this.target).adapter;
				((InputMethodManager)recordAdapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				AppSettings preferences = recordAdapter.settings;
				try {
					preferences.putIntPreference(preferences.pttHistoryStorageSize = Integer.parseInt(((EditText)this.data).getText().toString()),
							"KEY_PTT_HISTORY_STORAGE_SIZE");
				} catch (NumberFormatException e) {
					break;
				}
				AlertDialog dialog = recordAdapter.configStore;
				if (dialog != null) {
					dialog.dismiss();
				}

				recordAdapter.notifyDataSetChanged();
				break;
			}
			// Same as case 4 on a RootActivity: stores the typed text and closes the confirm
			// dialog.
			case 15: {
				RootActivity rootActivity = (RootActivity)this.target;
				rootActivity.emptyText = ((EditText)this.data).getText().toString();
				Dialog dialog = rootActivity.confirmDialog;
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			}
			// Saves a typed capacity limit; only after a successful parse is the dialog closed and
			// the subtitle of item 15 set to the raw text, so "007" is saved as 7 but shown as
			// "007".
			case 17: {
				VideoShareSettingActivity settingActivity = (VideoShareSettingActivity)this.target;
				((InputMethodManager)settingActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				AppSettings preferences = RootActivity.appConfig2;
				EditText input = (EditText)this.data;
				try {
					preferences.putIntPreference(preferences.capacityLimitSize = Integer.parseInt(input.getText().toString()), "KEY_CAPACITY_LIMIT_SIZE");
				} catch (NumberFormatException e) {
					break;
				}
				AlertDialog storageHelper = settingActivity.storageHelper;
				if (storageHelper != null) {
					storageHelper.dismiss();
				}

				((SettingItem)settingActivity.settingItems.get(15)).subtitle = input.getText().toString();
				settingActivity.settingAdapter.notifyDataSetChanged();
				break;
			}
			// Embedded version of case 17, which writes the subtitle of item 14 instead.
			case 18: {
				com.lorletra.proptt.embedded.ui.VideoShareSettingActivity settingActivity = (com.lorletra.proptt.embedded.ui.VideoShareSettingActivity)this.target;
				((InputMethodManager)settingActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				int defaultIndex = com.lorletra.proptt.embedded.ui.VideoShareSettingActivity.defaultIndex;
				AppSettings preferences = RootActivity.appConfig2;
				EditText input = (EditText)this.data;
				try {
					preferences.putIntPreference(preferences.capacityLimitSize = Integer.parseInt(input.getText().toString()), "KEY_CAPACITY_LIMIT_SIZE");
				} catch (NumberFormatException e) {
					break;
				}
				AlertDialog settingsHolder = settingActivity.settingsHolder;
				if (settingsHolder != null) {
					settingsHolder.dismiss();
				}

				((SettingItem)settingActivity.settingItems.get(14)).subtitle = input.getText().toString();
				settingActivity.adapter.notifyDataSetChanged();
				break;
			}
			// Rebuilds the device spinner from a fresh device list; when any device is found, the
			// list scrolls to its last item and refreshes.
			case 19: {
				SettingsListAdapter2 listAdapter = (SettingsListAdapter2)this.target;
				UsbCameraController deviceProvider = listAdapter.deviceProvider;
				MultiViewListAdapter deviceAdapter = new MultiViewListAdapter(listAdapter.activity, deviceProvider.findDevices());
				listAdapter.deviceSpinner.setAdapter(deviceAdapter);
				if (deviceProvider.findDevices().size() > 0) {
					((ListView)this.data).smoothScrollToPosition(listAdapter.items.size() - 1);
					listAdapter.notifyDataSetChanged();
				}
				break;
			}
			// Same as case 19 for the video share settings adapter.
			case 20: {
				VideoShareSettingAdapter settingAdapter = (VideoShareSettingAdapter)this.target;
				UsbCameraController deviceManager = settingAdapter.deviceManager;
				MultiViewListAdapter multiViewAdapter = new MultiViewListAdapter(settingAdapter.activity, deviceManager.findDevices());
				settingAdapter.deviceSpinner.setAdapter(multiViewAdapter);
				if (deviceManager.findDevices().size() > 0) {
					((ListView)this.data).smoothScrollToPosition(settingAdapter.items.size() - 1);
					settingAdapter.notifyDataSetChanged();
				}
				break;
			}
			// Opens an existing video file in a viewer through a FileProvider content URI; a
			// missing file does nothing.
			case 21: {
				RootActivity rootActivity = (RootActivity)((VideoUploadListAdapter)this.target).context;
				String str = (String)this.data;
				File videoFile = new File(str);
				if (videoFile.exists()) {
					Intent viewIntent = new Intent("android.intent.action.VIEW");
					Uri videoUri = FileProvider.getUriForFile(rootActivity, "com.lorletra.proptt.fileprovider", new File(str));
					viewIntent.setDataAndType(videoUri, "video/*");
					viewIntent.putExtra("output", videoUri);
					// FLAG_GRANT_READ_URI_PERMISSION lets the viewer app read the content URI.
					viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					rootActivity.startActivity(viewIntent);
				}
				break;
			}
			// Handles type 22 and any other type without a case; an intent that no activity can
			// handle is logged rather than thrown.
			default:
				try {
					((Context)this.data).startActivity((Intent)this.target);
				} catch (ActivityNotFoundException e) {
					Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
				}
		}

	}

	/**
	 * Builds the type 9 profile-detail listener, with the adapter as target and the speaker key as
	 * data.
	 */
	public ButtonClickListener(PttHistoryAdapter adapter, String key, ProPttChannelController channel) {
		this.type = 9;
		this.target = adapter;
		this.data = key;
	}

}
