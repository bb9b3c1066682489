/*
 * Adapter observer whose kind picks both the object it drives and which adapter events reach it.
 * Kind 0 shows or hides an EmptyRecyclerView's empty view, kind 1 calls update(true) on a
 * ConnectionListener2, and kind 2 calls refresh on a Refreshable. Handled events go either to
 * onDataSetUpdated or straight to refresh. Unhandled events do nothing or fall back to the
 * superclass.
 */
package unnamed;

import android.view.View;

import com.lorletra.proptt.filepicker.widget.EmptyRecyclerView;

final public class RecyclerAdapterObserver extends AdapterObserver {
    final public int kind;
    final public Object instance;

    public RecyclerAdapterObserver(Object instance,int kind) {
        this.kind = kind;
        this.instance = instance;
    }

    @Override
    final public void onDataSetUpdated() {
        switch (this.kind){
            case 0:
                EmptyRecyclerView recyclerView = (EmptyRecyclerView) this.instance;
                View emptyView = recyclerView.emptyView;
                // With no empty view there is nothing to toggle, so the adapter is not consulted.
                if (emptyView != null) {
                    // the empty view is hidden while the adapter has items
                    byte visibility = 0;
                    if (recyclerView.getAdapter().getItemCount() > 0) {
                        visibility = 8;
                    }

                    emptyView.setVisibility(visibility);
                    return;
                }
                return;
            case 1:
                ConnectionListener2 listener = (ConnectionListener2) this.instance;
                listener.update(true);
                return;
            default:
                // Any kind other than 0 and 1 treats the instance as a Refreshable.
                Refreshable refreshable;
                (refreshable = (Refreshable) this.instance).refresh();
                return;
        }

    }

    @Override
    public void onChanged() {
        switch (this.kind){
            case 2:
                Refreshable refreshable;
                (refreshable = (Refreshable) this.instance).refresh();
                return;
            case 0:
            case 1:
                onDataSetUpdated();
                return;
            // Kinds other than 0, 1 and 2 ignore a full data change.
            default:
                return;
        }

    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        switch (this.kind){
            case 1:
                onDataSetUpdated();
                return;
            case 2:
                Refreshable refreshable;
                (refreshable = (Refreshable) this.instance).refresh();
                return;
            // Kind 0 falls through to here, so a payload change goes to the superclass without
            // touching the empty view.
            default:
                super.onItemRangeChanged(positionStart, itemCount, payload);
                return;
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        switch (kind){
            case 0:
            case 1:
                onDataSetUpdated();
                return;
            case 2:
                ((Refreshable) this.instance).refresh();
                return;
            default:
        }

    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        switch (kind){
            case 0:
            case 1:
                onDataSetUpdated();
                return;
            case 2:
                ((Refreshable) this.instance).refresh();
                return;
        }

    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition) {
        // Kind 0 ignores moves; a move keeps the item count, which is all the empty view depends
        // on.
        switch (kind){
            case 1:
                onDataSetUpdated();
                return;
            case 2:
                ((Refreshable) this.instance).refresh();
                return;
        }
    }
}
