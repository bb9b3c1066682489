/*
 * Removes a RecyclerView child by index, first passing any existing child at that index to the
 * view's r method and clearing its animation.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewChildRemover implements ChildRemover {
    public final RecyclerView recyclerView;

    public RecyclerViewChildRemover(RecyclerView view) {
        this.recyclerView = view;
    }

    public void removeChildAt(int index) {
        RecyclerView recyclerView = this.recyclerView;
        View childAt = recyclerView.getChildAt(index);
        if (childAt != null) {
            recyclerView.r(childAt);
            childAt.clearAnimation();
        }
        // Runs even when no child was found at the index.
        recyclerView.removeViewAt(index);
    }
}
