/*
 * Accessibility node provider backed by a ChipHelper, which holds the chip, its host view, the
 * accessibility manager and the ids of the hovered and keyboard-focused virtual views.
 * Integer.MIN_VALUE in those id fields means no virtual view holds that focus. Virtual id -1
 * stands for the host view and its actions go to the view itself; id 0 clicks the chip, and id 1
 * plays a click sound and calls the chip's stored click listener. Accessibility focus changes
 * update the helper's hovered id, redraw the view and send focus events, so the helper and the
 * events stay in step.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

public final class ChipAccessibilityNodeProvider extends NodeProvider {
    public final ChipHelper chipHelper;

    public ChipAccessibilityNodeProvider(ChipHelper chipHelper) {
        this.chipHelper = chipHelper;
    }

    @Override
    public final NodeInfoCompat createNodeInfo(int virtualViewId) {
        // AccessibilityNodeInfo.obtain(info) returns a copy, so the wrapper does not share the
        // node instance held by the helper.
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain(this.chipHelper.obtainNodeInfo(virtualViewId).nodeInfo);
        return new NodeInfoCompat(info);
    }

    @Override
    public final NodeInfoCompat findFocus(int focusType) {
        ChipHelper chipHelper = this.chipHelper;
        int focusedId;
        // focus type 2 is accessibility focus, any other type keyboard focus
        if (focusType == 2) {
            focusedId = chipHelper.hoveredId;
        } else {
            focusedId = chipHelper.keyboardFocusedId;
        }
        if (focusedId == Integer.MIN_VALUE) {
            return null;
        }
        return createNodeInfo(focusedId);
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle args) {
        ChipHelper chipHelper = this.chipHelper;
        View view = chipHelper.view;
        boolean z = false;
        if (virtualViewId != -1) {
            // ACTION_FOCUS (1) and ACTION_CLEAR_FOCUS (2) are passed to the helper with the
            // virtual id, and its result is returned.
            if (action == 1) {
                return chipHelper.dispatchKey(virtualViewId);
            }
            if (action == 2) {
                return chipHelper.dispatchClick(virtualViewId);
            }
            // Neither accessibility-focus action (64) nor clear-accessibility-focus (128), so only
            // ACTION_CLICK (16) on ids 0 or 1 is handled below.
            if (action != 64) {
                if (action != 128) {
                    if (action == 16) {
                        Chip chip = chipHelper.chip;
                        if (virtualViewId == 0) {
                            return chip.performClick();
                        }
                        if (virtualViewId == 1) {
                            chip.playSoundEffect(0);
                            View.OnClickListener onClickListener = chip.j;
                            if (onClickListener != null) {
                                onClickListener.onClick(chip);
                                z = true;
                            }
                            if (chip.u) {
                                chip.t.sendEvent(1, 1);
                            }
                            return z;
                        }
                    }
                } else if (chipHelper.hoveredId == virtualViewId) {
                    // Clearing happens only for the id that holds accessibility focus; the view is
                    // redrawn and event 65536 (focus cleared) is sent.
                    chipHelper.hoveredId = Integer.MIN_VALUE;
                    view.invalidate();
                    chipHelper.sendEvent(virtualViewId, 65536);
                    return true;
                }
            } else {
                AccessibilityManager accessibilityManager = chipHelper.accessibilityManager;
                // Focus is granted only while touch exploration is on and the id does not already
                // hold it; the old holder is cleared first with event 65536, then the new one gets
                // 32768 (focused).
                if (accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled() && chipHelper.hoveredId != virtualViewId) {
                    int previousId = chipHelper.hoveredId;
                    if (previousId != Integer.MIN_VALUE) {
                        chipHelper.hoveredId = Integer.MIN_VALUE;
                        view.invalidate();
                        chipHelper.sendEvent(previousId, 65536);
                    }
                    chipHelper.hoveredId = virtualViewId;
                    view.invalidate();
                    chipHelper.sendEvent(chipHelper.hoveredId, 32768);
                    return true;
                }
            }
            // Unhandled pairs end here, for example action 16 on virtual id 2, or 128 on an id
            // that has no focus.
            return false;
        } else {
            // Id -1 is the host view, so the action and its arguments go to the view's own
            // accessibility handling.
            return view.performAccessibilityAction(action, args);
        }
    }
}
