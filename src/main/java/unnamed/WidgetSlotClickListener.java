package unnamed;

import android.content.Intent;
import android.view.View;

import com.lorletra.proptt.ui.WidgetSlotActivity;

/**
 * Action 0 broadcasts a slot change for each checked item and then finishes. Any other action just
 * finishes.
 */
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
                    // Iterates over channels.size(), so items needs at least that many entries or
                    // get throws.
                    int count = slotActivity.channels.size();
                    if (index >= count) {
                        slotActivity.finish();
                        return;
                    }

                    // Only items whose state is 1 are broadcast.
                    if (((SettingItem) slotActivity.items.get(index)).state == 1) {
                        channel = (ProPttChannelController) slotActivity.channels.get(index);
                        int slotType;
                        // Empty slots send their position (0 to 2), or -1 beyond that. A slot
                        // holding a channel sends 3 plus its id in "one_channel".
                        if (channel == null) {
                            if (index == 0) {
                                slotType = 0;
                            } else if (index == 1) {
                                slotType = 1;
                            } else if (index == 2) {
                                slotType = 2;
                            } else {
                                slotType = -1;
                            }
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
