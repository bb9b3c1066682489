package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.ui.WidgetSlotActivity;

/**
 * The home-screen widget: each widget shows one slot, the channel in slot A, B or C (KEY_WIDGET_ID0
 * to 2 hold the widget id) or a one-to-one channel (KEY_WIDGET_ONE_ID + channel id), with its
 * floor state, TOT and last-PTT play state. The channel controllers, PttPlayer and the screens send
 * it the lock intents (action.Lock, action.lastPTT, action.update) and WidgetSlotActivity
 * action.slot_change; a tap opens WidgetSlotActivity to pick the slot, one on the last-PTT icon
 * replays the channel's last talk.
 */
public class LockStateReceiver extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        PttRepository repository = PttRepository.getInstance(context);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (action.equals("action.slot_change")) {
            int widgetId = intent.getIntExtra("widgetID", 0);
            int slotType = intent.getIntExtra("SLOT_TYPE", -1);
            clearWidget(repository, widgetId);
            if (slotType == 3) {
                repository.putIntPref(widgetId, "KEY_WIDGET_ONE_ID" + intent.getIntExtra("one_channel", -1));
            } else if (slotType >= 0) {
                repository.putIntPref(widgetId, "KEY_WIDGET_ID" + slotType);
            }
            updateWidget(context, manager, widgetId, -1, -1, 0);
        } else if (action.equals("action.Lock") || action.equals("action.lastPTT")) {
            int slotType = intent.getIntExtra("slotType", -1);
            int widgetId = slotType == 3
                    ? repository.getIntPref(-1, "KEY_WIDGET_ONE_ID" + intent.getIntExtra("channelID", -1))
                    : repository.getIntPref(-1, "KEY_WIDGET_ID" + slotType);
            int tot = intent.getIntExtra("TOT", intent.getIntExtra("emergencyTOT", 0));
            if (widgetId != -1) {
                updateWidget(context, manager, widgetId, intent.getIntExtra("LOCK_STATE", -1), intent.getIntExtra("LAST_PTT_PLAY", -1), tot);
            } else if (slotType == -1) {
                // PttPlayer's stop names no channel: every widget shows the replay ended.
                for (int id : manager.getAppWidgetIds(new ComponentName(context, LockStateReceiver.class))) {
                    updateWidget(context, manager, id, -1, intent.getIntExtra("LAST_PTT_PLAY", -1), 0);
                }
            }
        } else if (action.equals("action.update")) {
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, LockStateReceiver.class)));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId, -1, -1, 0);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        PttRepository repository = PttRepository.getInstance(context);
        for (int widgetId : appWidgetIds) {
            clearWidget(repository, widgetId);
        }
    }

    /** Forgets the slot a widget showed. */
    public static void clearWidget(PttRepository repository, int widgetId) {
        for (int slot = 0; slot < 3; slot++) {
            if (repository.getIntPref(-1, "KEY_WIDGET_ID" + slot) == widgetId) {
                repository.putIntPref(-1, "KEY_WIDGET_ID" + slot);
            }
        }
        for (int i = 0; i < repository.oneToOneChannels.size(); i++) {
            int channelId = repository.oneToOneChannels.keyAt(i);
            if (repository.getIntPref(-1, "KEY_WIDGET_ONE_ID" + channelId) == widgetId) {
                repository.putIntPref(-1, "KEY_WIDGET_ONE_ID" + channelId);
            }
        }
    }

    /** The channel a widget shows: its slot's channel or its one-to-one channel, or null. */
    public static ProPttChannelController findChannel(PttRepository repository, int widgetId) {
        for (int slot = 0; slot < 3; slot++) {
            if (repository.getIntPref(-1, "KEY_WIDGET_ID" + slot) == widgetId) {
                return repository.getChannel(slot);
            }
        }
        for (int i = 0; i < repository.oneToOneChannels.size(); i++) {
            if (repository.getIntPref(-1, "KEY_WIDGET_ONE_ID" + repository.oneToOneChannels.keyAt(i)) == widgetId) {
                return (ProPttChannelController) repository.oneToOneChannels.valueAt(i);
            }
        }
        return null;
    }

    /**
     * Draws one widget. A lockState of -1 takes the channel's own normal lock state; playState 1
     * shows the stop icon while the last PTT message plays.
     */
    public static void updateWidget(Context context, AppWidgetManager manager, int widgetId, int lockState, int playState, int tot) {
        PttRepository repository = PttRepository.getInstance(context);
        ProPttChannelController channel = findChannel(repository, widgetId);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_slot);
        int image = R.drawable.video_lock_disable;
        if (channel == null) {
            views.setTextViewText(R.id.widget_channel, context.getString(R.string.NotConnected));
        } else {
            views.setTextViewText(R.id.widget_channel, channel.getChannelDisplayName());
            int state = lockState != -1 ? lockState : channel.getNormalLockStatus();
            if (state == 3) {
                image = R.drawable.video_lock_by_me;
            } else if (state == 4) {
                image = R.drawable.video_lock_by_other;
            } else if (state == 2) {
                image = R.drawable.video_lock_requesting;
            } else if (channel.connected) {
                image = R.drawable.video_lock_un;
            }
        }
        views.setImageViewResource(R.id.widget_lock, image);
        views.setTextViewText(R.id.widget_tot, tot > 0 ? String.valueOf(tot) : "");
        views.setImageViewResource(R.id.widget_last_ptt, playState == 1 ? R.drawable.noti_stop : R.drawable.play_n);
        Intent slotIntent = new Intent(context, WidgetSlotActivity.class);
        slotIntent.putExtra("widgetID", widgetId);
        slotIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.setOnClickPendingIntent(R.id.widget_layout, PendingIntent.getActivity(context, widgetId, slotIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The last-PTT icon asks the service that runs the channel to replay its last talk (action.lastPTT).
        if (channel != null) {
            Intent replay = new Intent(context, channel.service.getClass()).setAction("action.lastPTT").putExtra("channelID", channel.getChannelId());
            views.setOnClickPendingIntent(R.id.widget_last_ptt, PendingIntent.getService(context, widgetId, replay, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.updateAppWidget(widgetId, views);
    }
}
