/*
 * Runnable that runs one PTTService job chosen by mode, with arg as its only parameter. Mode 0
 * saves arg under KEY_BLUETOOTH. Modes 1 and 2 act on records dated before a cutoff arg hours ago:
 * mode 1 through audioFocus.deleteWhere, and mode 2 by collecting the matching media paths from
 * the ptt table, calling scrubColumn on six columns and passing the paths to deleteBefore. Mode 3
 * and the default mode rebuild the channel lists from the repository and either rejoin the
 * foreground channel or move to a neighbour, joining and announcing it.
 */
package unnamed;

import android.database.Cursor;
import android.util.SparseArray;

import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class PttTask implements Runnable {

	public final int mode;
	public final PTTService service;
	/**
	 * arg is a preference value in mode 0, an age in hours in modes 1 and 2, and a direction in
	 * the rest: 0 for the previous channel, 1 for the next, any other value picks no neighbour.
	 */
	public final int arg;

	public PttTask(PTTService service, int arg, int mode) {
		this.mode = mode;
		this.service = service;
		this.arg = arg;
	}

	@Override
	public final void run() {
		int mode = this.mode;
		PTTService service = this.service;
		int arg = this.arg;
		switch (mode) {
			case 0:
				// putIntPref takes the value first and the key second.
				service.repository.putIntPref(arg, "KEY_BLUETOOTH");
				return;
			case 1:
				// Both tests together reduce to arg > 0, so zero or negative hours do nothing.
				if (arg != 0 && arg > 0) {
					DateFormat format = DateFormats.getUtcTimestampFormat();
					String loginAction = PTTService.loginIntentAction;
					Date time;
					try {
						Calendar calendar = Calendar.getInstance();
						// Subtracting hours rolls the date back as needed: arg 30 at 10:00 gives
						// 04:00 on the previous day.
						calendar.add(Calendar.HOUR_OF_DAY, -arg);
						time = calendar.getTime();
					} catch (Exception exception) {
						exception.printStackTrace();
						time = null;
					}
					// The clause compares KEY_DATE as text, so it selects older rows only if the
					// getUtcTimestampFormat strings sort in time order.
					String where = MiscUtils.concat3("KEY_DATE<'", format.format(time), "'");
					service.audioFocus.deleteWhere(where, true);
				}
				return;
			case 2: {
				// The service's shared pendingLocks list is cleared and refilled with media paths
				// here, then handed to deleteBefore.
				ArrayList pendingLocks = service.pendingLocks;
				if (arg != 0 && arg > 0) {
					DateFormat format = DateFormats.getUtcTimestampFormat();
					String loginAction = PTTService.loginIntentAction;
					Date time;
					try {
						Calendar calendar = Calendar.getInstance();
						calendar.add(Calendar.HOUR_OF_DAY, -arg);
						time = calendar.getTime();
					} catch (Exception e) {
						e.printStackTrace();
						time = null;
					}
					String timestamp = format.format(time);
					PttRepository repository = service.repository;
					String serverAddress = repository.serverUrl;
					String account = repository.userAccount.title;
					try {
						Locale locale = Locale.ENGLISH;
						// Single quotes in server address and account are doubled for the SQL
						// literal, so a'b becomes a''b. The rows match the same server, account
						// and cutoff as the selection passed to deleteBefore below.
						String query = "SELECT KEY_MEDIA_PATH FROM ptt WHERE KEY_SERVER_ADDRESS = '"
								+ String.valueOf(serverAddress).replace("'", "''")
								+ "' AND KEY_ACCOUNT = '" + String.valueOf(account).replace("'", "''")
								+ "' AND KEY_DATE < '" + timestamp + "'";
						Cursor cursor = service.activeGroup.safeRawQuery(query);
						// The clear comes after a successful query; if safeRawQuery throws, the
						// catch below skips it and deleteBefore receives whatever pendingLocks
						// held before.
						pendingLocks.clear();
						if (cursor.getCount() > 0) {
							cursor.moveToFirst();
							// The loop runs getCount times and moves the cursor at the end of each
							// pass; a path that can't be read is logged as null and not added.
							for (int row = 0; row < cursor.getCount(); row++) {
								String mediaPath;
								try {
									mediaPath = cursor.getString(0);
								} catch (IllegalStateException e) {
									e.getStackTrace();
									mediaPath = null;
								}
								DLog.log("PTTService", "cursor.getString : " + row + " : " + mediaPath);
								if (mediaPath != null) {
									pendingLocks.add(mediaPath);
								}
								cursor.moveToNext();
							}
						}
						cursor.close();
					} catch (Exception e1) {
						e1.getStackTrace();
					}
					// The paths are read above, before KEY_MEDIA_PATH is handed to scrubColumn, so
					// the file list reflects the column as it was before these calls.
					service.activeGroup.scrubColumn("KEY_USERID", serverAddress, account, service.repository, timestamp);
					service.activeGroup.scrubColumn("KEY_USERNAME", serverAddress, account, service.repository, timestamp);
					service.activeGroup.scrubColumn("KEY_LOCATION", serverAddress, account, service.repository, timestamp);
					service.activeGroup.scrubColumn("KEY_MEDIA_PATH", serverAddress, account, service.repository, timestamp);
					service.activeGroup.scrubColumn("KEY_CHANNEL_NAME", serverAddress, account, service.repository, timestamp);
					service.activeGroup.scrubColumn("KEY_CHANNEL_ID_11", serverAddress, account, service.repository, timestamp);
					// Server, account and cutoff go in the same order as the query's WHERE clause,
					// read again from service.repository.
					String[] selection = new String[3];
					PttRepository current = service.repository;
					selection[0] = current.serverUrl;
					selection[1] = current.userAccount.title;
					selection[2] = timestamp;
					service.activeGroup.deleteBefore(pendingLocks, selection);
				}
				return;
			}
			case 3: {
				PttRepository repository = service.repository;
				ProPttChannelController foregroundChannel = repository.foregroundChannel;
				SparseArray channels = repository.oneToOneChannels;
				ArrayList channelList = new ArrayList<>();
				ArrayList oneToOneChannels = new ArrayList<>();
				// Type "1" channels go to oneToOneChannels. Others go to channelList, where a
				// channel other than the foreground is kept only when its lockLevel is not -1 and
				// it is not connected, or its lockLevel is -1 and its type is not "S". Example: an
				// "S" channel at -1 is dropped, a connected "G" channel at 2 is dropped, and any
				// "P" channel also needs accountType 2.
				for (int index = 0; index < channels.size(); index++) {
					ProPttChannelController channel = (ProPttChannelController) channels.valueAt(index);
					String type = channel.getType();
					if (channel.getType().equals("1")) {
						oneToOneChannels.add(channel);
					} else {
						if (channel != foregroundChannel) {
							int lockLevel = channel.lockLevel;
							if ((lockLevel == -1 || channel.connected) && (lockLevel != -1 || type.equals("S"))) {
								continue;
							}
						}
						if (!channel.getType().equals("P") || service.repository.userAccount.accountType == 2) {
							channelList.add(channel);
						}
					}
				}
				// With voxSensitivity trimmed to "false" and a one-to-one foreground, arg is
				// ignored: control goes to the channel the repository returns for 0, or, when that
				// is null, to the first eligible channel in channelList, which is then stored
				// under key 0.
				String voxSensitivity = service.preferences.voxSensitivity;
				if (voxSensitivity != null && voxSensitivity.trim().equals("false")
						&& foregroundChannel != null && foregroundChannel.getType().equals("1")) {
					ProPttChannelController channel2 = service.repository.getChannel(0);
					if (channel2 != null) {
						channel2.setForeground(true);
						service.repository.setForegroundChannel(channel2);
						// notifyChannelState gets -1 and a null third argument in every call in
						// this method.
						service.notifyChannelState(-1, channel2, null);
						channel2.lockHeld = true;
						channel2.join();
						service.speakChannelName(channel2.getChannelNo());
					} else {
						for (int index = 0; index < channelList.size(); index++) {
							ProPttChannelController channel = (ProPttChannelController) channelList.get(index);
							if (channel != null) {
								String value = channel.getType();
								// Eligible means S, C or G with speakerEnabled, or F or P whatever
								// speakerEnabled is, since && binds tighter than ||.
								if ((value.equals("S") || value.equals("C") || value.equals("G")) && channel.speakerEnabled
										|| value.equals("F") || value.equals("P")) {
									channel.lockHeld = true;
									service.repository.putChannel(0, channel);
									channel.setForeground(true);
									service.repository.setForegroundChannel(channel);
									service.notifyChannelState(-1, channel, null);
									channel.join();
									service.speakChannelName(channel.getChannelNo());
									return;
								}
							}
						}
					}
				} else if (foregroundChannel != null && service.repository.foregroundChannel.lockLevel != -1) {
					if (foregroundChannel.getType().equals("1")) {
						ProPttChannelController candidate = null;
						for (int index = 0; index < oneToOneChannels.size(); index++) {
							// equals finds the foreground's index; a disconnected foreground is
							// rejoined and announced, a connected one moves by arg.
							if (((ProPttChannelController) oneToOneChannels.get(index)).equals(foregroundChannel)) {
								if (!foregroundChannel.connected) {
									foregroundChannel.join();
									service.repository.setForegroundChannel(foregroundChannel);
									service.notifyChannelState(-1, foregroundChannel, null);
									// One-to-one channels are announced by display name through
									// speakText2, group channels by number through
									// speakChannelName.
									service.speakText2(foregroundChannel.getChannelDisplayName());
								} else {
									// arg 0 moves to the previous channel, arg 1 to the next one
									if (arg == 0) {
										// Example with three entries: at index 2, arg 1 gives
										// forward 3, which wraps to index 0; at index 1, arg 0
										// takes index 0; at index 0, arg 0 takes whatever
										// TextSizeUtil.getElement returns for 1.
										if (index > 0) {
											candidate = (ProPttChannelController) oneToOneChannels.get(index - 1);
										} else {
											candidate = (ProPttChannelController) TextSizeUtil.getElement(oneToOneChannels, 1);
										}
									} else if (arg == 1) {
										int forward = index + 1;
										if (forward >= oneToOneChannels.size()) {
											candidate = (ProPttChannelController) oneToOneChannels.get(0);
										} else {
											candidate = (ProPttChannelController) oneToOneChannels.get(forward);
										}
									}
									// A one-entry list wraps back to the foreground itself, and
									// this test then leaves everything as it is.
									if (candidate != null && candidate != foregroundChannel) {
										candidate.lockHeld = true;
										// The new channel is stored under the key given by the
										// foreground's lockLevel.
										service.repository.putChannel(foregroundChannel.lockLevel, candidate);
										candidate.setForeground(true);
										candidate.join();
										service.repository.setForegroundChannel(candidate);
										service.notifyChannelState(-1, candidate, null);
										service.speakText2(candidate.getChannelDisplayName());
										return;
									}
								}
							}
						}
					} else {
						// Group channels follow the same steps but announce by channel number and
						// must pass the eligibility test.
						ProPttChannelController candidate = null;
						for (int index = 0; index < channelList.size(); index++) {
							if (((ProPttChannelController) channelList.get(index)).equals(foregroundChannel)) {
								if (!foregroundChannel.connected) {
									foregroundChannel.join();
									service.repository.setForegroundChannel(foregroundChannel);
									service.notifyChannelState(-1, foregroundChannel, null);
									service.speakChannelName(foregroundChannel.getChannelNo());
								} else {
									if (arg == 0) {
										if (index > 0) {
											candidate = (ProPttChannelController) channelList.get(index - 1);
										} else {
											candidate = (ProPttChannelController) TextSizeUtil.getElement(channelList, 1);
										}
									} else if (arg == 1) {
										int forward = index + 1;
										if (forward >= channelList.size()) {
											candidate = (ProPttChannelController) channelList.get(0);
										} else {
											candidate = (ProPttChannelController) channelList.get(forward);
										}
									}
									// An ineligible neighbour leaves the foreground as it is,
									// without trying further ones; in a one-entry list the
									// neighbour is the foreground itself, which is stored and
									// joined again if eligible.
									if (candidate != null) {
										String value = candidate.getType();
										if ((value.equals("S") || value.equals("C") || value.equals("G")) && candidate.speakerEnabled
												|| value.equals("F") || value.equals("P")) {
											candidate.lockHeld = true;
											service.repository.putChannel(foregroundChannel.lockLevel, candidate);
											candidate.setForeground(true);
											candidate.join();
											service.repository.setForegroundChannel(candidate);
											service.notifyChannelState(-1, candidate, null);
											service.speakChannelName(candidate.getChannelNo());
											return;
										}
									}
								}
							}
						}
					}
				} else {
					// With no foreground, or a foreground at lockLevel -1, the first eligible
					// channel in channelList is stored under key 0 and joined.
					for (int index = 0; index < channelList.size(); index++) {
						ProPttChannelController channel = (ProPttChannelController) channelList.get(index);
						if (channel != null) {
							String value = channel.getType();
							if ((value.equals("S") || value.equals("C") || value.equals("G")) && channel.speakerEnabled
									|| value.equals("F") || value.equals("P")) {
								channel.lockHeld = true;
								service.repository.putChannel(0, channel);
								channel.setForeground(true);
								service.repository.setForegroundChannel(channel);
								service.notifyChannelState(-1, channel, null);
								channel.join();
								service.speakChannelName(channel.getChannelNo());
								return;
							}
						}
					}
				}
				return;
			}
			// Same flow as mode 3 with these differences: the filter keeps connected channels, the
			// key-0 channel in the vox path is joined without setting lockHeld, join follows
			// setForegroundChannel and notifyChannelState, and a group neighbour is removed from
			// its own key before taking the foreground's.
			default: {
				PttRepository repository = service.repository;
				ProPttChannelController foregroundChannel = repository.foregroundChannel;
				SparseArray channels = repository.oneToOneChannels;
				ArrayList channelList = new ArrayList<>();
				ArrayList oneToOneChannels = new ArrayList<>();
				for (int index = 0; index < channels.size(); index++) {
					ProPttChannelController channel3 = (ProPttChannelController) channels.valueAt(index);
					String type2 = channel3.getType();
					if (channel3.getType().equals("1")) {
						oneToOneChannels.add(channel3);
					} else {
						if (channel3 != foregroundChannel) {
							int lockLevel = channel3.lockLevel;
							// Only a non-foreground "S" channel with lockLevel -1 is dropped,
							// since lockLevel != -1 is false once the first test holds; connected
							// channels stay in the list.
							if (lockLevel == -1 && (lockLevel != -1 || type2.equals("S"))) {
								continue;
							}
						}
						if (!channel3.getType().equals("P") || service.repository.userAccount.accountType == 2) {
							channelList.add(channel3);
						}
					}
				}
				String voxSensitivity = service.preferences.voxSensitivity;
				if (voxSensitivity != null && voxSensitivity.trim().equals("false")
						&& foregroundChannel != null && foregroundChannel.getType().equals("1")) {
					ProPttChannelController channel2 = service.repository.getChannel(0);
					if (channel2 != null) {
						channel2.setForeground(true);
						service.repository.setForegroundChannel(channel2);
						service.notifyChannelState(-1, channel2, null);
						channel2.join();
						service.speakChannelName(channel2.getChannelNo());
					} else {
						for (int index = 0; index < channelList.size(); index++) {
							ProPttChannelController channel = (ProPttChannelController) channelList.get(index);
							if (channel != null) {
								String type3 = channel.getType();
								if ((type3.equals("S") || type3.equals("C") || type3.equals("G")) && channel.speakerEnabled
										|| type3.equals("F") || type3.equals("P")) {
									channel.lockHeld = true;
									service.repository.putChannel(0, channel);
									channel.setForeground(true);
									service.repository.setForegroundChannel(channel);
									service.notifyChannelState(-1, channel, null);
									channel.join();
									service.speakChannelName(channel.getChannelNo());
									return;
								}
							}
						}
					}
				} else if (foregroundChannel != null && service.repository.foregroundChannel.lockLevel != -1) {
					if (foregroundChannel.getType().equals("1")) {
						ProPttChannelController candidate = null;
						for (int index = 0; index < oneToOneChannels.size(); index++) {
							if (((ProPttChannelController) oneToOneChannels.get(index)).equals(foregroundChannel)) {
								if (!foregroundChannel.connected) {
									foregroundChannel.join();
									service.repository.setForegroundChannel(foregroundChannel);
									service.notifyChannelState(-1, foregroundChannel, null);
									service.speakText2(foregroundChannel.getChannelDisplayName());
								} else {
									if (arg == 0) {
										if (index > 0) {
											candidate = (ProPttChannelController) oneToOneChannels.get(index - 1);
										} else {
											candidate = (ProPttChannelController) TextSizeUtil.getElement(oneToOneChannels, 1);
										}
									} else if (arg == 1) {
										int forward = index + 1;
										if (forward >= oneToOneChannels.size()) {
											candidate = (ProPttChannelController) oneToOneChannels.get(0);
										} else {
											candidate = (ProPttChannelController) oneToOneChannels.get(forward);
										}
									}
									if (candidate != null && candidate != foregroundChannel) {
										candidate.lockHeld = true;
										service.repository.putChannel(foregroundChannel.lockLevel, candidate);
										candidate.setForeground(true);
										service.repository.setForegroundChannel(candidate);
										service.notifyChannelState(-1, candidate, null);
										candidate.join();
										service.speakText2(candidate.getChannelDisplayName());
										return;
									}
								}
							}
						}
					} else {
						ProPttChannelController candidate2 = null;
						for (int index = 0; index < channelList.size(); index++) {
							if (((ProPttChannelController) channelList.get(index)).equals(foregroundChannel)) {
								if (!foregroundChannel.connected) {
									foregroundChannel.join();
									service.repository.setForegroundChannel(foregroundChannel);
									service.notifyChannelState(-1, foregroundChannel, null);
									service.speakChannelName(foregroundChannel.getChannelNo());
								} else {
									if (arg == 0) {
										if (index > 0) {
											candidate2 = (ProPttChannelController) channelList.get(index - 1);
										} else {
											candidate2 = (ProPttChannelController) TextSizeUtil.getElement(channelList, 1);
										}
									} else if (arg == 1) {
										int forward = index + 1;
										if (forward >= channelList.size()) {
											candidate2 = (ProPttChannelController) channelList.get(0);
										} else {
											candidate2 = (ProPttChannelController) channelList.get(forward);
										}
									}
									if (candidate2 != null) {
										String value = candidate2.getType();
										if ((value.equals("S") || value.equals("C") || value.equals("G")) && candidate2.speakerEnabled
												|| value.equals("F") || value.equals("P")) {
											int currentLevel = foregroundChannel.lockLevel;
											int candidateLevel = candidate2.lockLevel;
											// Example: with the foreground at key 2 and the
											// neighbour stored at key 5, key 5 is removed and the
											// neighbour is put under key 2; a neighbour at -1, or
											// already at 2, is not removed.
											if (candidateLevel != -1 && candidateLevel != currentLevel) {
												service.repository.removeChannel(candidateLevel);
											}
											candidate2.lockHeld = true;
											service.repository.putChannel(foregroundChannel.lockLevel, candidate2);
											candidate2.setForeground(true);
											service.repository.setForegroundChannel(candidate2);
											service.notifyChannelState(-1, candidate2, null);
											candidate2.join();
											service.speakChannelName(candidate2.getChannelNo());
											return;
										}
									}
								}
							}
						}
					}
				} else {
					for (int index = 0; index < channelList.size(); index++) {
						ProPttChannelController channel = (ProPttChannelController) channelList.get(index);
						if (channel != null) {
							String type3 = channel.getType();
							if ((type3.equals("S") || type3.equals("C") || type3.equals("G")) && channel.speakerEnabled
									|| type3.equals("F") || type3.equals("P")) {
								channel.lockHeld = true;
								service.repository.putChannel(0, channel);
								channel.setForeground(true);
								service.repository.setForegroundChannel(channel);
								service.notifyChannelState(-1, channel, null);
								channel.join();
								service.speakChannelName(channel.getChannelNo());
								return;
							}
						}
					}
				}
				return;
			}
		}
	}
}
