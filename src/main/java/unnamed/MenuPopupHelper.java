/*
 * Builds a menu popup lazily and shows it either at the anchor or at a point offset from it.
 * createPopup picks the popup type from the screen's smallest real dimension. It copies in the
 * menu, anchor, click listener, overlap and gravity settings, and caches the result until dismiss
 * clears it. Settings changed after the popup exists therefore take effect only once dismiss has
 * run and a new popup is built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lorletra.proptt.embedded.R;

/**
 * Presents a menu as a small, simple popup anchored to another view.
 */
public class MenuPopupHelper {
    /**
     * Horizontal placement, START by default, copied into the popup only when it is created.
     */
    public int gravity;
    public final Context context;
    public final MenuBuilder menu;
    public MenuPopup popup;
    public final PopupDismissListener dismissHandler;
    /**
     * {@link View} for anchoring the popup window.
     */
    public View anchorView;
    public final boolean inlineSubMenus;
    public MenuItemClickListener itemClickListener;
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public PopupWindow.OnDismissListener dismissListener;
    public boolean overlapAnchor;

    public MenuPopupHelper(int popupStyleAttr, int popupStyleRes, MenuBuilder menuBuilder, Context context,
            View view, boolean inlineSubMenus) {
        this.gravity = Gravity.START;
        // Created once and passed to each popup this helper builds.
        this.dismissHandler = new PopupDismissListener(this);
        this.context = context;
        this.menu = menuBuilder;
        this.anchorView = view;
        this.inlineSubMenus = inlineSubMenus;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
    }

    public final MenuPopup createPopup() {
        MenuPopup menuPopup;
        if (popup == null) {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getRealSize(point);

            // The real size includes system bars. The smaller of x and y is the smallest width in
            // pixels, whatever the orientation.
            int rmin = Math.min(point.x, point.y);
            int rmax = context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width);
            // Wide enough screens get the cascading popup
            if (rmin >= rmax) {
                menuPopup = new MenuPresenter(context, anchorView, popupStyleAttr, popupStyleRes, inlineSubMenus);
            } else {
                menuPopup = new ListMenuPopup(popupStyleAttr, popupStyleRes, menu, context, anchorView, inlineSubMenus);
            }
            menuPopup.addMenu(menu);
            menuPopup.setOnDismissListener(dismissHandler);
            menuPopup.setAnchorView(anchorView);
            menuPopup.setItemClickListener(itemClickListener);
            menuPopup.setOverlapAnchor(overlapAnchor);
            menuPopup.setGravity(gravity);
            popup = menuPopup;
        }
        return popup;
    }

    public final boolean isShowing() {
        MenuPopup menuPopup = popup;
        return menuPopup != null && menuPopup.isShowing();
    }

    public void dismiss() {
        // Clearing the cache makes the next show build a fresh popup; the listener runs after the
        // reference is dropped.
        popup = null;
        PopupWindow.OnDismissListener onDismissListener = dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public final void showAt(int x, int y, boolean useOffsets, boolean showTitle) {
        MenuPopup createPopup = createPopup();
        createPopup.setShowTitle(showTitle);
        if (useOffsets) {
            // When the horizontal gravity resolves to right for the anchor's layout direction, x
            // is reduced by the anchor's width before it is used as the offset.
            if ((Gravity.getAbsoluteGravity(gravity, anchorView.getLayoutDirection()) & 7) == 5) {
                x -= anchorView.getWidth();
            }
            createPopup.setHorizontalOffset(x);
            createPopup.setVerticalOffset(y);
            // Epicenter area of about 48dp centered on the given point
            int halfSize = (int) ((context.getResources().getDisplayMetrics().density * 48.0f) / 2.0f);
            createPopup.epicenterBounds = new Rect(x - halfSize, y - halfSize, x + halfSize, y + halfSize);
        }
        createPopup.show();
    }
}
