/*
 * Accessibility delegate whose behavior is chosen by an integer kind given at construction. Kinds
 * 0 to 3 and unknown kinds change only the node info: 0 detaches hidden views from their parent, 1
 * and 3 remove collection info, 2 marks the node not scrollable, and unknown kinds hide the node.
 * Kind 4 treats the host as a NestedScrollView and reports it as a ScrollView. It offers scroll
 * actions based on the current position and scrolls by pages when the base class does not handle
 * an action.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.WeakHashMap;

public final class ViewAccessibilityDelegate extends AccessibilityDelegateBase {
  public final int kind;

  public ViewAccessibilityDelegate(int kind) {
    this.kind = kind;
  }

  @Override
  public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    // Only kind 4 adds to the event; the other kinds keep the base behavior.
    switch (kind) {
      case 0:
        super.onInitializeAccessibilityEvent(host, event);
        return;
      case 1:
        super.onInitializeAccessibilityEvent(host, event);
        return;
      case 2:
        super.onInitializeAccessibilityEvent(host, event);
        return;
      case 3:
        super.onInitializeAccessibilityEvent(host, event);
        return;
      case 4: {
        super.onInitializeAccessibilityEvent(host, event);
        // Assumes the host is a NestedScrollView; any other view throws ClassCastException.
        NestedScrollView scrollView = (NestedScrollView) host;
        event.setClassName(ScrollView.class.getName());
        // A scroll range of 0 means the content fits, so the event reports not scrollable; max
        // scroll Y is the range itself.
        final boolean scrollable = scrollView.getScrollRange() > 0;
        event.setScrollable(scrollable);
        event.setScrollX(scrollView.getScrollX());
        event.setScrollY(scrollView.getScrollY());
        event.setMaxScrollX(scrollView.getScrollX());
        event.setMaxScrollY(scrollView.getScrollRange());
        return;
      }
      default:
        super.onInitializeAccessibilityEvent(host, event);
        return;
    }
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(View host, NodeInfo info) {
    switch (kind) {
      case 0: {
        super.onInitializeAccessibilityNodeInfo(host, info);
        int[] drawerAttrs = DrawerLayout.D;
        WeakHashMap tags = ViewGroupOverlayUtil.tags;
        final int importantForAccessibility = host.getImportantForAccessibility();
        // views hidden from accessibility are detached from their parent in the node tree
        if (importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS || importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO) {
          info.node.setParent(null);
        }
        return;
      }
      case 1:
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.node.setCollectionInfo(null);
        return;
      case 2:
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setScrollable(false);
        return;
      case 3:
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.node.setCollectionInfo(null);
        return;
      case 4: {
        super.onInitializeAccessibilityNodeInfo(host, info);
        NestedScrollView scrollView = (NestedScrollView) host;
        info.setClassName(ScrollView.class.getName());
        // Scroll state and actions are offered only when the view is enabled and has content to
        // scroll. With range 500, scrollY 0 gets only forward and down, 500 only backward and up,
        // and values in between get all four.
        if (scrollView.isEnabled()) {
          final int scrollRange = scrollView.getScrollRange();
          if (scrollRange > 0) {
            info.setScrollable(true);
            if (scrollView.getScrollY() > 0) {
              info.addAction(AccessibilityAction.scrollBackward);
              info.addAction(AccessibilityAction.scrollUp);
            }
            if (scrollView.getScrollY() < scrollRange) {
              info.addAction(AccessibilityAction.scrollForward);
              info.addAction(AccessibilityAction.scrollDown);
            }
          }
        }
        return;
      }
      default:
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Any kind outside 0 to 4 marks the node invisible to accessibility services.
        info.node.setVisibleToUser(false);
        return;
    }
  }

  @Override
  public boolean performAccessibilityAction(View host, int action, Bundle args) {
    switch (kind) {
      case 0:
        return super.performAccessibilityAction(host, action, args);
      case 1:
        return super.performAccessibilityAction(host, action, args);
      case 2:
        return super.performAccessibilityAction(host, action, args);
      case 3:
        return super.performAccessibilityAction(host, action, args);
      case 4:
        // Kind 4 scrolls itself only when the base class has not handled the action; a handled
        // action returns true at once.
        if (!super.performAccessibilityAction(host, action, args)) {
          NestedScrollView scrollView = (NestedScrollView) host;
          if (scrollView.isEnabled()) {
            int viewportHeight = scrollView.getHeight();
            final Rect rect = new Rect();
            // The clipped on-screen height replaces the full height only when the view has no
            // transform and is at least partly visible.
            if (scrollView.getMatrix().isIdentity() && scrollView.getGlobalVisibleRect(rect)) {
              viewportHeight = rect.height();
            }
            switch (action) {
              case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
              case android.R.id.accessibilityActionScrollDown: {
                // A page is the viewport minus vertical padding, and the target is clamped to the
                // scroll range. With height 1000, paddings 20 and 30, scrollY 100 and range 500,
                // the page is 950 and the target is min(1050, 500) = 500. v then gets y delta 400,
                // and an x delta equal to the negative of the current scroll X.
                final int pageHeight = viewportHeight - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                final int targetScrollY = Math.min(scrollView.getScrollY() + pageHeight, scrollView.getScrollRange());
                // Returns false without calling v when already at the end, so the action counts as
                // not performed.
                if (targetScrollY != scrollView.getScrollY()) {
                  scrollView.v(0 - scrollView.getScrollX(), targetScrollY - scrollView.getScrollY(), true);
                    return true;
                }
                return false;
              }
              case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
              case android.R.id.accessibilityActionScrollUp: {
                final int pageHeight = viewportHeight - scrollView.getPaddingBottom() - scrollView.getPaddingTop();
                // Clamped at 0: from scrollY 300 with a 950 page the target is 0 and the y delta
                // is -300.
                final int targetScrollY = Math.max(scrollView.getScrollY() - pageHeight, 0);
                if (targetScrollY != scrollView.getScrollY()) {
                  scrollView.v(0 - scrollView.getScrollX(), targetScrollY - scrollView.getScrollY(), true);
                    return true;
                }
                return false;
              }
              default:
                return false;
            }
          }
          return false;
        }
        return true;
      default:
        return super.performAccessibilityAction(host, action, args);
    }
  }
}
