/*
 * Click handler for the widget slot screen. Action 0 broadcasts a slot-change intent to
 * LockStateReceiver for each row whose item state is 1, then closes the activity; any other action
 * only closes it. Each intent carries the slot type and the widget id, and for rows past the first
 * three also the channel id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.WidgetSlotActivity;

public final class WidgetSlotClickListener implements View.OnClickListener {
    public final int action;
    public final WidgetSlotActivity activity;

    public WidgetSlotClickListener(WidgetSlotActivity widgetSlotActivity, int action) {
        super();
        this.action = action;
        this.activity = widgetSlotActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        int index;
        ProPttChannelController channel;
        Intent intent;
        WidgetSlotActivity slotActivity = this.activity;
        switch (action) {
            case 0:
                index = 0;

                while (true) {
                    // Loops over channels and indexes items in step, so items needs at least as
                    // many entries as channels.
                    int count = slotActivity.channels.size();
                    if (index >= count) {
                        // finish runs only after every row is checked, so all broadcasts are sent
                        // before the screen closes.
                        slotActivity.finish();
                        return;
                    }

                    // Each selected row sends its own broadcast, so several selected rows give
                    // several intents in list order.
                    if (slotActivity.items.get(index).state == 1) {
                        channel = slotActivity.channels.get(index);
                        int slotType;
                        // Rows 0 to 2 are the three channel slots and send their position, whether or
                        // not a channel sits in the slot now (the widget follows the slot). Later rows
                        // are one-to-one channels and send 3 with the channel's id in "one_channel".
                        if (index < 3) {
                            slotType = index;
                            channel = null;
                        } else {
                            slotType = 3;
                        }

                        intent = new Intent(slotActivity.getApplicationContext(), LockStateReceiver.class);
                        intent.setAction("action.slot_change");
                        if (channel != null) {
                            intent.putExtra("one_channel", channel.getChannelId());
                        }

                        intent.putExtra("SLOT_TYPE", slotType);
                        intent.putExtra("widgetID", slotActivity.widgetId);
                        intent.addFlags(268435456);
                        slotActivity.sendBroadcast(intent);
                    }

                    ++index;
                }
            default:
                slotActivity.finish();
        }
    }
}
