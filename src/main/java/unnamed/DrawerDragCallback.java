/*
 * Handles drag gestures on a DrawerLayout's children through a DragHelper. It decides which child
 * may be captured, keeps movement horizontal and inside the child's span, and passes the visible
 * fraction to drawerLayout.m as the view moves. When the pointer lifts, it picks an open or closed
 * resting place from the velocity and weight. edgeGravity chooses the side this callback serves;
 * gravity 3 pairs with 5 as the opposite side and the reverse. dragHelper is not set by the
 * constructor and must be assigned before any drag callback runs.
 */
package unnamed;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

public final class DrawerDragCallback extends DragCallback {
    public final DrawerLayout drawerLayout;
    public final IndexedRunnable peekRunnable;
    public final int edgeGravity;
    public DragHelper dragHelper;

    public DrawerDragCallback(DrawerLayout drawerLayout, int edgeGravity) {
        this.drawerLayout = drawerLayout;
        this.peekRunnable = new IndexedRunnable(this, 19);
        this.edgeGravity = edgeGravity;
    }

    @Override
    public final int clampHorizontal(View view, int left) {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout.a(view, 3)) {
            return Math.max(-view.getWidth(), Math.min(left, 0));
        }
        int width = drawerLayout.getWidth();
        return Math.max(width - view.getWidth(), Math.min(left, width));
    }

    @Override
    public final int clampVertical(View view, int top) {
        // Returning the current top pins the view vertically, so only horizontal motion is
        // possible.
        return view.getTop();
    }

    @Override
    public final int getHorizontalDragRange(View view) {
        if (DrawerLayout.j(view)) {
            return view.getWidth();
        }
        return 0;
    }

    @Override
    public final void onEdgeDragStarted(int edgeFlags, int pointerId) {
        View view;
        DrawerLayout drawerLayout = this.drawerLayout;
        // The left edge flag selects the left drawer, anything else the right one
        if ((edgeFlags & 1) == 1) {
            view = drawerLayout.d(3);
        } else {
            view = drawerLayout.d(5);
        }
        if (view != null) {
            if (drawerLayout.f(view) == 0) {
                dragHelper.captureChildView(view, pointerId);
            }
        }
    }

    @Override
    public final void onEdgeTouched() {
        IndexedRunnable runnable = this.peekRunnable;
        this.drawerLayout.postDelayed(runnable, 160);
    }

    @Override
    public final void onViewCaptured(View view, int activePointerId) {
        ((WeightedLayoutParams) view.getLayoutParams()).expanded = false;
        int otherGravity = this.edgeGravity == 3 ? 5 : 3;
        DrawerLayout drawerLayout = this.drawerLayout;
        View otherDrawer = drawerLayout.d(otherGravity);
        if (otherDrawer != null) {
            drawerLayout.b(otherDrawer);
        }
    }

    @Override
    public final void onDragStateChanged(int state) {
        View view;
        DragHelper helper = this.dragHelper;
        View captureView = helper.capturedView;
        DrawerLayout drawerLayout = this.drawerLayout;
        int leftState = drawerLayout.h.dragState;
        int rightState = drawerLayout.i.dragState;
        // Dragging (1) wins over settling (2), which wins over idle (0)
        int drawerState;
        if (leftState != 1) {
            if (rightState != 1) {
                if (leftState != 2) {
                    drawerState = rightState == 2 ? 2 : 0;
                } else {
                    drawerState = 2;
                }
            } else {
                drawerState = 1;
            }
        } else {
            drawerState = 1;
        }
        // At idle, a weight of exactly 0 or 1 sets the low bit of gravity to match, and the block
        // runs only when that bit changes; weights in between leave the view alone.
        if (captureView != null && state == 0) {
            float weight = ((WeightedLayoutParams) captureView.getLayoutParams()).weight;
            if (weight == 0.0f) {
                WeightedLayoutParams layoutParams = (WeightedLayoutParams) captureView.getLayoutParams();
                if ((layoutParams.gravity & 1) == 1) {
                    layoutParams.gravity = 0;
                    ArrayList listeners = drawerLayout.t;
                    if (listeners != null) {
                        int lastIndex = listeners.size() - 1;
                        if (lastIndex >= 0) {
                            throw DebugLog.elementError(drawerLayout.t, lastIndex);
                        }
                    }
                    drawerLayout.o(captureView, false);
                    drawerLayout.n(captureView);
                    // 0x20 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED. In this branch it goes
                    // to the root view, in the weight-1 branch to the layout itself, and in both
                    // only while the window has focus.
                    boolean hasWindowFocus = drawerLayout.hasWindowFocus();
                    if (hasWindowFocus && (view = drawerLayout.getRootView()) != null) {
                        view.sendAccessibilityEvent(0x20);
                    }
                }
            } else if (weight == 1.0f) {
                WeightedLayoutParams layoutParams = (WeightedLayoutParams) captureView.getLayoutParams();
                if ((layoutParams.gravity & 1) == 0) {
                    layoutParams.gravity = 1;
                    ArrayList listeners = drawerLayout.t;
                    if (listeners != null) {
                        int lastIndex = listeners.size() - 1;
                        if (lastIndex >= 0) {
                            throw DebugLog.elementError(drawerLayout.t, lastIndex);
                        }
                    }
                    drawerLayout.o(captureView, true);
                    drawerLayout.n(captureView);
                    if (drawerLayout.hasWindowFocus()) {
                        drawerLayout.sendAccessibilityEvent(0x20);
                    }
                }
            }
        }
        // Only a change in the combined state is stored, so repeated callbacks with the same
        // result do nothing more.
        if (drawerState != drawerLayout.l) {
            drawerLayout.l = drawerState;
            ArrayList listeners = drawerLayout.t;
            if (listeners != null) {
                int lastIndex = listeners.size() - 1;
                if (lastIndex >= 0) {
                    throw DebugLog.elementError(drawerLayout.t, lastIndex);
                }
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        int width = view.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        float visibleWidth;
        if (drawerLayout.a(view, 3)) {
            visibleWidth = (float) (left + width);
        } else {
            visibleWidth = (float) (drawerLayout.getWidth() - left);
        }
        float offset = visibleWidth / ((float) width);
        drawerLayout.m(view, offset);
        // 4 and 0 are View.INVISIBLE and View.VISIBLE, so a view with no visible width is hidden.
        int visibility = offset == 0.0f ? 4 : 0;
        view.setVisibility(visibility);
        drawerLayout.invalidate();
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        float targetLeft;
        DrawerLayout drawerLayout = this.drawerLayout;
        int[] themeAttrs = DrawerLayout.D;
        boolean settleOpen = false;
        float weight = ((WeightedLayoutParams) view.getLayoutParams()).weight;
        int width = view.getWidth();
        if (drawerLayout.a(view, 3)) {
            int left = (xVelocity > 0.0f || (xVelocity == 0.0f && weight > 0.5f)) ? 0 : -width;
            targetLeft = (float) left;
        } else {
            targetLeft = (float) (drawerLayout.getWidth() - width);
            if (xVelocity < 0.0f || (xVelocity == 0.0f && weight > 0.5f)) {
                settleOpen = true;
            }
            if (!settleOpen) {
                targetLeft = (float) drawerLayout.getWidth();
            }
        }
        DragHelper helper = this.dragHelper;
        helper.settleCapturedViewAt((int) targetLeft, view.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public final boolean tryCaptureView(View childView, int pointerId) {
        if (DrawerLayout.j(childView)) {
            DrawerLayout drawerLayout = this.drawerLayout;
            if (drawerLayout.a(childView, this.edgeGravity)) {
                if (drawerLayout.f(childView) == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
