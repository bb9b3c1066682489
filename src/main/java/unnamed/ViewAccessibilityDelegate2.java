/*
 * Supplies accessibility data for one of several Material or AndroidX widgets, picked by mode.
 * Each callback switches on mode, runs the base behaviour and then adjusts the event or node for
 * that widget. Drawer layouts get a fixed class name, no focus and no collapse or expand actions.
 * View pagers report scrollability, page position and scroll actions, and can be paged by
 * accessibility services. Checkable buttons, toggle groups, the date picker and menu items add
 * checked state, collection position, a toggle action label or a role description.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;
import com.lorletra.proptt.embedded.R;

import java.util.WeakHashMap;

public final class ViewAccessibilityDelegate2 extends AccessibilityDelegateBase {
    // Host kind: 0 checkable image button, 1 drawer layout, 2 button toggle group,
    // 3 date picker, 4 navigation menu item, 5 view pager
    public final int mode;
    /**
     * The widget this delegate describes. Its type must match mode, since each branch casts it.
     */
    public final Object host;

    /**
     * Sets mode 1 for the given drawer.
     */
    public ViewAccessibilityDelegate2(DrawerLayout drawerLayout) {
        this.mode = 1;
        this.host = drawerLayout;
        new Rect();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        int mode = this.mode;
        Object host = this.host;
        switch (mode) {
            case 1:
                DrawerLayout drawerLayout = (DrawerLayout) host;
                // Event type 32 is TYPE_WINDOW_STATE_CHANGED. For it, the drawer branch returns
                // true without calling the base method, skipping the default population. Every
                // other type and mode goes to the base.
                if (accessibilityEvent.getEventType() != 32) {
                    return super.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
                }
                accessibilityEvent.getText();
                View drawerView = drawerLayout.e();
                if (drawerView != null) {
                    int gravity = drawerLayout.g(drawerView);
                    WeakHashMap weakHashMap = ViewCompatTransitionHolder.transitionMap;
                    Gravity.getAbsoluteGravity(gravity, drawerLayout.getLayoutDirection());
                }
                return true;
            default:
                return super.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        boolean scrollable = true;
        int mode = this.mode;
        Object host = this.host;
        switch (mode) {
            case 0:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                // The event's checked flag mirrors the button's d field.
                accessibilityEvent.setChecked(((CheckableImageButton) host).d);
                return;
            case 1:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setClassName("androidx.drawerlayout.widget.DrawerLayout");
                return;
            case 5:
                ViewPager viewPager = (ViewPager) host;
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setClassName(ViewPager.class.getName());
                PagerAdapterBase pagerAdapter = viewPager.e;
                // A pager counts as scrollable only with an adapter holding more than one page.
                // One page or no adapter gives false.
                if (pagerAdapter == null || pagerAdapter.getCount() <= 1) {
                    scrollable = false;
                }
                accessibilityEvent.setScrollable(scrollable);
                // Type 4096 is TYPE_VIEW_SCROLLED. It reports the page count and sets both from
                // and to index to the current page h: 5 pages at h 2 give count 5 and range 2 to
                // 2. Without an adapter, nothing is added.
                if (accessibilityEvent.getEventType() == 4096) {
                    PagerAdapterBase currentAdapter = viewPager.e;
                    if (currentAdapter != null) {
                        accessibilityEvent.setItemCount(currentAdapter.getCount());
                        accessibilityEvent.setFromIndex(viewPager.h);
                        accessibilityEvent.setToIndex(viewPager.h);
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat nodeInfoCompat) {
        int mode = this.mode;
        Object host = this.host;
        int index = -1;
        boolean scrollable = false;
        switch (mode) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                CheckableImageButton checkableImageButton = (CheckableImageButton) host;
                // Checkable comes from the button's field e and checked from its field d.
                nodeInfoCompat.node.setCheckable(checkableImageButton.e);
                nodeInfoCompat.node.setChecked(checkableImageButton.d);
                return;
            case 1:
                int[] layoutAttrs = DrawerLayout.D;
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                nodeInfoCompat.setClassName("androidx.drawerlayout.widget.DrawerLayout");
                AccessibilityNodeInfo accessibilityNodeInfo = nodeInfoCompat.node;
                // The drawer node is made unfocusable and loses any collapse and expand actions.
                accessibilityNodeInfo.setFocusable(false);
                accessibilityNodeInfo.setFocused(false);
                accessibilityNodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) ActionCompat.collapse.action);
                accessibilityNodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) ActionCompat.expand.action);
                return;
            case 2:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) host;
                int styleRes = MaterialButtonToggleGroup.u;
                // The index counts only visible MaterialButton children that come before view, so
                // gone buttons (visibility 8) are skipped. With children A, B (gone), C, then
                // view, the index is 2. If view is not among the children, the index stays -1.
                if (view instanceof MaterialButton) {
                    // Position among the visible buttons of the group
                    int childIndex = 0;
                    int buttonIndex = 0;
                    while (true) {
                        if (childIndex >= materialButtonToggleGroup.getChildCount()) {
                            break;
                        }
                        if (materialButtonToggleGroup.getChildAt(childIndex) == view) {
                            index = buttonIndex;
                            break;
                        }
                        if ((materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton) && materialButtonToggleGroup.getChildAt(childIndex).getVisibility() != 8) {
                            buttonIndex++;
                        }
                        childIndex++;
                    }
                }
                // The cast here requires view to be a MaterialButton on every pass through this
                // branch.
                nodeInfoCompat.setCollectionItemInfo(NotNullDelegate.obtainCollectionItem(0, 1, index, 1, ((MaterialButton) view).x));
                return;
            case 3:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                com.google.android.material.datepicker.e picker = (com.google.android.material.datepicker.e) host;
                // Action id 16 matches ACTION_CLICK. Its label names year selection while n is
                // visible (0), and day selection otherwise.
                nodeInfoCompat.addAction(new ActionCompat(16, picker.n.getVisibility() == 0 ? picker.getString(R.string.mtrl_picker_toggle_to_year_selection) : picker.getString(R.string.mtrl_picker_toggle_to_day_selection)));
                return;
            case 4:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) host;
                // The menu item's checkable state comes from its field z. The role description
                // goes into the node extras under the roleDescription key.
                nodeInfoCompat.node.setCheckable(navigationMenuItemView.z);
                nodeInfoCompat.node.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", navigationMenuItemView.getResources().getString(R.string.item_view_role_description));
                return;
            default:
                // Every mode not handled above is treated as a view pager here.
                super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
                nodeInfoCompat.setClassName(ViewPager.class.getName());
                ViewPager viewPager = (ViewPager) host;
                PagerAdapterBase pagerAdapter = viewPager.e;
                if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
                    scrollable = true;
                }
                nodeInfoCompat.setScrollable(scrollable);
                // Ids 4096 and 8192 match ACTION_SCROLL_FORWARD and ACTION_SCROLL_BACKWARD. Each
                // is offered only when the pager can scroll that way.
                if (viewPager.canScrollHorizontally(1)) {
                    nodeInfoCompat.addAction(4096);
                }
                if (viewPager.canScrollHorizontally(-1)) {
                    nodeInfoCompat.addAction(8192);
                    return;
                }
                return;
        }
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        // Every mode defers to the base method.
        switch (this.mode) {
            case 1:
                int[] layoutAttrs = DrawerLayout.D;
                return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
            default:
                return super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // Only pagers handle actions here, and only after the base method declines one.
        switch (this.mode) {
            case 5:
                ViewPager viewPager = (ViewPager) this.host;
                if (super.performAccessibilityAction(view, i, bundle)) {
                    return true;
                }
                // Forward moves to page h + 1 and backward to h - 1, each only if the pager can
                // scroll in that direction. For example, at h 3, action 8192 selects page 2. Any
                // other action returns false.
                if (i != 4096) {
                    if (i != 8192 || !viewPager.canScrollHorizontally(-1)) {
                        return false;
                    }
                    viewPager.setCurrentItem(viewPager.h - 1);
                    return true;
                } else if (viewPager.canScrollHorizontally(1)) {
                    viewPager.setCurrentItem(viewPager.h + 1);
                    return true;
                } else {
                    return false;
                }
            default:
                return super.performAccessibilityAction(view, i, bundle);
        }
    }

    /**
     * General constructor: mode picks the branch, and host must be the matching widget type.
     */
    public ViewAccessibilityDelegate2(Object host, int i) {
        this.mode = i;
        this.host = host;
    }
}
