/*
 * Builds and posts the app's push-to-talk status notifications from custom RemoteViews layouts.
 * fireNotification is the entry point: on Android O and newer it either passes the details to
 * PTTService through a foreground-service start, when an activity is in the foreground and
 * resumed, or builds a notification through makeOreoNotification and posts it via notifier. On
 * older versions it builds a compat notification itself and adds a wearable reply action. Both
 * builders read the shared appState (foreground channel lock state, last sender, retryDelay) and
 * settings to choose icons and view visibility. The make*Intent methods create the PendingIntents
 * that open an activity with the notification id, command ordinal and target.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.service.PTTService;
import com.lorletra.proptt.embedded.ui.IntroActivity;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.propttsdk.utils.DLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public final class NotificationHelper2 extends PttNotificationManager {
    /**
     * Holds the one instance that getInstance2 creates; it is public and static, so other code can
     * read or replace it directly.
     */
    public static NotificationHelper2 instance2;
    /**
     * Context that every method here reads; only getInstance2 assigns it, so instances should be
     * obtained through that method rather than the constructor alone.
     */
    public Context context2;

    public NotificationHelper2(Context context) {
        super(context);
    }

    /**
     * Creates the instance on the first call only; later calls ignore their argument, so a second
     * call with another Context still returns the first instance bound to the first Context.
     */
    public static NotificationHelper2 getInstance2(Context context) {
        if (instance2 == null) {
            instance2 = new NotificationHelper2(context);
            instance2.context2 = context;
        }
        return instance2;
    }

    /**
     * Chooses one of three outcomes: a PTTService start (O and newer, activity in the foreground
     * and resumed), a channel-based notification from makeOreoNotification (O and newer
     * otherwise), or a compat notification built here (older versions). Any exception, including a
     * null notificationCommand, is caught and printed, and nothing is posted.
     */
    @Override
    public final void fireNotification(int notificationId, String title, String text,
                                       int showOnFirstItem, PendingIntent pIntent, int notificationFlag,
                                       boolean playSound, UiEvent notificationCommand, String channelID) {
        Context ctx = context2;
        AppSettings settings = this.settings;
        try {
            // Only ongoing notifications copy every argument into appState, so those fields hold
            // the arguments of the most recent ongoing call; other flags leave them unchanged.
            if (notificationFlag == Notification.FLAG_ONGOING_EVENT) {
                appState.sendVolume = notificationId;
                appState.appVersion = title;
                appState.userName = text;
                appState.dialogState = showOnFirstItem;
                appState.retryCount = notificationFlag;
                appState.sosEnabled = playSound;
                appState.notificationIntent = pIntent;
                appState.profileLink = notificationCommand;
                appState.deviceId = channelID;
            }

            BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.ic_launcher);

            // The title is compared with this app name, which is looked up through the R class of
            // the net.zetetic.database package, not through the app's own R.
            String siteTitle = ctx.getString(net.zetetic.database.R.string.app_name);

            String notiTitle;
            // When the title equals the app name, the account name is used in its place, unless
            // the account name is blank.
            if (title.equals(siteTitle)) {
                notiTitle = appState.userAccount.title;
                if (notiTitle == null || notiTitle.trim().equals("")) {
                    notiTitle = title;
                }
            } else {
                notiTitle = title;
            }

            int sdkVersion = Build.VERSION.SDK_INT;
            // On O and newer this branch always returns, so the layout code below runs only on
            // older versions.
            if (sdkVersion >= Build.VERSION_CODES.O) {
                DLog.log("PTTNotificationManager", "NOTI oreo");
                // With an activity both in the foreground and resumed, no notification is built
                // here; every detail travels to PTTService as intent extras.
                if (ActivityStack.getInstance().foreground && ActivityStack.getInstance().resumed) {

                    Intent intent = new Intent(ctx, PTTService.class);

                    // The service action string depends on the running package name, so builds
                    // with different package names send different actions.
                    if (ctx.getPackageName().equals("com.lorletra.proptt.embedded")) {
                        intent.setAction("action.em.start.oreo_noti");
                    } else {
                        intent.setAction("action.start.oreo_noti");
                    }

                    intent.putExtra("id", notificationId);
                    intent.putExtra("title", notiTitle);
                    intent.putExtra("content", text);
                    intent.putExtra("badge", showOnFirstItem);
                    intent.putExtra("flag", notificationFlag);
                    intent.putExtra("isTicker", playSound);
                    // The command travels by enum name, which makeOreoNotification turns back with
                    // valueOf; a null command throws here and the outer catch drops the call.
                    intent.putExtra("command", notificationCommand.name());
                    intent.putExtra("channelID", channelID);
                    // lastPTTState carries appState.retryDelay, the same value that picks the stop
                    // or play icon in the layouts.
                    intent.putExtra("lastPTTState", appState.retryDelay);

                    if (sdkVersion >= Build.VERSION_CODES.O) {
                        // appState.talking is set to true only after the foreground-service start
                        // request returns without throwing.
                        ServiceLauncher.startForegroundService(ctx, intent);
                        appState.talking = true;
                        return;
                    }
                    ctx.startService(intent);
                    return;
                }

                // The notiTitle argument becomes the layout title and text becomes the content
                // line; a null result from makeOreoNotification, caused by an exception there,
                // means nothing is posted.
                Notification oreoNotification = makeOreoNotification(notificationId, notiTitle, text,
                        showOnFirstItem, notificationFlag, playSound, notificationCommand.name(),
                        channelID);

                if (oreoNotification != null) {
                    notifier.postNotification(notificationId, oreoNotification);
                }
                return;
            }

            android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) ctx
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // The notification id, as a string, is passed as the channel id; channels are ignored
            // on versions before O, which is the only case that reaches this line.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, Integer.toString(notificationId));

            // A ticker of title and text, separated by a newline, is set only when playSound is
            // true, e.g. "Alpha\nHello".
            if (playSound) {
                mBuilder.setTicker(notiTitle + "\n" + text);
            }

            // Both RemoteViews are kept in inherited fields, so each call replaces the views the
            // previous notification was built from.
            remoteViews = new RemoteViews(ctx.getPackageName(),
                    R.layout.custom_low_version_noti);

            remoteViews.setTextViewText(R.id.title, notiTitle);
            remoteViews.setTextViewText(R.id.content, text);
            remoteViews.setImageViewResource(R.id.triangle,
                    R.drawable.side_triangle);
            if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                remoteViews.setViewVisibility(R.id.proptt2_logo, View.GONE);
            }

            expandedRemoteViews = new RemoteViews(ctx.getPackageName(),
                    R.layout.custom_low_version_expand_noti);

            expandedRemoteViews.setTextViewText(R.id.title, notiTitle);
            expandedRemoteViews.setTextViewText(R.id.content, text);

            if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                expandedRemoteViews.setViewVisibility(R.id.proptt2_logo, View.GONE);
            }

            // The lock icon is chosen by the first matching test: PTT notifications off or no
            // foreground channel gives disabled; lock status 3 gives by_me; status 4 gives
            // requesting if a lock was requested, else by_other; status 2 gives requesting;
            // otherwise a connected channel gives unlocked and a disconnected one disabled. A
            // connected channel with status 3 therefore shows by_me, since the status tests come
            // first.
            ProPttChannelController foregroundChannel = appState.foregroundChannel;

            if (!settings.isNotificationPtt) {
                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_disable);
            } else if (foregroundChannel == null) {
                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_disable);
            } else if (foregroundChannel.getNormalLockStatus() == 3) {

                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_by_me);
            } else if (foregroundChannel.getNormalLockStatus() == 4) {

                if (foregroundChannel.isLockRequested) {
                    expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                            R.drawable.video_lock_requesting);
                } else {
                    expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                            R.drawable.video_lock_by_other);
                }
            } else if (foregroundChannel.getNormalLockStatus() == 2) {
                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_requesting);
            } else if (foregroundChannel.connected) {
                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_un);
            } else {
                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_disable);
            }

            // A retryDelay of exactly 1 shows the stop icon on the last-PTT button; any other
            // value, including 0, shows the play icon.
            int rt = appState.retryDelay;
            if (rt == 1) {
                expandedRemoteViews.setImageViewResource(R.id.last_ptt, R.drawable.noti_stop);
            } else {
                expandedRemoteViews.setImageViewResource(R.id.last_ptt, R.drawable.play_n);
            }

            // A pendingState with a sender name shows the time, the channel line and the last-PTT
            // button, and makes the collapsed triangle visible; a pendingState without a name is
            // handled the same as no pendingState, hiding those views and showing the
            // NoRecentSenders text.
            ActiveChannel activeChannel = appState.pendingState;

            if (activeChannel != null) {
                String pttUserName = activeChannel.pttUserName;
                ProPttChannelController channel = activeChannel.channel;
                // A non-null pttUserName must come with a non-null channel, because the channel is
                // read without a check; a null one throws and the outer catch posts nothing.
                if (pttUserName != null) {
                    expandedRemoteViews.setViewVisibility(R.id.time, View.VISIBLE);
                    expandedRemoteViews.setViewVisibility(R.id.setting_txt2, View.VISIBLE);
                    expandedRemoteViews.setViewVisibility(R.id.last_ptt_layout, View.VISIBLE);

                    remoteViews.setViewVisibility(R.id.triangle_layout, View.VISIBLE);

                    expandedRemoteViews.setTextViewText(R.id.time, channel.getLocalizedTime());
                    expandedRemoteViews.setTextViewText(R.id.setting_txt, pttUserName);
                    // The channel line is the channel number in brackets followed by its label,
                    // e.g. number 5 and label "Ops" give "[5]Ops".
                    expandedRemoteViews.setTextViewText(R.id.setting_txt2, "[" + channel.getChannelNo() + "]" + channel.getChannelLabel());

                    Intent intent = new Intent(ctx.getApplicationContext(), PTTService.class);
                    intent.setAction("action.lastPTT");
                    intent.putExtra("channelID", channel.getChannelId());
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this
                    // action, so its channelID extra is replaced by the channel of the latest
                    // notification.
                    PendingIntent p_service = PendingIntent.getService(ctx.getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    expandedRemoteViews.setOnClickPendingIntent(R.id.last_ptt, p_service);
                } else {

                    expandedRemoteViews.setViewVisibility(R.id.time, View.GONE);
                    expandedRemoteViews.setViewVisibility(R.id.setting_txt2, View.GONE);
                    expandedRemoteViews.setViewVisibility(R.id.last_ptt_layout, View.GONE);

                    remoteViews.setViewVisibility(R.id.triangle_layout, View.INVISIBLE);

                    expandedRemoteViews.setTextViewText(R.id.setting_txt,
                            ctx.getResources().getString(R.string.NoRecentSenders));
                }
            } else {
                expandedRemoteViews.setViewVisibility(R.id.time, View.GONE);
                expandedRemoteViews.setViewVisibility(R.id.setting_txt2, View.GONE);
                expandedRemoteViews.setViewVisibility(R.id.last_ptt_layout, View.GONE);

                remoteViews.setViewVisibility(R.id.triangle_layout, View.INVISIBLE);

                expandedRemoteViews.setTextViewText(R.id.setting_txt,
                        ctx.getResources().getString(R.string.NoRecentSenders));
            }

            Intent intent = new Intent(ctx.getApplicationContext(), PTTService.class);

            intent.setAction("action.em.noti.Lock");
            PendingIntent p_service = PendingIntent.getService(ctx.getApplicationContext(), 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The lock button gets a click action only when PTT notifications are enabled and the
            // foreground channel exists and is connected; in every other case its click is cleared
            // with null.
            if (!settings.isNotificationPtt || (foregroundChannel == null) || !foregroundChannel.connected) {
                expandedRemoteViews.setOnClickPendingIntent(R.id.notification_lock, null);
            } else {
                expandedRemoteViews.setOnClickPendingIntent(R.id.notification_lock, p_service);
            }

            mBuilder.setContentIntent(pIntent);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setSmallIcon(R.drawable.proptt_noti);
            // showOnFirstItem is passed as the notification's number.
            mBuilder.setNumber(showOnFirstItem);
            mBuilder.setCustomContentView(remoteViews);

            // Only ongoing notifications get the expanded layout; for other flags the collapsed
            // triangle is hidden here, overriding the VISIBLE set above for a known sender.
            if (notificationFlag == Notification.FLAG_ONGOING_EVENT) {
                mBuilder.setCustomBigContentView(expandedRemoteViews);
            } else {
                remoteViews.setViewVisibility(R.id.triangle_layout, View.INVISIBLE);
            }

            mBuilder.setPriority(Notification.PRIORITY_MAX);

            // Every id except 9999 gets a delete intent from makeDeleteIntent.
            if (9999 != notificationId) {
                mBuilder.setDeleteIntent(makeDeleteIntent(notificationId));
            }

            if (PttNotificationManager.shouldVibrate(notificationCommand)) {
                // The pattern alternates wait and vibrate times in milliseconds: no delay, 150 ms
                // of vibration, then a 0 ms pause.
                mBuilder.setVibrate(new long[]{0, 150, 0});
            }

            // notiTitle is the title, the account name, or the title again as a fallback, so the
            // content title is set whenever the resulting value is not null.
            if (notiTitle != null) {
                mBuilder.setContentTitle(notiTitle);
            }

            DLog.log("PTTNotificationManager", "fireNotification : ");

            // The reply broadcast carries the command ordinal and channel id as extras; it is
            // FLAG_MUTABLE because a RemoteInput reply has to be filled into the intent when the
            // user answers.
            Intent replyIntent = new Intent("com.lorletra.proptt.ACTION_WEARABLE")
                    .setAction("com.lorletra.proptt.ACTION_WEARABLE");
            Bundle b = new Bundle();
            b.putInt("com.lorletra.proptt.EXTRA_REPLY_COMMAND", notificationCommand.ordinal());
            b.putString("com.lorletra.proptt.EXTRA_CHANNELID", channelID);
            replyIntent.putExtras(b);
            PendingIntent replyPendingIntent = PendingIntent.getBroadcast(ctx, 0, replyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            String replyLabel = ctx.getResources().getString(net.zetetic.database.R.string.app_name);

            // The reply input offers the inherited replyChoices as preset answers and uses the app
            // name as its label.
            RemoteInput remoteInput = new RemoteInput.Builder("com.lorletra.proptt.EXTRA_REPLY").setLabel(replyLabel).setChoices(replyChoices).build();

            NotificationCompat.Action.Builder replyAction = new NotificationCompat.Action.Builder(R.drawable.proptt_noti,
                    ctx.getString(R.string.Reply), replyPendingIntent);
            replyAction.addRemoteInput(remoteInput);

            NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
            wearableExtender.setBackground(largeIcon);
            wearableExtender.addAction(replyAction.build());
            // The wearable extender is applied before build, so its background and reply action
            // become part of the built notification.
            wearableExtender.extend(mBuilder);

            Notification notification = mBuilder.build();

            // Assigning flags after build overwrites whatever flags the builder set, so
            // notificationFlag alone decides them, e.g. FLAG_ONGOING_EVENT makes the notification
            // ongoing.
            notification.flags = notificationFlag;
            notifier.postNotification(notificationId, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds, but does not post, the notification for O and newer: text is the title, subText the
     * content line and countId the number. It resolves the content intent, creates the id-named
     * channel when needed, then fills the same lock, last-PTT and sender views as the older path.
     * It returns null if the command name is unknown, channelID cannot be parsed, any other
     * exception occurs, or the version is below O.
     */
    @Override
    public final Notification makeOreoNotification(int id, String text, String subText,
                                                   int countId, int notificationFlag, boolean playSound, String commandName, String channelID) {

        Notification oreoNotification = null;

        UiEvent cmd;
        Context context = context2;
        AppSettings settings = this.settings;

        try {
            // valueOf throws IllegalArgumentException for a name that is not a UiEvent constant;
            // the catch below then makes the method return null.
            cmd = UiEvent.valueOf(commandName);
            BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher);

            PendingIntent pIntent;
            // The target is picked in order: a blank channelID opens MainActivity with ChannelID
            // -1, a key found in chatRooms opens that chat room, and anything else is parsed as a
            // number, e.g. "12" gives ChannelID 12, while "abc" throws and returns null.
            if (channelID == null || channelID.trim().equals("")) {
                pIntent = makeActivityIntent(id, cmd, -1);
            } else {
                // The chatRooms value is cast to OneToOneChat, so a value of another type throws
                // and the method returns null.
                OneToOneChat chatRoom = (OneToOneChat) appState.chatRooms.get(channelID);
                if (chatRoom != null) {
                    pIntent = makeChatRoomIntent(id, cmd, channelID);
                } else {
                    pIntent = makeActivityIntent(id, cmd, Integer.parseInt(channelID));
                }
            }

            int sdkVersion = Build.VERSION.SDK_INT;

            if (sdkVersion < Build.VERSION_CODES.O)
                return null;

            android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel previously registered under this id, if any, is looked up so that its
            // name can be compared with the current TopBarWidget text.
            String notiOldName = null;
            NotificationChannel channel1 = mNotificationManager
                    .getNotificationChannel(Integer.toString(id));
            if (channel1 != null) {
                notiOldName = channel1.getName().toString();
            }

            TimeUtil.noOp();

            CharSequence notiName = Integer.toString(id);
            int notiImportance = android.app.NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id is the notification id as a string, so each notification id has its
            // own channel; it uses default importance and no sound.
            NotificationChannel notiChannel = new NotificationChannel(
                    notiName.toString(), context.getString(R.string.TopBarWidget), notiImportance);

            notiChannel.setSound(null, null);

            // Badges are shown for every flag except FLAG_ONGOING_EVENT.
            if (notificationFlag != Notification.FLAG_ONGOING_EVENT) {
                notiChannel.setShowBadge(true);
            } else {
                notiChannel.setShowBadge(false);
            }

            // Because && binds tighter than ||, the channel is created when none exists or when
            // the existing one has a name other than the current TopBarWidget string; an existing
            // channel with a matching name keeps its settings, including its badge choice.
            if (channel1 == null || notiOldName != null
                    && !notiOldName.equals(context.getString(R.string.TopBarWidget))) {
                mNotificationManager.createNotificationChannel(notiChannel);
            }

            // The builder uses the id-named channel that was ensured above.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context.getApplicationContext(), Integer.toString(id));
            if (playSound) {
                mBuilder.setTicker(text + "\n" + subText);
            }

            // These layouts are the O-and-newer variants; the older path uses the
            // custom_low_version layouts.
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_noti);
            remoteViews.setTextViewText(R.id.title, text);
            remoteViews.setTextViewText(R.id.content, subText);
            remoteViews.setImageViewResource(R.id.triangle, R.drawable.side_triangle);
            if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                remoteViews.setViewVisibility(R.id.proptt2_logo, View.GONE);
            }


            expandedRemoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.custom_expand_noti);
            expandedRemoteViews.setTextViewText(R.id.title, text);
            expandedRemoteViews.setTextViewText(R.id.content, subText);
            if (sdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                expandedRemoteViews.setViewVisibility(R.id.proptt2_logo, View.GONE);
            }

            // Lock icon, last-PTT icon and sender rows follow the same rules as in
            // fireNotification, but the service PendingIntents here are built from context2 rather
            // than the application context.
            ProPttChannelController foregroundChannel = appState.foregroundChannel;

            if (!settings.isNotificationPtt) {
                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_disable);
            } else if (foregroundChannel == null) {
                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_disable);
            } else if (foregroundChannel.getNormalLockStatus() == 3) {

                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_by_me);
            } else if (foregroundChannel.getNormalLockStatus() == 4) {

                if (foregroundChannel.isLockRequested) {
                    expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                            R.drawable.video_lock_requesting);
                } else {
                    expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                            R.drawable.video_lock_by_other);
                }
            } else if (foregroundChannel.getNormalLockStatus() == 2) {
                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_requesting);
            } else if (foregroundChannel.connected) {
                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_un);
            } else {
                expandedRemoteViews.setImageViewResource(R.id.notification_lock,
                        R.drawable.video_lock_disable);
            }

            int rt = appState.retryDelay;
            if (rt == 1) {
                expandedRemoteViews.setImageViewResource(R.id.last_ptt, R.drawable.noti_stop);
            } else {
                expandedRemoteViews.setImageViewResource(R.id.last_ptt, R.drawable.play_n);
            }

            ActiveChannel activeChannel = appState.pendingState;
            if (activeChannel != null) {
                String pttUserName = activeChannel.pttUserName;
                ProPttChannelController channel = activeChannel.channel;
                if (pttUserName != null) {
                    expandedRemoteViews.setViewVisibility(R.id.time, View.VISIBLE);
                    expandedRemoteViews.setViewVisibility(R.id.setting_txt2, View.VISIBLE);
                    expandedRemoteViews.setViewVisibility(R.id.last_ptt_layout, View.VISIBLE);

                    remoteViews.setViewVisibility(R.id.triangle_layout, View.VISIBLE);

                    expandedRemoteViews.setTextViewText(R.id.time, channel.getLocalizedTime());
                    expandedRemoteViews.setTextViewText(R.id.setting_txt, pttUserName);
                    expandedRemoteViews.setTextViewText(R.id.setting_txt2,
                            "[" + channel.getChannelNo() + "]" + channel.getChannelLabel());

                    Intent intent = new Intent(context, PTTService.class);
                    intent.setAction("action.lastPTT");
                    intent.putExtra("channelID", channel.getChannelId());
                    PendingIntent p_service = PendingIntent.getService(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    expandedRemoteViews.setOnClickPendingIntent(R.id.last_ptt, p_service);
                } else {

                    expandedRemoteViews.setViewVisibility(R.id.time, View.GONE);
                    expandedRemoteViews.setViewVisibility(R.id.setting_txt2, View.GONE);
                    expandedRemoteViews.setViewVisibility(R.id.last_ptt_layout, View.GONE);

                    remoteViews.setViewVisibility(R.id.triangle_layout, View.INVISIBLE);

                    expandedRemoteViews.setTextViewText(R.id.setting_txt,
                            context.getResources().getString(R.string.NoRecentSenders));
                }
            } else {

                expandedRemoteViews.setViewVisibility(R.id.time, View.GONE);
                expandedRemoteViews.setViewVisibility(R.id.setting_txt2, View.GONE);
                expandedRemoteViews.setViewVisibility(R.id.last_ptt_layout, View.GONE);

                remoteViews.setViewVisibility(R.id.triangle_layout, View.INVISIBLE);

                expandedRemoteViews.setTextViewText(R.id.setting_txt,
                        context.getResources().getString(R.string.NoRecentSenders));
            }

            Intent intent = new Intent(context, PTTService.class);
            intent.setAction("action.em.noti.Lock");
            PendingIntent p_service = PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if (!settings.isNotificationPtt || (foregroundChannel == null) || !foregroundChannel.connected) {
                expandedRemoteViews.setOnClickPendingIntent(R.id.notification_lock, null);
            } else {
                expandedRemoteViews.setOnClickPendingIntent(R.id.notification_lock, p_service);
            }

            mBuilder.setContentIntent(pIntent);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setSmallIcon(R.drawable.proptt_noti);
            mBuilder.setNumber(countId);
            // DecoratedCustomViewStyle makes the system draw its standard header and actions
            // around the custom views.
            mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            mBuilder.setCustomContentView(remoteViews);

            // As in the older path, only ongoing notifications get the expanded layout, and the
            // collapsed triangle is hidden for every other flag.
            if (notificationFlag == Notification.FLAG_ONGOING_EVENT) {
                mBuilder.setCustomBigContentView(expandedRemoteViews);
            } else {
                remoteViews.setViewVisibility(R.id.triangle_layout, View.INVISIBLE);
            }

            mBuilder.setPriority(Notification.PRIORITY_MAX);

            if (9999 != id) {
                mBuilder.setDeleteIntent(makeDeleteIntent(id));
            }

            if (PttNotificationManager.shouldVibrate(cmd)) {
                mBuilder.setVibrate(new long[] { 0, 150, 0 });
            }

            if (text != null) {
                mBuilder.setContentTitle(text);
            }

            oreoNotification = mBuilder.build();
            // Overwrites the builder's flags with notificationFlag alone, as in fireNotification.
            oreoNotification.flags = notificationFlag;

        } catch (Exception e) {
            e.getStackTrace();
            // The exception is logged and oreoNotification stays null, so callers must handle a
            // null result.
            MiscUtils.logExceptionMessage(e, new StringBuilder("oreoNotification Exception : "), "PTTNotificationManager");
        }
        return oreoNotification;
    }

    /**
     * Builds the content PendingIntent that opens MainActivity, reusing an existing instance on
     * top of the task. A null cmd leaves out the Command extra. The request code is random from 1
     * to 100, so different notifications usually get separate PendingIntents; two calls that draw
     * the same code share one, and FLAG_UPDATE_CURRENT replaces the earlier extras.
     */
    @Override
    public final PendingIntent makeActivityIntent(int id, UiEvent cmd, int channelID) {
        Context context = context2;
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("notiID", id);
        if (cmd != null) {
            intent.putExtra("Command", cmd.ordinal());
        }
        intent.putExtra("ChannelID", channelID);

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                new Random().nextInt(100) + 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Same as makeActivityIntent, but the target is passed as the string extra ChatRoomID instead
     * of the int ChannelID.
     */
    @Override
    public final PendingIntent makeChatRoomIntent(int id, UiEvent cmd, String chatRoomId) {
        Context context = context2;
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("notiID", id);
        if (cmd != null) {
            intent.putExtra("Command", cmd.ordinal());
        }
        intent.putExtra("ChatRoomID", chatRoomId);

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                new Random().nextInt(100) + 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Same as makeActivityIntent, but opens IntroActivity.
     */
    @Override
    public final PendingIntent makePushIntent(int id, UiEvent cmd, int channelID) {
        Context context = context2;
        Intent intent = new Intent(context, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("notiID", id);
        if (cmd != null) {
            intent.putExtra("Command", cmd.ordinal());
        }
        intent.putExtra("ChannelID", channelID);

        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                new Random().nextInt(100) + 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }
}
