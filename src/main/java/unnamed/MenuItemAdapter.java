/*
 * List adapter over a MenuBuilder's items that hides one item, the menu's expandedItem, by
 * skipping its index. updateExcludedIndex finds that index, getCount drops it from the total and
 * getItem shifts later positions past it. The item list is every item, after refreshItems, when
 * showDisabledItems is true, and the non-hidden items otherwise.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

// 弹出菜单项的适配器
public final class MenuItemAdapter extends BaseAdapter {

    public final boolean showDisabledItems;
    public final LayoutInflater inflater;
    public final MenuBuilder menu;
    public final int itemLayoutId;
    /**
     * Position of the expanded item in menu.items, or -1 when there is none or it was not found.
     */
    public int excludedIndex = -1;

    public boolean forceShowIcon;

    public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean showDisabledItem, int itemLayoutId) {
        this.showDisabledItems = showDisabledItem;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayoutId = itemLayoutId;
        this.updateExcludedIndex();
    }

    /**
     * Runs from the constructor and before every notifyDataSetChanged, so the skipped index
     * follows the menu's current expanded item.
     */
    public final void updateExcludedIndex() {
        ActionMenuItem expanded = this.menu.expandedItem;
        if (expanded != null) {
            // Refreshes the item list before it is searched, so the index matches the list that
            // getItem reads when showDisabledItems is true.
            this.menu.refreshItems();
            ArrayList<ActionMenuItem> list = this.menu.items;
            int n2 = list.size();

            for (int i = 0; i < n2; ++i) {
                if (list.get(i) != expanded) {
                    continue;
                }
                this.excludedIndex = i;
                return;
            }
        }

        this.excludedIndex = -1;
    }

    @Override public final ActionMenuItem getItem(int position) {
        ArrayList<ActionMenuItem> items;
        MenuBuilder menu = this.menu;
        if (this.showDisabledItems)
        {
            menu.refreshItems();
            items = menu.items;
        }
        else
        {
            items = menu.getNonHiddenItems();
        }

        int excludedIndex = this.excludedIndex;
        // Positions at or after the excluded index move up by one. With excludedIndex 2, positions
        // 0 and 1 map to items 0 and 1, and position 2 maps to item 3.
        if (excludedIndex >= 0 && position >= excludedIndex) {
            position++;
        }

        return items.get(position);
    }

    @Override public final int getCount() {
        ArrayList<ActionMenuItem> items;
        MenuBuilder menu = this.menu;
        if (this.showDisabledItems)
        {
            menu.refreshItems();
            items = menu.items;
        }
        else
        {
            items = menu.getNonHiddenItems();
        }
        // One item is hidden while an index is excluded, so five items give a count of 4.
        if (excludedIndex < 0)
        {
            return items.size();
        }
        else
        {
            return items.size() - 1;
        }
    }

    /**
     * The id is just the position, so ids are not stable across changes to the menu.
     */
    @Override public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View contentView, ViewGroup container) {
        View item = contentView;
        if (contentView == null) {
            item = this.inflater.inflate(this.itemLayoutId, container, false);
        }

        int group = this.getItem(position).groupId;
        // The first row compares its group with itself, so it never gets a divider. Later rows get
        // one only where the group id changes and the menu has group dividers enabled.
        int group2 = position - 1 >= 0 ? this.getItem(position - 1).groupId : group;
        ListMenuItemView listItemView = (ListMenuItemView)item;
        boolean visible = this.menu.isGroupDividerEnabled();
        listItemView.setGroupDividerEnabled(visible && group != group2);

        // The inflated view is cast to both ListMenuItemView and MenuItemView, so itemLayoutId
        // must inflate a view that is both.
        MenuItemView menuItemView = (MenuItemView)item;
        // The icon flag is passed to the view only when it is set.
        if (this.forceShowIcon)
        {
            listItemView.setForceShowIcon(true);
        }
        menuItemView.initialize(this.getItem(position));

        return item;
    }

    @Override public final void notifyDataSetChanged() {
        this.updateExcludedIndex();
        super.notifyDataSetChanged();
    }
}
