/*
 * Shows a MenuBuilder's items as a list inside a dialog. MenuListAdapter supplies the rows, and a
 * tap on a row calls menu.performItem. A submenu with visible items opens its own dialog through a
 * new MenuPopupPresenter. That presenter's callback is a MenuDialogHelper, which owns the dialog
 * and handles its clicks, keys and dismissal. The action-item and item-selection hooks all return
 * false, and the callback is told about closes and opened submenus.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

public final class MenuPopupPresenter implements MenuPresenter2, AdapterView.OnItemClickListener
{
    /**
     * The inflater is taken from this context and stays bound to it even if initForMenu later
     * replaces the context.
     */
    public MenuPopupPresenter(ContextWrapper context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing)
    {
        final MenuPresenterCallback callback = this.callback;
        if (callback != null)
        {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    /**
     * Returning false means this presenter lays out no action items.
     */
    @Override
    public final boolean flagActionItems()
    {
        return false;
    }

    @Override
    public final boolean onItemSelected(MenuItemImpl item)
    {
        return false;
    }

    @Override
    public final boolean onSubMenuItemSelected(MenuItemImpl item)
    {
        return false;
    }

    @Override
    public final void updateMenuView()
    {
        final MenuListAdapter adapter = this.adapter;
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menu)
    {
        // The context is replaced only when one was already set. The inflater is created only if
        // none exists.
        Context context2 = this.context;
        if (context2 != null)
        {
            this.context = context;
            if (inflater == null)
            {
                inflater = LayoutInflater.from(context);
            }
        }
        this.menu = menu;
        // The adapter may not exist yet. If it does, it is refreshed so the list shows the new
        // menu.
        final MenuListAdapter adapter = this.adapter;
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id)
    {
        // The adapter must exist, because the list that delivers this click draws from it. The
        // position maps to a menu item, which runs with flags 0.
        this.menu.performItem(this.adapter.getItem(pos), this, 0);
    }

    @Override
    public final void setCallback(MenuPresenterCallback callback)
    {
        throw null;
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenu)
    {
        // A submenu with no visible items gets no dialog, and false reports that nothing was
        // handled.
        if (!subMenu.hasVisibleItems())
        {
            return false;
        }
        // The helper keeps the submenu. The child presenter uses the dialog builder's context and
        // reports to the helper, and initPresenter attaches it to the submenu.
        MenuDialogHelper menuDialogHelper = new MenuDialogHelper();
        menuDialogHelper.menu = subMenu;
        DialogBuilder builder = new DialogBuilder(subMenu.context);
        DialogParams  params  = (DialogParams) builder.params;
        MenuPopupPresenter popupPresenter = new MenuPopupPresenter(params.context);
        menuDialogHelper.presenter = popupPresenter;
        popupPresenter.callback = menuDialogHelper;
        subMenu.initPresenter(popupPresenter, subMenu.context);
        MenuListAdapter menuListAdapter = menuDialogHelper.presenter.adapter;
        MenuListAdapter adapter;
        // The existing adapter is reused if initPresenter already created one. Otherwise a new one
        // is made and stored on the child presenter.
        if (menuListAdapter == null)
        {
            adapter = new MenuListAdapter(menuDialogHelper.presenter);
            menuDialogHelper.presenter.adapter = adapter;
        }
        else
        {
            adapter= menuListAdapter;
        }
        params.adapter = adapter;
        // The helper acts as click, key and dismiss listener, so it handles every interaction with
        // the submenu dialog.
        params.onClickListener = menuDialogHelper;
        View headerView = subMenu.headerView;
        // A header view replaces the icon and title. The icon and title are used only when there
        // is no header view.
        if (headerView != null)
        {
            params.customTitleView = headerView;
        }
        else
        {
            params.icon = subMenu.headerIcon;
            params.title = subMenu.headerTitle;
        }
        params.onKeyListener = menuDialogHelper;
        // The dialog has to exist before its window attributes can be read and changed.
        menuDialogHelper.dialog = builder.create();
        menuDialogHelper.dialog.setOnDismissListener(menuDialogHelper);
        // attached application dialog that stays alternate-focusable for the input method
        WindowManager.LayoutParams layoutParams = menuDialogHelper.dialog.getWindow().getAttributes();
        layoutParams.type = 1003;
        layoutParams.flags |= 131072;

        // The dialog is shown only after its window attributes are set.
        menuDialogHelper.dialog.show();
        // This presenter's own callback, if there is one, learns about the submenu only after its
        // dialog is on screen.
        final MenuPresenterCallback callback = this.callback;
        if (callback != null)
        {
            callback.onOpenSubMenu(subMenu);
        }
        return true;
    }

    public Context                context;
    /**
     * Created lazily, either in onSubMenuSelected or elsewhere. It may be null until then.
     */
    public MenuListAdapter                adapter;
    /**
     * Set by initForMenu. onItemClick needs it to run the chosen item.
     */
    public MenuBuilder                    menu;
    public ExpandedMenuView               menuView;
    public MenuPresenterCallback callback;
    public LayoutInflater         inflater;
}
