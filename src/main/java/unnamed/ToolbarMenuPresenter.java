/*
 * Lets a toolbar show one menu item's action view in place of its usual contents. expandItem adds
 * the action view with span 2 and moves every other child except toolbar.a into toolbar.G;
 * collapseItem removes the action view and toolbar.j, re-adds the saved children and clears G.
 * selectedItem holds the expanded item, which updateMenu collapses once it leaves the menu and
 * initForMenu hands to the old menu's d before switching.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarMenuPresenter implements MenuPresenter2 {
    public final Toolbar toolbar;
    public MenuBuilder menu;
    public ActionMenuItem selectedItem;

    public ToolbarMenuPresenter(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
    }

    @Override
    public final boolean collapseItem(ActionMenuItem itemImpl) {
        Toolbar toolbar = this.toolbar;
        View view = toolbar.k;
        if (view instanceof ExpandableView) {
            ((ActionViewWrapper) ((ExpandableView) view)).actionView.onActionViewCollapsed();
        }
        toolbar.removeView(toolbar.k);
        toolbar.removeView(toolbar.j);
        toolbar.k = null;
        View view2;
        int size = toolbar.G.size();
        // expandItem saved children last first, so walking G backwards restores them in their
        // first order: A, B, C saved as C, B, A come back as A, B, C.
        for (int i = size - 1; i >= 0; i--) {
            view2 = (View) toolbar.G.get(i);
            toolbar.addView(view2);
        }
        toolbar.G.clear();
        this.selectedItem = null;
        toolbar.requestLayout();
        itemImpl.E = false;
        itemImpl.p.p(false);
        toolbar.v();
        return true;
    }

    @Override
    public final boolean expandItem(ActionMenuItem itemImpl) {
        Toolbar toolbar = this.toolbar;
        toolbar.c();
        // A view may have only one parent, so it is detached from any other group before addView,
        // which would otherwise throw.
        ViewParent parent = toolbar.j.getParent();
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(toolbar.j);
            }
            toolbar.addView(toolbar.j);
        }
        toolbar.k = itemImpl.getActionView();
        this.selectedItem = itemImpl;
        ViewParent parent2 = toolbar.k.getParent();
        if (parent2 != toolbar) {
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(toolbar.k);
            }
            SlotLayoutParams layoutParams = Toolbar.h();
            // The slot keeps the bits of toolbar.p selected by 112 and combines them with
            // Gravity.START, 8388611.
            layoutParams.slot = (toolbar.p & 112) | 8388611;
            layoutParams.span = 2;
            toolbar.k.setLayoutParams(layoutParams);
            toolbar.addView(toolbar.k);
        }
        int childCount = toolbar.getChildCount();
        // Walking down from the last index keeps the remaining indices valid while children are
        // removed.
        for (int i = childCount - 1; i >= 0; i--) {
            View childAt = toolbar.getChildAt(i);
            // Views with span 2, such as the action view just added, stay in place, as does
            // toolbar.a.
            if (((SlotLayoutParams) childAt.getLayoutParams()).span != 2 && childAt != toolbar.a) {
                toolbar.removeViewAt(i);
                toolbar.G.add(childAt);
            }
        }
        toolbar.requestLayout();
        itemImpl.E = true;
        itemImpl.p.p(false);
        View view = toolbar.k;
        if (view instanceof ExpandableView) {
            ((ActionViewWrapper) ((ExpandableView) view)).actionView.onActionViewExpanded();
        }
        toolbar.v();
        return true;
    }

    @Override
    public final boolean isOverflowMenuShowing() {
        // No overflow menu or submenu is handled by this presenter, so both queries answer false.
        return false;
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuModel subMenuBuilder) {
        return false;
    }

    @Override
    public final void updateMenu() {
        // With an expanded item, the menu is scanned by identity; the item is collapsed if it is
        // no longer there or no menu is set.
        if (this.selectedItem != null) {
            MenuBuilder menuBuilder = this.menu;
            if (menuBuilder != null) {
                int size = menuBuilder.h.size();
                for (int i = 0; i < size; i++) {
                    if (this.menu.getItem(i) == this.selectedItem) {
                        return;
                    }
                }
            }
            collapseItem(this.selectedItem);
        }
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menuBuilder) {
        MenuBuilder menuBuilder2 = this.menu;
        if (menuBuilder2 != null) {
            ActionMenuItem menuItemImpl = this.selectedItem;
            if (menuItemImpl != null) {
                menuBuilder2.d(menuItemImpl);
            }
        }
        this.menu = menuBuilder;
    }
}
