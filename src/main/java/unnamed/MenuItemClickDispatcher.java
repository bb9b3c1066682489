/*
 * Menu item click listener with two modes. Mode 0 calls a reflected Method on a receiver; mode 1
 * wraps the item through a MenuItemHolder and passes it to another listener.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickDispatcher implements MenuItem.OnMenuItemClickListener {
    /**
     * Matches the single MenuItem argument that mode 0 passes to the reflected method.
     */
    public static final Class<?>[] PARAMETER_TYPES = {MenuItem.class};
    public final int mode;
    public Object delegate;
    public Object target;

    /**
     * Mode 0 leaves target and delegate null; callers must set them to the Method and its receiver
     * before any click.
     */
    public MenuItemClickDispatcher() {
        this.mode = 0;
    }

    public MenuItemClickDispatcher(MenuItemHolder menuItemHolder, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        this.mode = 1;
        this.target = menuItemHolder;
        this.delegate = onMenuItemClickListener;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (mode) {
            case 0:
                try {
                    Method method = (Method) this.target;
                    Object obj = this.delegate;
                    // A boolean result is returned as it is; any other return type yields true.
                    return method.getReturnType() == Boolean.TYPE ? ((Boolean) method.invoke(obj, menuItem)).booleanValue() : method.invoke(obj, menuItem) == null || true;
                } catch (Exception e) {
                    ErrorReporter.logException(e);
                    return false;
                }
            default:
                return ((MenuItem.OnMenuItemClickListener) this.delegate).onMenuItemClick(((MenuItemHolder) this.target).wrapMenuItem(menuItem));
        }
    }
}
