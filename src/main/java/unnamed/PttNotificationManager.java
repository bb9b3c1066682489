/*
 * Turns push-to-talk events into Android notifications. Each show method builds a title and body
 * from a channel controller and a user name, registers the event and its data in notificationDatas
 * under a fixed notification id, then calls fireNotification. On Android 8 and up,
 * fireNotification hands its arguments to PTTService while the activity stack is foreground and
 * resumed. Otherwise it builds the notification in makeOreoNotification and posts it through
 * NotificationHelper; older versions build it inline. Both builders rebuild the shared RemoteViews
 * fields and read lock, last-PTT and pending-channel state from the static PttRepository, and
 * showPendingNotifications replays the registered events.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.broadcast.PTTBroadcastReceiver;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

public class PttNotificationManager 
{
	/**
	 * Static and shared by all code here; the constructor replaces it. fireNotification reads lock
	 * and last-PTT state from it, and ongoing posts (flag 2) write their arguments back into it.
	 */
	public static PttRepository appState;
    /**
     * Set on the first getInstance call and returned unchanged by every later call.
     */
    public static PttNotificationManager instance;
    /**
     * Five localized quick replies offered as RemoteInput choices on the wearable reply action
     * that fireNotification adds before Android 8.
     */
    public final CharSequence[] replyChoices;
	public final Context context;
	/**
	 * Keyed by notification id. showPendingNotifications casts each value to a GroupDescriptor
	 * whose source event selects the replay case and whose items list supplies the arguments by
	 * position. Several events share a key: 9999 is used by voice PTT, video PTT, current channel,
	 * server status and the emergency cancel entry.
	 */
	public final HashMap notificationDatas = new HashMap();
	public final NotificationHelper notifier;
	public final AppSettings settings;
	/**
	 * No builder here sets this as a large icon; the one place it is read is the wearable extender
	 * in fireNotification.
	 */
	public final Bitmap largeIcon;
	/**
	 * The interactive show methods call playSound(4) after posting; the replay path through
	 * showPendingNotifications plays no sound.
	 */
	public final SoundPlayer statusHelper;

	/**
	 * Both views are rebuilt on every post by fireNotification or makeOreoNotification, so these
	 * fields only ever describe the most recent notification.
	 */
	public RemoteViews remoteViews;
	public RemoteViews expandedRemoteViews;

	/**
	 * Also replaces the static appState with the repository for this context, which every method
	 * here then reads.
	 */
	public PttNotificationManager(Context paramContext) {
		this.context = paramContext;
		this.notifier = new NotificationHelper(paramContext);
		BitmapFactory.decodeResource(paramContext.getResources(), R.mipmap.ic_launcher);
		PttNotificationManager.appState = PttRepository.getInstance(paramContext);
		this.settings = AppSettings.getInstance(paramContext);

		// The colour resource fills a new 320 x 320 ARGB_8888 bitmap once, and every later post
		// reuses that same object.
		int bgColor = this.context.getColor(R.color.wearable_notification_background);
		Bitmap bgBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		bgBitmap.eraseColor(bgColor);
		this.largeIcon = bgBitmap;
		this.statusHelper = SoundPlayer.getInstance(paramContext);
		// Order here is the order the choices appear on the wearable reply action.
		this.replyChoices = new CharSequence[]{ context.getString(R.string.Yes), context.getString(R.string.No), context.getString(R.string.Roger), context.getString(R.string.Clear),  context.getString(R.string.BusyRightNow) };
	}

	/**
	 * Creates the manager from the first caller's context; contexts passed on later calls are
	 * ignored.
	 */
	public static PttNotificationManager getInstance(Context paramContext) {
		PttNotificationManager result;
		if (null != PttNotificationManager.instance) {
			result = PttNotificationManager.instance;
			return result;
		}

		PttNotificationManager.instance = new PttNotificationManager(paramContext);
		result = PttNotificationManager.instance;

		return result;
	}

	// Cases are UiEvent ordinals in declaration order
	public static boolean shouldVibrate(UiEvent paramCommand) {
		// A null event never vibrates. Ordinals 2 to 10, 15 and 16 vibrate: in
		// showPendingNotifications those cases replay connect requests, voice and video PTT, chat,
		// channel join messages, invites, subscriptions, friend requests and video share. Ordinals
		// 0, 1 and 11 to 14 (server status, current channel, join, leave and delete) stay silent.
		boolean result = false;
		if (paramCommand != null) {
			switch (paramCommand.ordinal()) {
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 15:
				case 16:
					result = true;
					break;
				default:
					result = false;
					break;
			}
		}

		return result;
	}

	/**
	 * Registers under id 3 with items [user, current channel, reverse controller], the order case
	 * 16 of showPendingNotifications reads back. pReverse must be non-null because its channel's
	 * owner name is read before anything else is checked.
	 */
	public final void showVideoShareStart(String pUser, ProPttChannelController pCurrent, VideoChannelController pReverse) {
		ArrayList data = new ArrayList();
		data.add(pUser);
		data.add(pCurrent);
		data.add(pReverse);
		MiscUtils.putNewEntry(Integer.valueOf(3), UiEvent.showVideoShare, data, this.notificationDatas,Integer.valueOf(3));

		String ownerName = pReverse.channel.getOwnerName();
		String mTitle = "";
		String mBody = "";
		// Channel type "1" takes the owner name as title and a body prefixed with "[1:1] "; any
		// other type puts the channel number and display name in the title and the owner in the
		// body.
		if(pCurrent.getType().equals("1")) {
			mTitle = MiscUtils.stringValueOf(ownerName);
			mBody = TextSizeUtil.prefixWith( "[1:1] ", this.context.getString(R.string.VideoShareStartMessage) );
		} else {
			mTitle = MiscUtils.concat4("[", pCurrent.getChannelNo(), "] ", pCurrent.getChannelDisplayName());
			mBody = MiscUtils.concat4("[", ownerName, "] ", this.context.getString(R.string.VideoShareStartMessage));
		}

		// The event is registered for replay either way, but the notification and sound only
		// happen while notReceiveShareVideo is true.
		if (AppSettings.getInstance(context).notReceiveShareVideo) {
			// Ticker on, auto-cancel flag 16, and no channelID, so on the makeOreoNotification
			// path the tap opens HomeActivity with ChannelID -1.
			fireNotificationSimple(3, mTitle, mBody, 0, makeActivityIntent(3, UiEvent.showVideoShare, -1), 16, true, UiEvent.showVideoShare);
			statusHelper.playSound(4);
		}
	}

	public final void showVoicePtt(ProPttChannelController pCurrent, String pUser)
	{
		// A null channel posts nothing and registers nothing.
		if (null == pCurrent) {
			return;
		}

		ArrayList data = new ArrayList();
		data.add(pUser);
		data.add(pCurrent);
		// Items are [user, channel], the order case 3 of showPendingNotifications reads. Id 9999
		// is the one ongoing notification that voice PTT, video PTT, current channel and server
		// status all replace.
		MiscUtils.putNewEntry(Integer.valueOf(9999), UiEvent.showVoicePTT, data, this.notificationDatas,Integer.valueOf(9999));

		String mTitle = "";
		if (pCurrent.getType().equals("1")){
			mTitle = MiscUtils.stringValueOf(pCurrent.getChannelDisplayName());
		} else {
			mTitle = MiscUtils.concat4("[", pCurrent.getChannelNo(), "] ", pCurrent.getChannelDisplayName());
		}
		String mBody = MiscUtils.concat4("[", pUser, "] ", this.context.getString(R.string.VoicePTTNot));
		// The routing id defaults to the numeric channel id. For type "1" with a chat session it
		// becomes the chat room id, so makeOreoNotification opens that room when
		// appState.chatRooms holds it.
		String chRoomID = Integer.toString(pCurrent.getChannelId());
		if ( pCurrent.getType().equals("1") ) {
			if ( pCurrent.chatSession != null ) {
				chRoomID = pCurrent.chatSession.mChatroomId;
			}
		}
		// Flag 2 makes the notification ongoing, stores these arguments in appState and, before
		// Android 8, attaches the expanded view.
		fireNotification(9999, mTitle, mBody, 0, makeActivityIntent(9999, UiEvent.showVoicePTT, pCurrent.getChannelId()), 2, false, UiEvent.showVoicePTT, chRoomID);
	}

	public final void cancelAll()
	{
		// Empties notificationDatas after cancelling, so a later showPendingNotifications has
		// nothing left to replay.
		this.notifier.notificationManager.cancelAll();
		this.notificationDatas.clear();
	}

	public final void createAlertNotification(String paramString)
	{
		Context context = this.context;
		try {
			// Posts straight through the system NotificationManager, bypassing NotificationHelper
			// and notificationDatas, so this alert is never replayed. Any exception is printed and
			// the alert is dropped.
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				TimeUtil.noOp();
				// Creating a channel that already exists raises no error, so this runs on every
				// call.
				NotificationChannel notiChannel = new NotificationChannel("ProPTT2_Alert", "ProPTT2 Alert", NotificationManager.IMPORTANCE_DEFAULT);
				nm.createNotificationChannel(notiChannel);
			}

			// Built with a null channel and given the alert channel further down. paramString
			// appears only as ticker text, since no content text is set.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, (String) null);
			builder.setSmallIcon(R.drawable.proptt_noti);
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
			builder.setContentTitle("ProPTT2 Alert");
			builder.setTicker(paramString);
			builder.setChannelId("ProPTT2_Alert" );

			nm.notify(1, builder.build());
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same as fireNotification with an empty channelID. On the makeOreoNotification path that
	 * means an intent with ChannelID -1, so the PendingIntent passed here only takes effect before
	 * Android 8.
	 */
	public final void fireNotificationSimple(int id, String title, String content, int badge, PendingIntent intent, int flag, boolean alert, UiEvent cmd)
	{
		fireNotification(id, title, content, badge, intent, flag, alert, cmd, "");
	}

	/**
	 * flag is written straight into Notification.flags, where 2 is FLAG_ONGOING_EVENT and 16 is
	 * FLAG_AUTO_CANCEL. badge becomes the notification number, isTicker adds title and content as
	 * ticker text, and cmd decides vibration and the reply command. Every exception is caught and
	 * printed, so a failed post gives the caller no signal.
	 */
	public void fireNotification(int id, String title, String content, int badge, PendingIntent contentIntent, int flag, boolean isTicker, UiEvent cmd, String channelID){
		AppSettings appSettings = this.settings ;
		Context context = this.context ;

		DLog.log("PTTNotificationManager", "fireNotification : id=" + id + ", title=" + title);
		try {
			// Only ongoing posts are remembered here. The nine arguments overwrite the matching
			// appState fields, whatever those fields are called, so the repository holds the
			// inputs of the last ongoing post made through this method.
			if (flag == 2) {
				PttNotificationManager.appState.sendVolume = id;
				PttNotificationManager.appState.appVersion = title;
				PttNotificationManager.appState.userName = content;
				PttNotificationManager.appState.dialogState = badge;
				PttNotificationManager.appState.retryCount = flag;
				PttNotificationManager.appState.sosEnabled = isTicker;
				PttNotificationManager.appState.notificationIntent = contentIntent;
				PttNotificationManager.appState.profileLink = cmd;
				PttNotificationManager.appState.deviceId = channelID;
			}

			Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

			// A title equal to the app_name string is replaced by the account display name only
			// when that title trims to nothing; any other title passes through.
			// appState.userAccount is read whenever the titles match, so it must be non-null then.
			String saveTitle = title;
			if (title.equals(context.getString(net.zetetic.database.R.string.app_name))) {
				saveTitle = PttNotificationManager.appState.userAccount.displayName;
				if (!title.trim().equals("")) {
					saveTitle = title;
				}
			}
			title = saveTitle;

			int version = Build.VERSION.SDK_INT;

			if (version >= Build.VERSION_CODES.O) {//Oreo
				ActivityStack activityStack = ActivityStack.getInstance() ;
				// With the app's activities in front and resumed, nothing is posted here. The
				// arguments travel as extras to PTTService, with one action when the package name
				// equals com.lorletra.proptt.embedded and another otherwise, and appState.talking
				// is set once the start call returns.
				if( activityStack.foreground && activityStack.resumed) {
					Intent serviceIntent = new Intent(context, PTTService.class);
					if (context.getPackageName().equals("com.lorletra.proptt.embedded")) {
						serviceIntent.setAction("action.em.start.oreo_noti");
					} else {
						serviceIntent.setAction("action.start.oreo_noti");
					}
					serviceIntent.putExtra("id", id);
					serviceIntent.putExtra("title", title);
					serviceIntent.putExtra("content", content);
					serviceIntent.putExtra("badge", badge);
					serviceIntent.putExtra("flag", flag);
					serviceIntent.putExtra("isTicker", isTicker);
					// The command travels by name, so cmd must be non-null; a null cmd throws here
					// and the catch drops the post.
					serviceIntent.putExtra("command", cmd.name());
					serviceIntent.putExtra("channelID", channelID);
					// lastPTTState carries appState.retryDelay, the same value that picks the stop
					// or play icon on the expanded view.
					serviceIntent.putExtra("lastPTTState",  PttNotificationManager.appState.retryDelay);
					if (version >= Build.VERSION_CODES.O) {
						ServiceLauncher.startForegroundService(context, serviceIntent);
						PttNotificationManager.appState.talking = true;
					} else {
						context.startService(serviceIntent);
					}
				} else {
					// In the background the notification is built and posted here. contentIntent
					// is not passed on because makeOreoNotification derives its own from
					// channelID. A null result, from an unknown command name or any other failure,
					// posts nothing.
					String cmdStr = cmd.name();
					int lastPttState = PttNotificationManager.appState.retryDelay;
					Notification notification = makeOreoNotification(id, title, content, badge, flag, isTicker, cmdStr, channelID);
					if (notification != null) {
						this.notifier.postNotification(id, notification);
					}
				}

			} else {
				// Before Android 8 the notification is built inline with the older layouts and
				// posted through NotificationHelper.
				NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

				// Before Android 8 the system does not use the builder's channel id.
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Integer.toString(id));
				if (isTicker) {
					builder.setTicker(title + "\n" + content);
				}
				// Collapsed view holds title, content and the side triangle; whether the
				// triangle's container shows is decided further down.
				this.remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_low_version_noti);
				this.remoteViews.setTextViewText(R.id.title, title);
				this.remoteViews.setTextViewText(R.id.content, content);
				this.remoteViews.setImageViewResource(R.id.triangle, R.drawable.side_triangle);
				if (version >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
					this.remoteViews.setViewVisibility(R.id.proptt2_logo, View.GONE);
				}

				// Expanded view, attached to the builder only for ongoing posts (flag 2).
				this.expandedRemoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_low_version_expand_noti);
				this.expandedRemoteViews.setTextViewText(R.id.title, title);
				this.expandedRemoteViews.setTextViewText(R.id.content, content);
				if (version >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
					this.expandedRemoteViews.setViewVisibility(R.id.proptt2_logo, View.GONE);
				}
				ProPttChannelController foreground = PttNotificationManager.appState.foregroundChannel;
				// The order of these tests matters. The setting and a missing foreground channel
				// win over the lock status, and connected only counts when the lock status is none of 2,
				// 3 or 4. For example, lock status 4 with isLockRequested shows the requesting icon.
				if (!appSettings.isNotificationPtt) {
					this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_disable);
				} else if (foreground == null) {
					this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_disable);
				} else if (foreground.getNormalLockStatus() == 3) {
					this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_by_me);
				} else if (foreground.getNormalLockStatus() == 4) {
					if (foreground.isLockRequested) {
						this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_requesting);
					} else {
						this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_by_other);
					}
				} else if (foreground.getNormalLockStatus() == 2) {
					this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_requesting);
				} else if (foreground.connected) {
					this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_un);
				} else {
					this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_disable);
				}

				// retryDelay 1 shows the stop icon on the last-PTT button; any other value shows
				// the play icon.
				if (PttNotificationManager.appState.retryDelay == 1) {
					this.expandedRemoteViews.setImageViewResource(R.id.last_ptt, R.drawable.noti_stop);
				} else {
					this.expandedRemoteViews.setImageViewResource(R.id.last_ptt, R.drawable.play_n);
				}

				// A pending state with a non-null label fills the last-sender row. Its channel
				// must then be non-null, because time, number and name are read from it.
				ActiveChannel pendingChannel = PttNotificationManager.appState.pendingState;

				if ((pendingChannel != null) && (pendingChannel.label != null)) {
					ProPttChannelController lastChannel = pendingChannel.channel;
					this.expandedRemoteViews.setViewVisibility(R.id.time, View.VISIBLE);
					this.expandedRemoteViews.setViewVisibility(R.id.setting_txt2, View.VISIBLE);
					this.expandedRemoteViews.setViewVisibility(R.id.last_ptt_layout, View.VISIBLE);
					// The collapsed view's triangle only appears when there is a last sender and
					// the post is ongoing; see the flag check further down.
					this.remoteViews.setViewVisibility(R.id.triangle_layout, View.VISIBLE);
					this.expandedRemoteViews.setTextViewText(R.id.time, lastChannel.getLocalizedTime());
					this.expandedRemoteViews.setTextViewText(R.id.setting_txt, pendingChannel.label);
					// Number and name are joined with no space, unlike the titles: channel number
					// 12 and name "Ops" give "[12]Ops".
					this.expandedRemoteViews.setTextViewText(R.id.setting_txt2, "[" + lastChannel.getChannelNo() + "]" + lastChannel.getChannelDisplayName());
					Intent speakerIntent1 = new Intent(context.getApplicationContext(), PTTService.class);
					speakerIntent1.setAction("action.lastPTT");
					speakerIntent1.putExtra("channelID", lastChannel.getChannelId());

					// With request code 0,
					// every post reuses one PendingIntent and replaces its channelID extra with
					// the latest value.
					PendingIntent pending = PendingIntent.getService(context.getApplicationContext(), 0, speakerIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					this.expandedRemoteViews.setOnClickPendingIntent(R.id.last_ptt, pending);

				} else {
					// Without a pending sender the row collapses with GONE, while the triangle
					// uses INVISIBLE and keeps its space in the collapsed layout.
					this.expandedRemoteViews.setViewVisibility(R.id.time, View.GONE);
					this.expandedRemoteViews.setViewVisibility(R.id.setting_txt2, View.GONE);
					this.expandedRemoteViews.setViewVisibility(R.id.last_ptt_layout, View.GONE);
					this.remoteViews.setViewVisibility(R.id.triangle_layout, View.INVISIBLE);
					this.expandedRemoteViews.setTextViewText(R.id.setting_txt, context.getResources().getString(R.string.NoRecentSenders));
				}
				Intent speakerIntent = new Intent(context.getApplicationContext(), PTTService.class);
				speakerIntent.setAction("action.noti.Lock");

				// Request code 0 again, but the action differs from action.lastPTT, so the system
				// treats this as a separate PendingIntent.
				PendingIntent pending = PendingIntent.getService(context.getApplicationContext(), 0, speakerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				// The lock button is clickable only with the setting on and a connected foreground
				// channel; passing null removes any click target the view had.
				if (appSettings.isNotificationPtt && (foreground != null) && (foreground.connected)) {
					this.expandedRemoteViews.setOnClickPendingIntent(R.id.notification_lock, pending);
				} else {
					this.expandedRemoteViews.setOnClickPendingIntent(R.id.notification_lock, null);
				}

				builder.setContentIntent(contentIntent);
				builder.setWhen(System.currentTimeMillis());
				builder.setSmallIcon(R.drawable.proptt_noti);
				builder.setNumber(badge);
				builder.setCustomContentView(this.remoteViews);
				// Only ongoing posts get the expanded view. Auto-cancel posts hide the triangle
				// again even if the pending block made it visible.
				if (flag == 2) {
					builder.setCustomBigContentView(this.expandedRemoteViews);
				} else {
					this.remoteViews.setViewVisibility(R.id.triangle_layout, View.INVISIBLE);
				}
				builder.setPriority(NotificationCompat.PRIORITY_MAX);
				// The ongoing 9999 notification gets no delete intent; every other id reports its
				// dismissal to PTTBroadcastReceiver.
				if (9999 != id) {
					builder.setDeleteIntent(makeDeleteIntent(id));
				}

				if (shouldVibrate(cmd)) {
					// Pattern: no delay, 150 ms of vibration, then 0 ms off.
					builder.setVibrate(new long[] { 0L, 150L, 0L });
				}

				if (title != null) {
					builder.setContentTitle(title);
				}

				DLog.log("PTTNotificationManager", "fireNotification : ");

				// The reply broadcast carries the command ordinal and channelID as extras, so the
				// receiver knows which event was answered.
				Intent readIntent = new Intent("com.lorletra.proptt.ACTION_WEARABLE").setAction("com.lorletra.proptt.ACTION_WEARABLE");
				Bundle datas = new Bundle();
				datas.putInt("com.lorletra.proptt.EXTRA_REPLY_COMMAND", cmd.ordinal());
				datas.putString("com.lorletra.proptt.EXTRA_CHANNELID", channelID);
				readIntent.putExtras(datas);

				// FLAG_MUTABLE is required here because the system writes the chosen RemoteInput
				// reply into this intent. Request code 0 means every post reuses one PendingIntent
				// and replaces its extras with the latest command and channel.
				PendingIntent replyIntent = PendingIntent.getBroadcast(context, 0, readIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

				String prefix = context.getResources().getString(net.zetetic.database.R.string.app_name);
				HashSet emptySet = new HashSet();
				Bundle fooBundle = new Bundle();
				// The reply arrives under the EXTRA_REPLY key, labelled with the app name and
				// limited to the replyChoices list.
				RemoteInput remoteInput = new RemoteInput.Builder("com.lorletra.proptt.EXTRA_REPLY").setLabel(prefix).setChoices(this.replyChoices).addExtras(fooBundle).build();
				NotificationCompat.Action.Builder action = new NotificationCompat.Action.Builder(R.drawable.proptt_noti, context.getString(R.string.Reply), replyIntent);
				action.addRemoteInput(remoteInput);

				// The wearable extender gets the 320 x 320 solid background bitmap built in the
				// constructor as its background, and the reply action.
				NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender();
				extender.setBackground(this.largeIcon);
				extender.addAction(action.build());
				extender.extend(builder);
				Notification realNotification = builder.build();
				// Assignment, not a bitwise OR: it replaces every flag the builder set with the
				// single flag passed in.
				realNotification.flags = flag;
				this.notifier.postNotification(id, realNotification);
			}
		} catch (Exception localException) {
			// Any failure while building or posting is only printed; nothing is posted and the
			// caller is not told.
			localException.printStackTrace();
		}
	}

	public final PendingIntent makeDeleteIntent(int id) {
		// Explicit broadcast to PTTBroadcastReceiver carrying the notification id; the system
		// sends it when the user dismisses that notification.
		Intent intent = new Intent(this.context, PTTBroadcastReceiver.class);
		intent.setAction("com.lorletra.proptt.notification_cancelled");
		intent.putExtra("id", id);
		// The id is the request code, so each notification id gets its own delete intent.
		// FLAG_CANCEL_CURRENT: any earlier intent for that id is
		// cancelled before the new one is made.
		return PendingIntent.getBroadcast(this.context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public void showPendingNotifications() {
		// Snapshot, then clear. Every replay registers its entry again in notificationDatas,
		// either directly or through a show method. Iterating over the copy keeps the loop off the
		// map being refilled, and afterwards the map holds only the entries that were replayed.
		HashMap currentNotificationDatas = this.notificationDatas;
		HashMap oldValue = new HashMap(currentNotificationDatas);
		currentNotificationDatas.clear();

		// HashMap values come back in no fixed order, so the order of the replayed posts is not
		// defined.
		for (Object obj : oldValue.values()) {
			GroupDescriptor groupDescriptor = (GroupDescriptor)obj;
			ArrayList items = groupDescriptor.items;
			// Entries with an empty items list are dropped. Each case casts items by position, so
			// the list layout built by the matching show method must not change.
			if (items.size() > 0) {
				// Cases are UiEvent ordinals in declaration order
				switch (groupDescriptor.source.ordinal()) {
					// Server connected: item 0 is the badge count.
					case 0:
					{
						showServerConnected(((Integer)items.get(0)).intValue());
						break;
					}
					// Replays the disconnect inline rather than through showServerDisconnected;
					// the badge is kept but the ticker is off.
					case 1:
					{
						Integer count = (Integer)items.get(0);
						int badge = count;
						ArrayList data = new ArrayList();
						data.add(count);
						MiscUtils.putNewEntry(Integer.valueOf(9999), UiEvent.showServerDisconnected, data, currentNotificationDatas, Integer.valueOf(9999));
						fireNotificationSimple(9999, this.context.getString(net.zetetic.database.R.string.app_name), this.context.getString(R.string.NetworkConnectError), badge, makeActivityIntent(9999, UiEvent.showServerDisconnected, -1), 2, false, UiEvent.showServerDisconnected);
						break;
					}
					// Connect request under id 1: the body is the user in brackets followed by the
					// app name and the AwakeUser text, with ticker on.
					case 2:
					{
						String pUser = (String)items.get(0);
						ArrayList data = new ArrayList();
						data.add(pUser);
						MiscUtils.putNewEntry(Integer.valueOf(1), UiEvent.showRequestConnect, data, currentNotificationDatas, Integer.valueOf(1));
						String mTitle = this.context.getString(net.zetetic.database.R.string.app_name);
						String mBody = MiscUtils.concat4("[" , pUser, "] " , mTitle + " " + this.context.getString(R.string.AwakeUser));
						fireNotificationSimple(1, mTitle, mBody, 0, makeActivityIntent(1, UiEvent.showRequestConnect, -1), 16, true, UiEvent.showRequestConnect);
						break;
					}
					// Voice and video PTT items are [user, channel], so index 1 is passed first.
					case 3:
					{
						showVoicePtt((ProPttChannelController)items.get(1), (String)items.get(0));
						break;
					}
					case 4:
					{
						showVideoPtt((ProPttChannelController)items.get(1), (String)items.get(0));
						break;
					}
					// Chat items are [user, message, channel]. The replay goes through
					// showChatMessageIfChannel with the ticker off, which ignores a null channel
					// and registers the entry again under id 2.
					case 5:
					{
						showChatMessageIfChannel((String)items.get(0), (String)items.get(1), (ProPttChannelController)items.get(2), false);
						break;
					}
					case 6:
					{
						showChatMessageIfChannel((String)items.get(0), (String)items.get(1), (ProPttChannelController)items.get(2), false);
						showChatMessageIfChannel((String)items.get(0), (String)items.get(1), (ProPttChannelController)items.get(2), false);
						break;
					}
					// Items are [user, message, channel]. A null channel drops the entry. Unlike
					// showChannelJoinMessage, the replay has no ticker and no sound.
					case 7:
					{
						String pUser = (String)items.get(0);
						String pMessage = (String)items.get(1);
						ProPttChannelController pChannel = (ProPttChannelController)items.get(2);
						if (pChannel != null) {
							ArrayList data = new ArrayList();
							data.add(pUser);
							data.add(pMessage);
							data.add(pChannel);
							MiscUtils.putNewEntry(Integer.valueOf(10), UiEvent.showChannelJoinMessage, data, currentNotificationDatas, Integer.valueOf(10));
							String mTitle = pChannel.getType().equals("1") ? MiscUtils.stringValueOf(pChannel.getChannelDisplayName()) : MiscUtils.concat4("[" , pChannel.getChannelNo(), "] " , pChannel.getChannelDisplayName());
							fireNotificationSimple(10, mTitle, MiscUtils.concat4("[" , pUser, "] " , pMessage), 0, makeActivityIntent(10, UiEvent.showChannelJoinMessage, pChannel.getChannelId()), 16, false, UiEvent.showChannelJoinMessage);
							DLog.log("PTTNotificationManager", "showChannelJoinMessage currentNotificationDatas : " + currentNotificationDatas);
						}
						break;
					}
					// Items are [user, channel]. This mirrors showInviteChannel, but posts without
					// a channelID and with the ticker off.
					case 8:
					{
						String pUser = (String)items.get(0);
						ProPttChannelController pChannel = (ProPttChannelController)items.get(1);
						if (pChannel != null) {
							ArrayList data = new ArrayList();
							data.add(pUser);
							data.add(pChannel);
							MiscUtils.putNewEntry(Integer.valueOf(4), UiEvent.showInviteChannel, data, currentNotificationDatas, Integer.valueOf(4));
							String mTitle = "";
							String mBody = "";
							if (pChannel.getType().equals("1")) {
								mTitle = MiscUtils.stringValueOf(pUser);
								mBody = TextSizeUtil.prefixWith("[1:1] ", this.context.getString(R.string.InvitedToChannel));
							} else {
								mTitle = MiscUtils.concat4("[", pChannel.getChannelNo(), "] ", pChannel.getChannelDisplayName());
								mBody = MiscUtils.concat4("[", pChannel.getOwnerName(), "] ", this.context.getString(R.string.InvitedToChannel));
							}
							fireNotificationSimple(4, mTitle, mBody, 0, makeActivityIntent(4, UiEvent.showInviteChannel, pChannel.getChannelId()), 16, false, UiEvent.showInviteChannel);
						}
						break;
					}
					// One-to-one invite: items are [user], and it is registered and posted under
					// id 4, the same id that channel invites use.
					case 9:
					{
						String pUser = (String)items.get(0);
						ArrayList data = new ArrayList();
						data.add(pUser);
						MiscUtils.putNewEntry(Integer.valueOf(4), UiEvent.showInviteChannelOne, data, currentNotificationDatas, Integer.valueOf(4));
						fireNotificationSimple(4,
								MiscUtils.concat4("[", pUser, "] ", this.context.getString(R.string.InvitedMessage)),
								TextSizeUtil.prefixWith(" ", pUser),
								0, makeActivityIntent(4, UiEvent.showInviteChannelOne, -1), 16, false, UiEvent.showInviteChannelOne);
						break;
					}
					// Subscribe replays pass the channel id as channelID, so on Android 8+ the tap
					// still routes to that channel.
					case 10:
					{
						String pUser = (String)items.get(0);
						ProPttChannelController pChannel = (ProPttChannelController)items.get(1);
						if (pChannel != null) {
							ArrayList data = new ArrayList();
							data.add(pUser);
							data.add(pChannel);
							MiscUtils.putNewEntry(Integer.valueOf(5), UiEvent.showSubscribeChannel, data, currentNotificationDatas, Integer.valueOf(5));
							String mTitle = pChannel.getType().equals("1") ? MiscUtils.stringValueOf(pChannel.getChannelDisplayName()) : MiscUtils.concat4("[" , pChannel.getChannelNo(), "] " , pChannel.getChannelDisplayName());
							String mBody = MiscUtils.concat4("[" , pUser, "] " , this.context.getString(R.string.RequestSubscriptionMessage));
							fireNotification(5, mTitle, mBody, 0, makeActivityIntent(5, UiEvent.showSubscribeChannel, pChannel.getChannelId()), 16, false, UiEvent.showSubscribeChannel, Integer.toString(pChannel.getChannelId()));
						}
						break;
					}
					// showCurrentChannel registers again only while the channel is connected;
					// otherwise the entry disappears.
					case 11:
					{
						showCurrentChannel((ProPttChannelController)items.get(0));
						break;
					}
					// Join, leave and delete replays use ids 6, 7 and 8, read items as [user,
					// channel] and drop the entry when the channel is null.
					case 12:
					{
						String pUser = (String)items.get(0);
						ProPttChannelController pChannel = (ProPttChannelController)items.get(1);
						if (pChannel != null) {
							ArrayList data = new ArrayList();
							data.add(pUser);
							data.add(pChannel);
							MiscUtils.putNewEntry(Integer.valueOf(6), UiEvent.showJoinChannel, data, currentNotificationDatas, Integer.valueOf(6));
							String mTitle = pChannel.getType().equals("1") ? MiscUtils.stringValueOf(pChannel.getChannelDisplayName()) : MiscUtils.concat4("[" , pChannel.getChannelNo(), "] " , pChannel.getChannelDisplayName());
							String mBody = MiscUtils.concat4("[" , pUser, "] " , this.context.getString(R.string.JoinMessage));
							fireNotificationSimple(6, mTitle, mBody, 0, makeActivityIntent(6, UiEvent.showJoinChannel, pChannel.getChannelId()), 16, false, UiEvent.showJoinChannel);
						}
						break;
					}
					case 13:
					{
						String pUser = (String)items.get(0);
						ProPttChannelController pChannel = (ProPttChannelController)items.get(1);
						if (pChannel != null) {
							ArrayList data = new ArrayList();
							data.add(pUser);
							data.add(pChannel);
							MiscUtils.putNewEntry(Integer.valueOf(7), UiEvent.showLeaveChannel, data, currentNotificationDatas, Integer.valueOf(7));
							String mTitle = pChannel.getType().equals("1") ? MiscUtils.stringValueOf(pChannel.getChannelDisplayName()) : MiscUtils.concat4("[" , pChannel.getChannelNo(), "] " , pChannel.getChannelDisplayName());
							String mBody = MiscUtils.concat4("[" , pUser, "] " , this.context.getString(R.string.LeaveMessage));
							fireNotificationSimple(7, mTitle, mBody, 0, makeActivityIntent(7, UiEvent.showLeaveChannel, pChannel.getChannelId()), 16, false, UiEvent.showLeaveChannel);
						}
						break;
					}
					// For type "1" the title is the user and the body uses ChannelHasEnded; other
					// types use DeleteChannelMessage.
					case 14:
					{
						String pUser = (String)items.get(0);
						ProPttChannelController pChannel = (ProPttChannelController)items.get(1);
						if (pChannel != null) {
							ArrayList data = new ArrayList();
							data.add(pUser);
							data.add(pChannel);
							MiscUtils.putNewEntry(Integer.valueOf(8), UiEvent.showDeleteChannel, data, currentNotificationDatas, Integer.valueOf(8));
							String mTitle = "";
							String mBody = "";
							if (pChannel.getType().equals("1")) {
								mTitle = MiscUtils.stringValueOf(pUser);
								mBody = TextSizeUtil.prefixWith("[1:1] ", this.context.getString(R.string.ChannelHasEnded));
							} else {
								mTitle = MiscUtils.concat4("[", pChannel.getChannelNo(), "] ", pChannel.getChannelDisplayName());
								mBody = MiscUtils.concat4("[", pUser, "] ", this.context.getString(R.string.DeleteChannelMessage));
							}
							fireNotificationSimple(8, mTitle, mBody, 0, makeActivityIntent(8, UiEvent.showDeleteChannel, pChannel.getChannelId()), 16, false, UiEvent.showDeleteChannel);
						}
						break;
					}
					// Friend request: items are [user]; the title is the app name.
					case 15:
					{
						String pUser = (String)items.get(0);
						ArrayList data = new ArrayList();
						data.add(pUser);
						MiscUtils.putNewEntry(Integer.valueOf(9), UiEvent.showRequestFriends, data, currentNotificationDatas, Integer.valueOf(9));
						fireNotificationSimple(9, this.context.getString(net.zetetic.database.R.string.app_name), MiscUtils.concat4("[", pUser, "] ", this.context.getString(R.string.RequestBuddyMessage)), 0, makeActivityIntent(9, UiEvent.showRequestFriends, -1), 16, false, UiEvent.showRequestFriends);
						break;
					}
					// Unlike showVideoShareStart, a null reverse controller is allowed and gives
					// an empty owner name. notReceiveShareVideo is not checked, so the replay
					// posts whenever the current channel is non-null.
					case 16:
					{
						String pUser = (String)items.get(0);
						ProPttChannelController pCurrent = (ProPttChannelController)items.get(1);
						VideoChannelController pReverse = (VideoChannelController)items.get(2);
						if (pCurrent != null) {
							ArrayList data = new ArrayList();
							data.add(pUser);
							data.add(pCurrent);
							data.add(pReverse);
							MiscUtils.putNewEntry(Integer.valueOf(3), UiEvent.showVideoShare, data, currentNotificationDatas, Integer.valueOf(3));
							String ownerName;
							if (pReverse != null) {
								ownerName = pReverse.channel.getOwnerName();
							} else {
								ownerName = "";
							}
							String mTitle = "";
							String mBody = "";
							if (pCurrent.getType().equals("1")) {
								mTitle = MiscUtils.stringValueOf(ownerName);
								mBody = TextSizeUtil.prefixWith("[1:1] ", this.context.getString(R.string.VideoShareStartMessage));
							} else {
								mTitle = MiscUtils.concat4("[", pCurrent.getChannelNo(), "] ", pCurrent.getChannelDisplayName());
								mBody = MiscUtils.concat4("[", ownerName, "] ", this.context.getString(R.string.VideoShareStartMessage));
							}
							fireNotificationSimple(3, mTitle, mBody, 0, makeActivityIntent(3, UiEvent.showVideoShare, -1), 16, false, UiEvent.showVideoShare);
						}
						break;
					}
					// Ordinals without a case are dropped: the clear above removed them and
					// nothing here registers them again.
					default:
					{
						break;
					}
				}
			}

		}
	}

	/**
	 * Builds the Android 8+ notification without posting it. Returns null below Android 8 or on
	 * any exception, including an unknown cmdString and a channelID that is neither a chatRooms
	 * key nor numeric.
	 */
	public Notification makeOreoNotification(int id, String title, String content, int badge, int flag, boolean isTicker, String cmdString, String channelID) {
		try {

			UiEvent cmd = UiEvent.valueOf(cmdString);
			Bitmap largeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher);

			PendingIntent contentIntent = null;
			// Routing by channelID: a key found in appState.chatRooms opens that chat room. Any
			// other non-blank value must parse as an int, so "42" gives ChannelID 42. A null or
			// blank channelID gives ChannelID -1.
			if ((channelID != null) && (!channelID.trim().equals(""))) {
				OneToOneChat roomPointer = (OneToOneChat) PttNotificationManager.appState.chatRooms.get(channelID);
				if (roomPointer != null) {
					contentIntent = makeChatRoomIntent(id, cmd, channelID);
				} else {
					contentIntent = makeActivityIntent(id, cmd, Integer.parseInt(channelID));
				}
			} else {
				contentIntent = makeActivityIntent(id, cmd, -1);
			}
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				return null;
			}

			NotificationManager nm = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			String nowGroup = null;
			// Each notification id has its own channel, named with the id as a string.
			NotificationChannel nowGroupChannel = nm.getNotificationChannel(Integer.toString(id));
			if (nowGroupChannel != null) {
				nowGroup = nowGroupChannel.getName().toString();
			}

			TimeUtil.noOp();

			// The channel is silent and uses default importance; a sound would have to be set on
			// the channel, because the builder cannot add one on Android 8+.
			NotificationChannel notiChannel = new NotificationChannel(Integer.toString(id), this.context.getString(R.string.TopBarWidget), NotificationManager.IMPORTANCE_DEFAULT);
			notiChannel.setSound(null, null);
			// Ongoing posts (flag 2) show no launcher badge; auto-cancel posts do.
			if (flag != 2) {
				notiChannel.setShowBadge(true);
			} else {
				notiChannel.setShowBadge(false);
			}
			// Created when absent, or when the existing channel's name differs from the
			// TopBarWidget string. For an existing channel the system only takes the new name and
			// description, so sound and badge keep their first values.
			if ((nowGroupChannel == null) || ((nowGroup != null) && (!nowGroup.equals(this.context.getString(R.string.TopBarWidget))))) {
				nm.createNotificationChannel(notiChannel);
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, Integer.toString(id));
			if (isTicker) {
				builder.setTicker(title + "\n" + content);
			}
			// Uses custom_noti and custom_expand_noti, whereas fireNotification's pre-8 branch
			// uses the low-version layouts.
			this.remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.custom_noti);
			this.remoteViews.setTextViewText(R.id.title, title);
			this.remoteViews.setTextViewText(R.id.content, content);
			this.remoteViews.setImageViewResource(R.id.triangle, R.drawable.side_triangle);
			// From Android 14 (UPSIDE_DOWN_CAKE) the logo view is hidden in both layouts.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				this.remoteViews.setViewVisibility(R.id.proptt2_logo, View.GONE);
			}

			this.expandedRemoteViews = new RemoteViews(this.context.getPackageName(), R.layout.custom_expand_noti);
			this.expandedRemoteViews.setTextViewText(R.id.title, title);
			this.expandedRemoteViews.setTextViewText(R.id.content, content);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				this.expandedRemoteViews.setViewVisibility(R.id.proptt2_logo, View.GONE);
			}

			// Same lock-icon order as the pre-8 branch of fireNotification.
			ProPttChannelController foreground = PttNotificationManager.appState.foregroundChannel;
			if (!this.settings.isNotificationPtt) {
				this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_disable);
			} else if (foreground == null) {
				this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_disable);
			} else if (foreground.getNormalLockStatus() == 3) {
				this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_by_me);
			} else if (foreground.getNormalLockStatus() == 4) {
				if (foreground.isLockRequested) {
					this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_requesting);
				} else {
					this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_by_other);
				}
			} else if (foreground.getNormalLockStatus() == 2) {
				this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_requesting);
			} else if (foreground.connected) {
				this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_un);
			} else {
				this.expandedRemoteViews.setImageViewResource(R.id.notification_lock, R.drawable.video_lock_disable);
			}

			// Same retryDelay rule as before Android 8: 1 shows stop, anything else shows play.
			if (PttNotificationManager.appState.retryDelay == 1) {
				this.expandedRemoteViews.setImageViewResource(R.id.last_ptt, R.drawable.noti_stop);
			} else {
				this.expandedRemoteViews.setImageViewResource(R.id.last_ptt, R.drawable.play_n);
			}

			ActiveChannel pendingChannel = PttNotificationManager.appState.pendingState;

			// As before Android 8, a labelled pending state needs a non-null channel and fills the
			// last-sender row.
			if ((pendingChannel != null) && (pendingChannel.label != null)) {
				ProPttChannelController lastChannel = pendingChannel.channel;
				this.expandedRemoteViews.setViewVisibility(R.id.time, View.VISIBLE);
				this.expandedRemoteViews.setViewVisibility(R.id.setting_txt2, View.VISIBLE);
				this.expandedRemoteViews.setViewVisibility(R.id.last_ptt_layout, View.VISIBLE);
				this.remoteViews.setViewVisibility(R.id.triangle_layout, View.VISIBLE);
				this.expandedRemoteViews.setTextViewText(R.id.time, lastChannel.getLocalizedTime());
				this.expandedRemoteViews.setTextViewText(R.id.setting_txt, pendingChannel.label);
				this.expandedRemoteViews.setTextViewText(R.id.setting_txt2, "[" + lastChannel.getChannelNo() + "]" + lastChannel.getChannelDisplayName());
				Intent speakerIntent1 = new Intent(this.context, PTTService.class);
				speakerIntent1.setAction("action.lastPTT");
				speakerIntent1.putExtra("channelID", lastChannel.getChannelId());

				PendingIntent pending = PendingIntent.getService(this.context, 0, speakerIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				this.expandedRemoteViews.setOnClickPendingIntent(R.id.last_ptt, pending);
			} else {
				this.expandedRemoteViews.setViewVisibility(R.id.time, View.GONE);
				this.expandedRemoteViews.setViewVisibility(R.id.setting_txt2, View.GONE);
				this.expandedRemoteViews.setViewVisibility(R.id.last_ptt_layout, View.GONE);
				this.remoteViews.setViewVisibility(R.id.triangle_layout, View.INVISIBLE);

				this.expandedRemoteViews.setTextViewText(R.id.setting_txt, this.context.getResources().getString(R.string.NoRecentSenders));

			}

			Intent speakerIntent = new Intent(this.context, PTTService.class);
			speakerIntent.setAction("action.noti.Lock");

			// Request code 0 with a different action from action.lastPTT, so the two service
			// intents do not overwrite each other.
			PendingIntent pending = PendingIntent.getService(this.context, 0, speakerIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if (this.settings.isNotificationPtt && (foreground != null) && (foreground.connected)) {
				this.expandedRemoteViews.setOnClickPendingIntent(R.id.notification_lock, pending);
			} else {
				this.expandedRemoteViews.setOnClickPendingIntent(R.id.notification_lock, null);
			}
			builder.setContentIntent(contentIntent);
			builder.setWhen(System.currentTimeMillis());
			builder.setSmallIcon(R.drawable.proptt_noti);
			builder.setNumber(badge);

			// The decorated style makes the system draw its own header and icon around the custom
			// views; the pre-8 branch does not set it.
			builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
			builder.setCustomContentView(this.remoteViews);
			if (flag == 2) {
				builder.setCustomBigContentView(this.expandedRemoteViews);
			} else {
				this.remoteViews.setViewVisibility(R.id.triangle_layout, View.INVISIBLE);
			}

			builder.setPriority(NotificationCompat.PRIORITY_MAX);
			// As before Android 8, only ids other than 9999 get a delete intent.
			if (9999 != id) {
				builder.setDeleteIntent(makeDeleteIntent(id));
			}

			if (shouldVibrate(cmd)) {
				builder.setVibrate(new long[] { 0L, 150L, 0L });
			}

			if (title != null) {
				builder.setContentTitle(title);
			}

			Notification realNotification = builder.build();
			// Replaces every flag the builder set with the single flag passed in.
			realNotification.flags = flag;

			return realNotification;
		} catch (Exception localException) {
			localException.getStackTrace();
			// The exception is logged through MiscUtils and null is returned, so fireNotification
			// posts nothing.
			MiscUtils.logExceptionMessage(localException, new StringBuilder("makeOreoNotification Exception : "), "PTTNotificationManager");
		}
		return null;
	}

	/**
	 * Opens HomeActivity with extras notiID, Command (the event ordinal, left out when the event
	 * is null) and ChannelID; callers pass -1 when no channel applies.
	 */
	public PendingIntent makeActivityIntent(int paramInt1, UiEvent paramCommand, int channelID) {
		DLog.log("PTTNotificationManager", "makePendingIntent id : " + paramInt1 + " command : " + paramCommand + " channelID : " + channelID);

		Context localContext = this.context;
		Intent localIntent = new Intent(localContext, HomeActivity.class);
		// NEW_TASK is needed when starting from a non-activity
		// context. The other two bring an existing HomeActivity to the top and hand it the new
		// intent instead of stacking another instance.
		localIntent = localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent = localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		localIntent = localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		localIntent = localIntent.putExtra("notiID", paramInt1);
		if (paramCommand != null) {
			localIntent = localIntent.putExtra("Command", paramCommand.ordinal());
		}
		localIntent = localIntent.putExtra("ChannelID", channelID);

		// Request code 1 to 100, drawn at random. When two calls draw the same code for equal
		// intents, FLAG_UPDATE_CURRENT makes them share one PendingIntent carrying the latest
		// extras.
		return PendingIntent.getActivity(localContext, new Random().nextInt(100) + 1, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Same as makeActivityIntent, except that the room id travels as the string extra ChatRoomID
	 * instead of ChannelID.
	 */
	public PendingIntent makeChatRoomIntent(int paramInt1, UiEvent paramCommand, String channelID) {
		DLog.log("PTTNotificationManager", "makePendingIntent id : " + paramInt1 + " command : " + paramCommand + " chatRoomID : " + channelID);

		Context localContext = this.context;
		Intent localIntent = new Intent(localContext, HomeActivity.class);
		localIntent = localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent = localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		localIntent = localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		localIntent = localIntent.putExtra("notiID", paramInt1);
		if (paramCommand != null) {
			localIntent = localIntent.putExtra("Command", paramCommand.ordinal());
		}
		localIntent = localIntent.putExtra("ChatRoomID", channelID);

		return PendingIntent.getActivity(localContext, new Random().nextInt(100) + 1, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}


	/**
	 * Same extras as makeActivityIntent, but the target is PushActivity.
	 */
	public PendingIntent makePushIntent(int paramInt1, UiEvent paramCommand, int channelID) {
		DLog.log("PTTNotificationManager", "makePendingIntentPush id : " + paramInt1 + " command : " + paramCommand + " channelID : " + channelID);

		Context localContext = this.context;
		Intent localIntent = new Intent(localContext, PushActivity.class);
		localIntent = localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent = localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		localIntent = localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		localIntent = localIntent.putExtra("notiID", paramInt1);
		if (paramCommand != null) {
			localIntent = localIntent.putExtra("Command", paramCommand.ordinal());
		}
		localIntent = localIntent.putExtra("ChannelID", channelID);

		return PendingIntent.getActivity(localContext, new Random().nextInt(100) + 1, localIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Interactive path: ticker on and sound 4, unlike the case 7 replay. pChannel must be non-null
	 * because its type is read right away.
	 */
	public final void showChannelJoinMessage(ProPttChannelController pChannel, String pUser, String pMessage) {
		ArrayList data = new ArrayList();
		data.add(pUser);
		data.add(pMessage);
		data.add(pChannel);
		MiscUtils.putNewEntry(Integer.valueOf(10), UiEvent.showChannelJoinMessage, data, this.notificationDatas, Integer.valueOf(10));

		String mTitle = "";
		if(pChannel.getType().equals("1")) {
			mTitle = MiscUtils.stringValueOf(pChannel.getChannelDisplayName());
		} else {
			mTitle = MiscUtils.concat4("[" , pChannel.getChannelNo(), "] " , pChannel.getChannelDisplayName() );
		}
		String mBody = MiscUtils.concat4("[" , pUser, "] " , pMessage);

		fireNotificationSimple(10, mTitle, mBody, 0, makeActivityIntent(10, UiEvent.showChannelJoinMessage, pChannel.getChannelId()), 16, true, UiEvent.showChannelJoinMessage);

		statusHelper.playSound(4);

		DLog.log("PTTNotificationManager", "showChannelJoinMessage currentNotificationDatas : " + this.notificationDatas);
	}

	/**
	 * Passes the channel id as channelID, so on Android 8+ the tap routes by that id, opening a
	 * chat room only when chatRooms has it as a key. pChannel must be non-null.
	 */
	public final void showChatMessage(ProPttChannelController pChannel, String pUser, String pMessage) {
		ArrayList data = new ArrayList();
		data.add(pUser);
		data.add(pMessage);
		data.add(pChannel);
		MiscUtils.putNewEntry(Integer.valueOf(2), UiEvent.showChatMessage, data, this.notificationDatas, Integer.valueOf(2));

		String mTitle = "";
		if(pChannel.getType().equals("1")) {
			mTitle = MiscUtils.stringValueOf(pChannel.getChannelDisplayName());
		} else {
			mTitle = MiscUtils.concat4("[" , pChannel.getChannelNo(), "] " , pChannel.getChannelDisplayName() );
		}
		String mBody = MiscUtils.concat4("[" , pUser, "] " , pMessage);
		fireNotification(2, mTitle, mBody, 0, makeActivityIntent(2, UiEvent.showChatMessage, pChannel.getChannelId()), 16, true, UiEvent.showChatMessage, Integer.toString(pChannel.getChannelId()));
		statusHelper.playSound(4);
	}

	/**
	 * Quieter variant used by the replay: a null channel is ignored, the caller chooses the
	 * ticker, and no sound plays.
	 */
	public final void showChatMessageIfChannel(String pUser, String pMessage, ProPttChannelController pChannel, boolean pTicker) {
		if( pChannel == null ) {
			return;
		}

		ArrayList data = new ArrayList();
		data.add(pUser);
		data.add(pMessage);
		data.add(pChannel);
		MiscUtils.putNewEntry(Integer.valueOf(2), UiEvent.showChatMessage, data, this.notificationDatas, Integer.valueOf(2));

		String mTitle = "";
		if(pChannel.getType().equals("1")) {
			mTitle = MiscUtils.stringValueOf(pChannel.getChannelDisplayName());
		} else {
			mTitle = MiscUtils.concat4("[" , pChannel.getChannelNo(), "] " , pChannel.getChannelDisplayName() );
		}
		String mBody = MiscUtils.concat4("[" , pUser, "] " , pMessage);
		fireNotification(2, mTitle, mBody, 0, makeActivityIntent(2, UiEvent.showChatMessage, pChannel.getChannelId()), 16, pTicker, UiEvent.showChatMessage, Integer.toString(pChannel.getChannelId()));
	}

	/**
	 * Both the content intent and channelID use c.mChatroomId, so tapping opens that chat room.
	 */
	public final void showSecretChatMessage(String user, String name, OneToOneChat c) {
		// Items are [user, message, chat room], registered under id 2, the same key that channel
		// chat messages use. c must be non-null.
		ArrayList data = new ArrayList();
		data.add(user);
		data.add(name);
		data.add(c);
		MiscUtils.putNewEntry(Integer.valueOf(2), UiEvent.showChatMessage11, data, this.notificationDatas, Integer.valueOf(2));

		fireNotification(2, MiscUtils.stringValueOf(c.mChatroomName), MiscUtils.concat4("[" , user, "] " , name), 0, makeChatRoomIntent(2, UiEvent.showChatMessage11, c.mChatroomId ), 16, true, UiEvent.showChatMessage11, c.mChatroomId);
		statusHelper.playSound(4);
	}

	/**
	 * Only a connected channel is shown, as the ongoing 9999 notification with the app name as
	 * title and the channel label as body.
	 */
	public final void showCurrentChannel(ProPttChannelController pChannel) {
		if ((pChannel != null) && (pChannel.connected)) {
			ArrayList data = new ArrayList();
			data.add(pChannel);
			MiscUtils.putNewEntry(Integer.valueOf(9999), UiEvent.showCurrentChannel, data, this.notificationDatas, Integer.valueOf(9999));

			String mTitle = "";
			if(pChannel.getType().equals("1")) {
				mTitle = MiscUtils.stringValueOf(pChannel.getChannelDisplayName());
			} else {
				mTitle = MiscUtils.concat4("[" , pChannel.getChannelNo(), "] " , pChannel.getChannelDisplayName() );
			}
			fireNotificationSimple(9999, this.context.getString(net.zetetic.database.R.string.app_name), mTitle, 0, makeActivityIntent(9999, UiEvent.showCurrentChannel, pChannel.getChannelId()), 2, false, UiEvent.showCurrentChannel);
		}
	}

	/**
	 * Same text rules as the case 14 replay, but with the ticker on; pChannel must be non-null.
	 */
	public final void showDeleteChannel(ProPttChannelController pChannel, String pUser) {
		ArrayList data = new ArrayList();
		data.add(pUser);
		data.add(pChannel);
		MiscUtils.putNewEntry(Integer.valueOf(8), UiEvent.showDeleteChannel, data, this.notificationDatas, Integer.valueOf(8));

		String mTitle = "";
		String mBody = "";
		if(pChannel.getType().equals("1")) {
			mTitle = MiscUtils.stringValueOf(pUser);
			mBody = TextSizeUtil.prefixWith( "[1:1] ", this.context.getString(R.string.ChannelHasEnded) );
		} else {
			mTitle = MiscUtils.concat4("[", pChannel.getChannelNo(), "] ", pChannel.getChannelDisplayName());
			mBody = MiscUtils.concat4("[", pUser, "] ", this.context.getString(R.string.DeleteChannelMessage));
		}
		fireNotificationSimple(8, mTitle, mBody, 0, makeActivityIntent(8, UiEvent.showDeleteChannel, pChannel.getChannelId()), 16, true, UiEvent.showDeleteChannel);
	}

	/**
	 * Posts as notification 11, while the registered entry and the intent's notiID use 9999. Flag
	 * 2 makes it ongoing and stores its arguments in appState; id 11 still gets a delete intent,
	 * because only 9999 is exempt.
	 */
	public final void showEmergencyCancel(ProPttChannelController pChannel) {
		if ((pChannel != null) && (pChannel.connected)) {
			ArrayList data = new ArrayList();
			data.add(pChannel);
			MiscUtils.putNewEntry(Integer.valueOf(9999), UiEvent.showEmergencyDetection, data, this.notificationDatas,Integer.valueOf(9999));

			fireNotificationSimple(11, this.context.getString(net.zetetic.database.R.string.app_name), this.context.getString(R.string.ManDownCancel), 0, makeActivityIntent(9999, UiEvent.showEmergencyDetection, pChannel.getChannelId()), 2, true, UiEvent.showEmergencyDetection);
		}
	}

	/**
	 * Uses fireNotification with the channel id so the tap on Android 8+ routes to the channel.
	 * Ticker on and sound 4. pChannel must be non-null.
	 */
	public final void showInviteChannel(ProPttChannelController pChannel, String pUser) {
		ArrayList data = new ArrayList();
		data.add(pUser);
		data.add(pChannel);
		MiscUtils.putNewEntry(Integer.valueOf(4), UiEvent.showInviteChannel, data, this.notificationDatas,Integer.valueOf(4));

		String mTitle = "";
		String mBody = "";
		if (pChannel.getType().equals("1")) {
			mTitle = MiscUtils.stringValueOf(pUser);
			mBody = TextSizeUtil.prefixWith("[1:1] ", this.context.getString(R.string.InvitedToChannel));
		} else {
			mTitle = MiscUtils.concat4("[", pChannel.getChannelNo(), "] ", pChannel.getChannelDisplayName());
			mBody = MiscUtils.concat4("[", pChannel.getOwnerName(), "] ", this.context.getString(R.string.InvitedToChannel));
		}
		fireNotification(4, mTitle, mBody, 0, makeActivityIntent(4, UiEvent.showInviteChannel, pChannel.getChannelId()), 16, true, UiEvent.showInviteChannel, Integer.toString(pChannel.getChannelId()));
		statusHelper.playSound(4);
	}

	/**
	 * Ticker on and sound 4. It posts without a channelID, so the tap on Android 8+ carries
	 * ChannelID -1.
	 */
	public final void showJoinChannel(ProPttChannelController pChannel, String pUser) {
		ArrayList data = new ArrayList();
		data.add(pUser);
		data.add(pChannel);
		MiscUtils.putNewEntry(Integer.valueOf(6), UiEvent.showJoinChannel, data, this.notificationDatas,Integer.valueOf(6));

		String mTitle = "";
		if(pChannel.getType().equals("1")) {
			mTitle = MiscUtils.stringValueOf(pChannel.getChannelDisplayName());
		} else {
			mTitle = MiscUtils.concat4("[" , pChannel.getChannelNo(), "] " , pChannel.getChannelDisplayName() );
		}
		String mBody = MiscUtils.concat4("[" , pUser, "] " , this.context.getString(R.string.JoinMessage));
		fireNotificationSimple(6, mTitle, mBody, 0, makeActivityIntent(6, UiEvent.showJoinChannel, pChannel.getChannelId()), 16, true, UiEvent.showJoinChannel);
		statusHelper.playSound(4);
	}

	/**
	 * Friend request with ticker on and sound 4; items are [user].
	 */
	public final void showRequestFriends(String pUser) {
		ArrayList data = new ArrayList();
		data.add(pUser);
		MiscUtils.putNewEntry(Integer.valueOf(9), UiEvent.showRequestFriends, data, this.notificationDatas, Integer.valueOf(9));

		fireNotificationSimple(9, this.context.getString(net.zetetic.database.R.string.app_name), MiscUtils.concat4("[", pUser, "] ", this.context.getString(R.string.RequestBuddyMessage)), 0, makeActivityIntent(9, UiEvent.showRequestFriends, -1), 16, true, UiEvent.showRequestFriends);
		statusHelper.playSound(4);
	}

	/**
	 * paramInt becomes both the stored item and the badge number of the ongoing 9999 notification.
	 */
	public final void showServerConnected(int paramInt)
	{
		ArrayList data = new ArrayList();

		data.add(paramInt);
		MiscUtils.putNewEntry(Integer.valueOf(9999), UiEvent.showServerConnected, data, this.notificationDatas, Integer.valueOf(9999));

		String mTitle = this.context.getString(net.zetetic.database.R.string.app_name);
		String mBody = this.context.getString(R.string.JoinChannel);
		fireNotificationSimple(9999, mTitle, mBody, paramInt, makeActivityIntent(9999, UiEvent.showServerConnected, -1), 2, false, UiEvent.showServerConnected);
	}

	/**
	 * Same as the case 1 replay, but with the ticker on.
	 */
	public final void showServerDisconnected(int paramInt)
	{
		ArrayList data = new ArrayList();

		data.add(paramInt);
		MiscUtils.putNewEntry(Integer.valueOf(9999), UiEvent.showServerDisconnected, data, this.notificationDatas, Integer.valueOf(9999));

		String mTitle = this.context.getString(net.zetetic.database.R.string.app_name);
		String mBody = this.context.getString(R.string.NetworkConnectError);
		fireNotificationSimple(9999, mTitle, mBody, paramInt, makeActivityIntent(9999, UiEvent.showServerDisconnected, -1), 2, true, UiEvent.showServerDisconnected);
	}

	/**
	 * Ticker on and sound 4. The channel id is passed as channelID so the tap routes to it;
	 * pChannel must be non-null.
	 */
	public final void showSubscribeChannel(ProPttChannelController pChannel, String pUser) {
		ArrayList data = new ArrayList();
		data.add(pUser);
		data.add(pChannel);
		MiscUtils.putNewEntry(Integer.valueOf(5), UiEvent.showSubscribeChannel, data, this.notificationDatas, Integer.valueOf(5));

		String mTitle = "";
		if(pChannel.getType().equals("1")) {
			mTitle = MiscUtils.stringValueOf(pChannel.getChannelDisplayName());
		} else {
			mTitle = MiscUtils.concat4("[" , pChannel.getChannelNo(), "] " , pChannel.getChannelDisplayName() );
		}
		String mBody = MiscUtils.concat4("[" , pUser, "] " , this.context.getString(R.string.RequestSubscriptionMessage));
		fireNotification(5, mTitle, mBody, 0, makeActivityIntent(5, UiEvent.showSubscribeChannel, pChannel.getChannelId()), 16, true, UiEvent.showSubscribeChannel, Integer.toString(pChannel.getChannelId()));
		statusHelper.playSound(4);
	}

	/**
	 * Mirrors showVoicePtt with the VideoPTTNot text; a null controller posts and registers
	 * nothing.
	 */
	public final void showVideoPtt(ProPttChannelController pVideoController, String pUser) {
		if (null == pVideoController) {
			return;
		}

		ArrayList data = new ArrayList();
		data.add(pUser);
		data.add(pVideoController);
		MiscUtils.putNewEntry(Integer.valueOf(9999), UiEvent.showVideoPTT, data, this.notificationDatas,Integer.valueOf(9999));
		String mTitle = "";
		if(pVideoController.getType().equals("1"))
		{
			mTitle = MiscUtils.stringValueOf(pVideoController.getChannelDisplayName());
		}
		else {
			mTitle = MiscUtils.concat4("[", pVideoController.getChannelNo(), "] ", pVideoController.getChannelDisplayName());
		}
		String mBody = MiscUtils.concat4("[", pUser, "] ", this.context.getString(R.string.VideoPTTNot));
		// As in showVoicePtt, type "1" with a chat session routes by chat room id instead of
		// channel id.
		String chRoomID = Integer.toString(pVideoController.getChannelId());
		if ( pVideoController.getType().equals("1") ) {
			if ( pVideoController.chatSession != null ) {
				chRoomID = pVideoController.chatSession.mChatroomId;
			}
		}
		fireNotification(9999, mTitle, mBody, 0, makeActivityIntent(9999, UiEvent.showVideoPTT, pVideoController.getChannelId()), 2, false, UiEvent.showVideoPTT, chRoomID);
	}
}
