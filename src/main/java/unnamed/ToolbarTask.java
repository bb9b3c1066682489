/*
 * Runnable that performs one of two operations on a Toolbar, chosen by the action number. Action 0
 * collapses the action view of the toolbar presenter's selected item. Any other value calls the
 * toolbar's m method.
 */
package unnamed;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarTask implements Runnable
{
    public final int action;
    public final Toolbar toolbar;
    public ToolbarTask(Toolbar toolbar, int i) {
        this.action = i;
        this.toolbar = toolbar;
    }
    @Override
    public final void run()
    {
        int i = this.action;
        Toolbar toolbar = this.toolbar;
        switch (i)
        {
            case 0:
            {
                MenuItem2 menuItem2;
                ToolbarMenuPresenter toolbarMenuPresenter = toolbar.O;
                // With no presenter, or no selected item, the task does nothing.
                if (toolbarMenuPresenter == null) {
                    menuItem2 = null;
                } else {
                    menuItem2 = toolbarMenuPresenter.selectedItem;
                }
                if (menuItem2 != null) {
                    menuItem2.collapseActionView();
                }
                return;
            }
            default:
                toolbar.m();
                return;
        }
    }
}
