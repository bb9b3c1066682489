/*
 * On click, when the adapter says its interval has elapsed, shows two image views with a refresh
 * icon on one, puts 20 into the session's message cache for this item, redraws the list and stops
 * the optional FileChannel's stream.
 */
package unnamed;

import com.lorletra.propttsdk.api.FileChannel;

import android.view.View;
import android.widget.ImageView;

import com.lorletra.proptt.embedded.R;

public final class RefreshClickListener implements View.OnClickListener {
    public final ImageView badge;
    public final ChatCursorAdapter manager;
    public final long itemId;
    public final FileChannel callback;
    public final ImageView spinner;

    public RefreshClickListener(long itemId, ChatCursorAdapter callback,
                                FileChannel action,
                                ImageView actionButton,
                                ImageView spinner) {
        manager = callback;
        // The image arguments are crossed: the spinner field holds actionButton, which is the view
        // that gets the refresh drawable, and badge holds the spinner argument.
        this.spinner = actionButton;
        badge = spinner;
        this.itemId = itemId;
        this.callback = action;
    }

    @Override
    public final void onClick(View view) {
        if (!manager.isIntervalElapsed()) {
            return;
        }
        spinner.setVisibility(View.VISIBLE);
        spinner.setImageResource(R.drawable.refresh);
        badge.setVisibility(View.VISIBLE);
        manager.session.messageCache.put(itemId, 20);
        manager.notifyDataSetChanged();
        if (callback != null) {
            callback.stopStream();
        }
        manager.notifyDataSetChanged();
    }
}
