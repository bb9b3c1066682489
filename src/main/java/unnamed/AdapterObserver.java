/*
 * Base data observer that ignores every adapter notification except payload range changes, which
 * it forwards to onChanged; onChanged is empty here, so a subclass must override it for those
 * changes to have any effect.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AdapterObserver extends RecyclerView.AdapterDataObserver {
    public abstract void onDataSetUpdated();

    public void onChanged() {
    }

    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        this.onChanged();
    }

    public void onItemRangeInserted(int positionStart, int itemCount) {
    }

    public void onItemRangeRemoved(int positionStart, int itemCount) {
    }

    public void onItemRangeMoved(int fromPosition, int toPosition) {
    }

    public void onInvalidated() {
    }
}
