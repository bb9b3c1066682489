/*
 * Menu callback bound to a toolbar. Item selections are left unhandled, and menu changes are
 * passed on to the toolbar's menu providers and its listener.
 */
package unnamed;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ToolbarMenuCallback implements MenuItemSelectionHandler, MenuCallback {
    public final Toolbar toolbar;

    public ToolbarMenuCallback(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menuBuilder, MenuItem menuItem) {
        return false;
    }

    @Override
    public void onMenuChanged(MenuModel menuBuilder) {
        Toolbar toolbar = this.toolbar;
        OverflowPresenter presenter = toolbar.a.v;
        // Providers prepare the menu only while no overflow presenter is showing, which includes
        // the case where the presenter is null.
        if (presenter == null || !presenter.isOverflowShowing()) {
            for (MenuItemProvider provider : (CopyOnWriteArrayList<MenuItemProvider>) toolbar.I.b) {
                ((MenuPresenterHolder) provider).delegate.prepareMenu(menuBuilder);
            }
        }
        // The toolbar listener is told of every change, whether or not the overflow was showing.
        ToolbarListener toolbarListener = toolbar.Q;
        if (toolbarListener != null) {
            toolbarListener.onMenuChanged(menuBuilder);
        }
    }
}
