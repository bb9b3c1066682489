/*
 * A drop-down list of menu items that reports hover changes to a HoverListener and handles the
 * left and right arrow keys for submenus. Which arrow does what depends on layout direction. The
 * adapter may be wrapped in a HeaderViewListAdapter, so both handlers unwrap it to reach the
 * MenuAdapter.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

public final class MenuListView extends DropDownListView {
    public final int collapseKeyCode;
    public final int expandKeyCode;
    public HoverListener hoverListener;
    public MenuItemImpl lastHoveredItem;

    public MenuListView(Context context, boolean hijackFocus) {
        super(context, hijackFocus);
        // Layout direction 1 is right-to-left. Key codes 21 and 22 are KEYCODE_DPAD_LEFT and
        // KEYCODE_DPAD_RIGHT, so collapseKeyCode is left in right-to-left layouts and right in
        // left-to-right layouts.
        if (1 == context.getResources().getConfiguration().getLayoutDirection()) {
            collapseKeyCode = 21;
            expandKeyCode = 22;
            return;
        }
        collapseKeyCode = 22;
        expandKeyCode = 21;
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        int position;
        if (hoverListener != null) {
            MenuAdapter menuAdapter;
            ListAdapter adapter = getAdapter();
            int headersCount;
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
                headersCount = headerAdapter.getHeadersCount();
                menuAdapter = (MenuAdapter) headerAdapter.getWrappedAdapter();
            } else {
                menuAdapter = (MenuAdapter) adapter;
                headersCount = 0;
            }
            // Action 10 is ACTION_HOVER_EXIT, which yields no item. Otherwise, the list position
            // under the pointer is shifted by the header count: with one header, position 3 maps
            // to adapter item 2. Positions on headers or past the last item give null.
            MenuItemImpl hoveredItem = event.getAction() != 10 && (position = pointToPosition((int) event.getX(), (int) event.getY())) != -1 && (position -= headersCount) >= 0 && position < menuAdapter.getCount()
                    ? menuAdapter.getItem(position)
                    : null;

            MenuItemImpl previousHovered = lastHoveredItem;
            // Listeners are told only when the hovered item changes, with onExit for the old item
            // before onEnter for the new one.
            if (previousHovered != hoveredItem) {
                MenuBuilder menuBuilder = menuAdapter.mAdapterMenu;
                if (previousHovered != null) {
                    hoverListener.onExit(menuBuilder, previousHovered);
                }
                lastHoveredItem = hoveredItem;
                if (hoveredItem != null) {
                    hoverListener.onEnter(menuBuilder, hoveredItem);
                }
            }
        }
        return super.onHoverEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        ListMenuItemView listMenuItemView = (ListMenuItemView) getSelectedView();
        // collapseKeyCode opens an enabled item's submenu by clicking it; the key is consumed even
        // when nothing opens.
        if (listMenuItemView != null && keyCode == collapseKeyCode) {
            if (listMenuItemView.isEnabled() && listMenuItemView.getItemData().hasSubMenu()) {
                performItemClick(listMenuItemView, getSelectedItemPosition(), getSelectedItemId());
            }
            return true;
        } else if (listMenuItemView != null && keyCode == expandKeyCode) {
            setSelection(-1);
            ListAdapter adapter = getAdapter();
            MenuAdapter menuAdapter = adapter instanceof HeaderViewListAdapter
                    ? (MenuAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter()
                    : (MenuAdapter) adapter;
            menuAdapter.mAdapterMenu.close(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    public void setHoverListener(HoverListener hoverListener) {
        this.hoverListener = hoverListener;
    }
}
