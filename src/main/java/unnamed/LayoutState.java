/*
 * Holds the cursor and bookkeeping used while filling a RecyclerView layout. getViewForPosition
 * returns the view for currentPosition. Without a scrapList it takes the view from the recycler
 * and moves by itemDirection. With a scrapList it searches that list of holders and then calls
 * updatePositionFromView, which moves currentPosition to the nearest remaining scrap item ahead.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class LayoutState {

    public boolean isValid;

    /**
     * Added to currentPosition after each recycler fetch. Its sign also decides which way counts
     * as ahead in updatePositionFromView.
     */
    public int itemDirection;

    public int currentPosition;

    public int startIndex;

    public int availableSpace;

    public int direction;

    public int offset;

    public int scrollOffset;

    public boolean infinite;

    public List scrapList;

    public int extraSpace;

    public int lastDelta;

    public final View getViewForPosition(androidx.recyclerview.widget.g recycler) {
        // When a scrap list is set, views come only from it and the recycler is never asked, even
        // when nothing matches.
        if (this.scrapList != null) {
            final int scrapSize = this.scrapList.size();
            for (int i = 0; i < scrapSize; i++) {
                final View view = ((androidx.recyclerview.widget.j) this.scrapList.get(i)).itemView;
                final LayoutParamsWithInsets lp = (LayoutParamsWithInsets) view.getLayoutParams();
                // Removed holders are skipped, so an item that was deleted is not laid out again.
                if (!lp.viewHolder.isRemoved() && this.currentPosition == lp.viewHolder.getLayoutPosition()) {
                    updatePositionFromView(view);
                    return view;
                }
            }
            return null;
        }
        final View view = recycler.d(this.currentPosition);
        // Only the recycler path steps by itemDirection; the scrap path sets currentPosition
        // through updatePositionFromView.
        this.currentPosition += this.itemDirection;
        return view;
    }

    public final void updatePositionFromView(View view) {
        final int scrapSize = this.scrapList.size();
        View closestView = null;
        int absDistance = Integer.MAX_VALUE;
        for (int i = 0; i < scrapSize; i++) {
            final View otherView = ((androidx.recyclerview.widget.j) this.scrapList.get(i)).itemView;
            final LayoutParamsWithInsets lp =
                    (LayoutParamsWithInsets) otherView.getLayoutParams();
            if (otherView == view) {

                continue;
            }
            if (lp.viewHolder.isRemoved()) {

                continue;
            }
            // Example: with currentPosition 5 and itemDirection -1, a holder at 3 gives (3-5)*-1 =
            // 2 and counts as ahead. One at 7 gives -2 and is skipped as being behind.
            int distance =
                    (lp.viewHolder.getLayoutPosition() - this.currentPosition) * this.itemDirection;
            if (distance < 0) {

                continue;
            }
            if (distance < absDistance) {
                closestView = otherView;
                absDistance = distance;
                // No distance can beat 0, so the search stops early.
                if (distance == 0) {
                    break;
                }
            }
        }
        if (closestView == null) {
            // -1 means no usable scrap item is left ahead.
            this.currentPosition = -1;
        } else {
            this.currentPosition =
                    ((LayoutParamsWithInsets) closestView.getLayoutParams())
                            .viewHolder.getLayoutPosition();
        }
    }
}
