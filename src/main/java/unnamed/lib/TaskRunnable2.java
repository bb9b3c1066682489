/*
 * Holds one deferred UI or service action and runs it when run is called, choosing the action by
 * kind and casting target to the type that branch expects. Most branches run once and return, but
 * kind 4 reposts itself on each animation frame while its edge scroll goes on. A kind with no
 * matching case falls out of the switch and does nothing.
 */
package unnamed.lib;

import android.animation.ValueAnimator;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorletra.proptt.multipleimageselect.activities.AlbumSelectActivity;
import com.lorletra.proptt.multipleimageselect.activities.ImageSelectActivity;
import com.lorletra.proptt.multipleimageselect.models.Image;
import com.lorletra.proptt.service.PTTService;
import com.lorletra.proptt.ui.AddFriendActivity;
import com.lorletra.proptt.ui.ChatActivity;
import com.lorletra.proptt.ui.EmailVerificationActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.TaskRunnable2, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.TaskRunnable2.
 */
final class TaskRunnable2 {
    /**
     * kind picks the branch that run takes. Each branch casts target to its own type, so a target
     * of the wrong type throws ClassCastException.
     */
    int kind, type, tag, taskId, mode;
    Object target, payload;

    /**
     * The switch has no default, so any kind other than those listed returns without any effect.
     */
    void run() {
        switch (kind) {
            case 0: {
                GracePeriodFragmentCache fragmentCache = (GracePeriodFragmentCache) this.target;
                // The grace-period flag is cleared before gcFragments runs, not after it.
                fragmentCache.mIsInGracePeriod = false;
                fragmentCache.gcFragments();
                return;
            }
            // One step of edge auto-scrolling, repeated by posting this same task for the next
            // animation frame while the edge stays active.
            case 4: {
                EdgeScrollTouchListener edgeScrollTouchListener = (EdgeScrollTouchListener) this.target;
                DropDownListView dropDownListView = edgeScrollTouchListener.listView;
                EdgeScrollAnimation scrollAnimation = edgeScrollTouchListener.scrollState;
                if (edgeScrollTouchListener.isEdgeActive) {
                    // On the first frame after a start, the timing is reset: start and last time
                    // become now, endTime -1 means no end is set yet, and factor becomes 0.5.
                    if (edgeScrollTouchListener.isAnimating) {
                        edgeScrollTouchListener.isAnimating = false;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        scrollAnimation.startTime = currentAnimationTimeMillis;
                        scrollAnimation.endTime = -1L;
                        scrollAnimation.lastTime = currentAnimationTimeMillis;
                        scrollAnimation.factor = 0.5f;
                    }
                    // Scrolling goes on while no end time is set (endTime at or below 0), or until
                    // durationMs has passed after it, and only while the list can still scroll
                    // that way. Otherwise the edge is switched off.
                    if ((scrollAnimation.endTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= scrollAnimation.endTime + scrollAnimation.durationMs) && edgeScrollTouchListener.canScrollInDirection()) {
                        if (edgeScrollTouchListener.isTracking) {
                            edgeScrollTouchListener.isTracking = false;
                            // cancel the touch gesture the list is currently tracking
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            dropDownListView.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A lastTime of 0 means no start time was ever recorded, so no elapsed
                        // time can be measured.
                        if (scrollAnimation.lastTime != 0) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float value = scrollAnimation.valueAt(now);
                            long elapsed = now - scrollAnimation.lastTime;
                            scrollAnimation.lastTime = now;
                            // The delta is elapsed * (4v - 4v²) * scale, cast to int so it
                            // truncates toward zero. For example, v = 0.5 gives 2 - 1 = 1, so 16
                            // ms at scale 1 scrolls 16 pixels. v = 0.25 gives 0.75, so the same 16
                            // ms scrolls 12. v = 1 gives 0.
                            int scrollDelta = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scrollAnimation.scale);
                            edgeScrollTouchListener.view.scrollListBy(scrollDelta);
                            WeakHashMap weakHashMap = ViewGroupOverlayUtil.tagMap;
                            // Posting this task again is what keeps the loop going. Every return
                            // path that does not post ends the scroll.
                            dropDownListView.postOnAnimation(this);
                            return;
                        }
                        ErrorReporter.throwRuntimeMessage("Cannot compute scroll delta before calling start()");
                        return;
                    }
                    // With isEdgeActive false, later runs return at once until something sets it
                    // again.
                    edgeScrollTouchListener.isEdgeActive = false;
                    return;
                }
                return;
            }
            case 6: {
                BeaconManager beaconManager = (BeaconManager) this.target;
                // syncPending is cleared before the send, so it stays false even when the send
                // fails with RemoteException, which is only logged.
                beaconManager.syncPending = false;
                try {
                    AppLog.debug("BeaconManager", "API Performing settings sync to running service.");
                    beaconManager.sendToService(7, null);
                    return;
                } catch (RemoteException e) {
                    AppLog.warn("BeaconManager", "Failed to sync settings to service", e);
                    return;
                }
            }
            case 7: {
                AppLog.debug("", "Turning Bluetooth back on.");
                // When there is no adapter, only the log line has any effect.
                BluetoothAdapter bluetoothAdapter = ((BluetoothPowerCycler) this.target).adapter;
                if (bluetoothAdapter != null) {
                    bluetoothAdapter.enable();
                    return;
                }
                return;
            }
            case 8: {
                SheetStateSettler settler = (SheetStateSettler) this.target;
                // pending is cleared first, so a new settle can be scheduled while this one runs.
                settler.pending = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settler.sheet;
                SheetDragHelper dragHelper = bottomSheetBehavior.Q;
                // While the drag helper reports that it is still settling, the stored state is
                // applied again. Otherwise the stored state is passed on only when P is 2, and any
                // other value ends with no action.
                if (dragHelper != null && dragHelper.keepSettling()) {
                    settler.applyState(settler.state);
                    return;
                } else if (bottomSheetBehavior.P == 2) {
                    bottomSheetBehavior.o(settler.state);
                    return;
                } else {
                    return;
                }
            }
            case 14: {
                try {
                    ChannelSession2.commitPending((ChannelSession2) this.target);
                    return;
                } catch (IllegalStateException e) {
                    // Only these two exact messages are swallowed. Any other IllegalStateException
                    // or NullPointerException is rethrown, so a change in the message text makes
                    // the same failure propagate.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException e) {
                    if (!TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e;
                    }
                    return;
                }
            }
            case 16: {
                ((ResultNotifier) this.target).notifyResult(Boolean.TRUE);
                return;
            }
            case 17: {
                ((ResultSignal) this.target).notifyResult(Boolean.TRUE);
                return;
            }
            case 18: {
                androidx.fragment.app.g dialogFragment = (androidx.fragment.app.g) this.target;
                dialogFragment.b.onDismiss(dialogFragment.l);
                return;
            }
            case 19: {
                // Pulls a closed drawer out just far enough to show edgeSize pixels along its
                // edge.
                DrawerDragCallback drawerDragCallback = (DrawerDragCallback) this.target;
                DrawerLayout drawerLayout = drawerDragCallback.drawerLayout;
                int offset = drawerDragCallback.dragHelper.edgeSize;
                int edgeGravity = drawerDragCallback.edgeGravity;
                boolean leftEdge = edgeGravity == 3;
                View drawerView;
                if (leftEdge) {
                    View leftDrawer = drawerLayout.d(3);
                    // On the left edge the target left is edgeSize minus the drawer width, so
                    // edgeSize 20 and width 300 give -280. A missing left drawer adds 0, and the
                    // null check below then skips everything.
                    offset += leftDrawer != null ? -leftDrawer.getWidth() : 0;
                    drawerView = leftDrawer;
                } else {
                    drawerView = drawerLayout.d(5);
                    // On the right edge the target left is the layout width minus edgeSize, so
                    // 1080 - 20 gives 1060.
                    offset = drawerLayout.getWidth() - offset;
                }
                // The drawer moves only when it is showing less than the target: its left is below
                // the target on the left edge, or above it on the right edge. The f(drawerView)
                // result must also be 0.
                if (drawerView != null && (((leftEdge && drawerView.getLeft() < offset) || (!leftEdge && drawerView.getLeft() > offset)) && drawerLayout.f(drawerView) == 0)) {
                    WeightedLayoutParams weightedLayoutParams = (WeightedLayoutParams) drawerView.getLayoutParams();
                    drawerDragCallback.dragHelper.slideViewTo(drawerView, offset, drawerView.getTop());
                    // The drawer is marked expanded and the layout invalidated so that the slide
                    // started by slideViewTo is drawn.
                    weightedLayoutParams.expanded = true;
                    drawerLayout.invalidate();
                    // close the drawer on the opposite side
                    int i = 3;
                    if (edgeGravity == 3) {
                        i = 5;
                    }
                    View otherDrawer = drawerLayout.d(i);
                    if (otherDrawer != null) {
                        drawerLayout.b(otherDrawer);
                    }
                    // When s is already true, the cancel below is skipped. It is set true after
                    // the one dispatch.
                    if (drawerLayout.s) {
                        return;
                    }
                    long uptimeMillis = SystemClock.uptimeMillis();
                    MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                    int childCount = drawerLayout.getChildCount();
                    // Every child gets the same cancel event, which is recycled only after the
                    // loop ends.
                    for (int child = 0; child < childCount; child++) {
                        drawerLayout.getChildAt(child).dispatchTouchEvent(cancelEvent);
                    }
                    cancelEvent.recycle();
                    drawerLayout.s = true;
                    return;
                }
                return;
            }
            case 20: {
                DropDownListView listView = (DropDownListView) this.target;
                // Clearing pressedState before refreshing the drawable state lets the refresh run
                // without it.
                listView.pressedState = null;
                listView.drawableStateChanged();
                return;
            }
            case 25: {
                ExpandController expandController = (ExpandController) this.target;
                ValueAnimator valueAnimator = expandController.animator;
                int currentState = expandController.state;
                // State 1 cancels the running animation first and state 2 starts directly. Both
                // then animate back to 0, while any other state is left alone.
                if (currentState != 1) {
                    if (currentState != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                expandController.state = 3;
                // The animation starts from the current animated value, which must be a Float, and
                // runs to 0.0 over 500 ms, with state set to 3 first.
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            }
            case 26: {
                ((androidx.fragment.app.f) this.target).d();
                return;
            }
            case 27: {
                ((androidx.fragment.app.u) this.target).x(true);
                return;
            }
            case 28: {
                GuardedTask guardedTask = (GuardedTask) this.target;
                AtomicBoolean atomicBoolean = (AtomicBoolean) guardedTask.flag;
                try {
                    ((Runnable) guardedTask.runnable).run();
                    return;
                } finally {
                    // The flag is reset in finally, so it clears even when the runnable throws.
                    // The exception still propagates to the caller.
                    atomicBoolean.set(false);
                }
            }
        }
    }

}
