package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

// Consumes every group click, so groups are not expanded or collapsed on tap.
public final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener
{
	@Override
    public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return true;
    }
}
