/*
 * Calls onScrollEnded on the provider once for each scroll that actually moved the list.
 * onScrolled marks the movement, and onScrollStateChanged reports it when the state returns to
 * idle.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollCompletionListener extends RecyclerScrollListener {
    public final ItemViewProvider callback;
    public boolean hasScrolled;

    public ScrollCompletionListener(ItemViewProvider itemViewProvider) {
        this.callback = itemViewProvider;
        this.hasScrolled = false;
    }

    @Override // unnamed.RecyclerScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        // State 0 is the RecyclerView idle state. Clearing the flag first means a later idle event
        // with no new movement calls nothing.
        if (i == 0 && this.hasScrolled) {
            this.hasScrolled = false;
            this.callback.onScrollEnded();
        }
    }

    @Override // unnamed.RecyclerScrollListener
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // Zero deltas, which RecyclerView also reports after a layout pass, do not count as
        // movement.
        if (i == 0 && i2 == 0) {
            return;
        }
        this.hasScrolled = true;
    }
}
