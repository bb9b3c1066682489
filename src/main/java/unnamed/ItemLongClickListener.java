/*
 * On a long press, stores value in the adapter's lastText and sends message 100 to its uiHandler.
 * Both modes act the same way.
 */
package unnamed;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final ChatAdapter owner;
    public final String value;

    public ItemLongClickListener(ChatAdapter adapter, String value, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.value = value;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (this.mode) {
            case 0:
                ChatAdapter adapter = this.owner;
                adapter.lastText = this.value;
                adapter.uiHandler.sendEmptyMessage(100);
                // Returning true consumes the long press, so no ordinary click follows.
                return true;
            default:
                adapter = this.owner;
                adapter.lastText = this.value;
                adapter.uiHandler.sendEmptyMessage(100);
                return true;
        }
    }
}
