/*
 * Opens a BuddyDialog for the speaker stored under key in the session's channelSpeakers when an
 * item is clicked. Every mode, including the default, runs the same steps: it looks up the record
 * and shows the dialog with the activity, the record, the value 3, the adapter's channel, false
 * and null. So the mode value passed to the constructor does not change the outcome.
 */
package unnamed;

import android.view.View;

public final class ItemDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final ChatAdapter owner;
    public final String key;

    public ItemDialogClickListener(ChatAdapter adapter, String key, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:

                ChatAdapter adapter = this.owner;
                // The record is read at click time rather than at construction, so it reflects the
                // speaker entry current when the click happens.
                Record record = (Record) this.owner.session.channelSpeakers.get(this.key);
                (new BuddyDialog(
                        adapter.activity,
                        record,
                        3,
                        adapter.channel,
                        false,
                        null)).show();
                return;
            case 1:
                adapter = this.owner;
                record = (Record) this.owner.session.channelSpeakers.get(this.key);
                (new BuddyDialog(
                        adapter.activity,
                        record,
                        3,
                        adapter.channel,
                        false,
                        null)).show();
                return;
            case 2:
                adapter = this.owner;
                record = (Record) this.owner.session.channelSpeakers.get(this.key);
                (new BuddyDialog(
                        adapter.activity,
                        record,
                        3,
                        adapter.channel,
                        false,
                        null)).show();
                return;
            default:

                adapter = this.owner;
                record = (Record) this.owner.session.channelSpeakers.get(this.key);
                (new BuddyDialog(
                        adapter.activity,
                        record,
                        3,
                        adapter.channel,
                        false,
                        null)).show();
        }
    }
}
