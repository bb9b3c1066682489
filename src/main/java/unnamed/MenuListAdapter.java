/*
 * Adapts a popup menu's non-action items into list rows while leaving out the menu's expanded
 * item: findCheckedIndex finds that item's position, getCount reports one fewer row and getItem
 * steps over it. Counts and items are read from the presenter's menu on each call, and
 * notifyDataSetChanged refreshes the hidden position before observers hear of the change.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;

public final class MenuListAdapter extends BaseAdapter {
    public final MenuPopupPresenter presenter;
    /**
     * -1 means no item is hidden; otherwise this is the expanded item's index in mNonActionItems.
     */
    public int checkedIndex = -1;

    public MenuListAdapter(MenuPopupPresenter presenter) {
        super();
        this.presenter = presenter;
        this.findCheckedIndex();
    }

    public final void findCheckedIndex() {
        MenuBuilder menu = this.presenter.menu;
        MenuItemImpl expandedItem = menu.mExpandedItem;
        if (expandedItem != null) {
            // flagActionItems runs before every read of mNonActionItems, here and in getItem and
            // getCount.
            menu.flagActionItems();
            ArrayList items = menu.mNonActionItems;
            int size = items.size();
            int index = 0;
            while (index < size) {
                if (items.get(index) == expandedItem) {
                    this.checkedIndex = index;
                    return;
                }
                ++index;
            }
        }

        this.checkedIndex = -1;
    }

    @Override
    public final MenuItemImpl getItem(int position) {
        MenuBuilder menu = this.presenter.menu;
        menu.flagActionItems();
        ArrayList items = menu.mNonActionItems;
        int checkedIndex = this.checkedIndex;
        // Positions at or past the hidden index shift up by one: with checkedIndex 2, position 1
        // reads item 1 and position 2 reads item 3.
        if (checkedIndex >= 0 && position >= checkedIndex) {
            ++position;
        }

        return (MenuItemImpl) items.get(position);
    }

    @Override
    public final int getCount() {
        MenuBuilder menu = this.presenter.menu;
        menu.flagActionItems();
        int size = menu.mNonActionItems.size();
        if (this.checkedIndex < 0) {
            return size;
        }

        return size - 1;
    }

    @Override
    public final long getItemId(int position) {
        return ((long) position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        if (convertView == null) {
            itemView = this.presenter.inflater.inflate(R.layout.abc_list_menu_item_layout, parent, false);
        }
        else {
            itemView = convertView;
        }

        ((MenuItemView) itemView).initialize(this.getItem(position));
        return itemView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The index is refreshed first so that getCount and getItem agree with each other when
        // observers react to the notification.
        this.findCheckedIndex();
        super.notifyDataSetChanged();
    }
}
