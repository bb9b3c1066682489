/*
 * Builds every row on demand from the manager's current visibleNodes list and hands each node back
 * to the manager to draw, so the rows follow whatever list the manager holds at that moment.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The rows of a MultiLevelListView: the manager's visible (flattened, open) nodes, each drawn by
 * the manager.
 */
public final class OrganizationListAdapter extends BaseAdapter {
    public final ChannelSession manager;

    public OrganizationListAdapter(ChannelSession manager) {
        this.manager = manager;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, so the list shows nothing before the manager has built
        // its nodes.
        return manager.visibleNodes == null ? 0 : manager.visibleNodes.size();
    }

    @Override
    public final Object getItem(int position) {
        return manager.visibleNodes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so the manager builds a view for each call.
        return manager.getNodeView((TreeNode2) getItem(position), parent);
    }
}
