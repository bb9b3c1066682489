/*
 * Runs one of four jobs on a ChannelSession2 when a lifecycle event arrives, with the job fixed by
 * kind at construction. Kind 0 releases state on destroy, kind 1 cancels queued input on stop, and
 * kind 2 ensures the view model store once. Any other kind hooks back handling to the platform
 * dispatcher on create.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.window.OnBackInvokedDispatcher;

public final class ActivityLifecycleObserver implements ActionHandler {
    public final ChannelSession2 activity;
    public final int kind;

    public ActivityLifecycleObserver(ChannelSession2 channelSession2, int i) {
        this.kind = i;
        this.activity = channelSession2;
    }

    @Override // unnamed.ActionHandler
    public final void handle(LifecycleOwner lifecycleOwner, LifecycleEvent lifecycleEvent) {
        View peekDecorView;
        switch (this.kind) {
            case 0:
                LifecycleEvent destroyEvent = LifecycleEvent.ON_DESTROY;
                ChannelSession2 session = this.activity;
                if (lifecycleEvent == destroyEvent) {
                    session.mContextAwareHelper.context = null;
                    // View models are kept across a configuration change such as rotation, so the
                    // store is cleared only when the activity is not being recreated.
                    if (!session.isChangingConfigurations()) {
                        session.getViewModelStore().clear();
                    }
                    // The cast assumes the executor is a FullyDrawnReporter; any other type throws
                    // ClassCastException. Its posted runnable and its draw listener are both
                    // removed so neither fires on the destroyed window.
                    FullyDrawnReporter fullyDrawnReporter = (FullyDrawnReporter) session.mReportFullyDrawnExecutor;
                    Activity activity = fullyDrawnReporter.activity;
                    activity.getWindow().getDecorView().removeCallbacks(fullyDrawnReporter);
                    activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(fullyDrawnReporter);
                    return;
                }
                return;
            case 1:
                if (lifecycleEvent == LifecycleEvent.ON_STOP) {
                    Window window = this.activity.getWindow();
                    if (window != null) {
                        // peekDecorView returns null when no decor view exists yet, instead of
                        // creating one just to cancel input.
                        peekDecorView = window.peekDecorView();
                    } else {
                        peekDecorView = null;
                    }
                    if (peekDecorView != null) {
                        peekDecorView.cancelPendingInputEvents();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                ChannelSession2 component = this.activity;
                // Runs on the first event of any kind and then unregisters itself, so the store is
                // ensured once per instance.
                component.ensureViewModelStore();
                component.getLifecycle().removeObserver(this);
                return;
            default:
                if (lifecycleEvent == LifecycleEvent.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
                    BackPressDispatcher backDispatcher = this.activity.mOnBackPressedDispatcher;
                    OnBackInvokedDispatcher dispatcher = BackInvokedDispatcherHelper.getDispatcher((ChannelSession2) lifecycleOwner);
                    // The getClass calls fail fast with NullPointerException if either dispatcher
                    // is null.
                    backDispatcher.getClass();
                    dispatcher.getClass();
                    backDispatcher.invokedDispatcher = dispatcher;
                    // Now that a platform dispatcher is attached, this brings its callback
                    // registration in line with the current hasEnabledCallbacks value.
                    backDispatcher.updateBackInvokedCallbackState(backDispatcher.hasEnabledCallbacks);
                    return;
                }
                return;
        }
    }
}
