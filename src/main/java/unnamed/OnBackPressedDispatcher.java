/*
 * Routes back presses to a pending callback, or else to the most recently added enabled callback,
 * or else to a fallback runnable. On Android 13 and later it also keeps a platform back-invoked
 * callback. updateEnabledCallbacks recomputes whether any callback is enabled, and when that
 * result flips, updateBackInvokedCallback registers or unregisters the platform callback.
 * Registration needs invokedDispatcher to be set from outside; until it is set, those updates do
 * nothing.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Iterator;
import java.util.ListIterator;

public final class OnBackPressedDispatcher {
    public final Runnable fallbackOnBackPressed;
    public final CallbackStack onBackPressedCallbacks;
    public OnBackInvokedCallback onBackInvokedCallback;
    public OnBackInvokedDispatcher invokedDispatcher;
    public boolean isRegistered;
    public boolean hasEnabledCallbacks;
    public OnBackPressedCallback pendingCallback;

    public OnBackPressedDispatcher(Runnable fallbackOnBackPressed) {
        this.fallbackOnBackPressed = fallbackOnBackPressed;
        this.onBackPressedCallbacks = new CallbackStack();
        // SDK 34 and later build the callback from four handlers and SDK 33 from a single action;
        // earlier versions leave the field null.
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedCallback callback;
            if (Build.VERSION.SDK_INT >= 34) {
                callback = BackCallbackFactory.INSTANCE.createCallback(new BackCallbackLambda(this, 0),
                        new BackCallbackLambda(this, 1),
                        new BackActionLambda(this, 0),
                        new BackActionLambda(this, 1));
            } else {
                callback = BackInvokedCallbackHelper.INSTANCE.createCallback(new BackActionLambda(this, 2));
            }

            this.onBackInvokedCallback = callback;
        }
    }


    public final void addCallback(LifecycleOwner owner, OnBackPressedCallback onBackPressedCallback) {
        // getClass throws on a null callback, so null is rejected before anything else.
        onBackPressedCallback.getClass();
        Lifecycle lifecycle = owner.getLifecycle();
        // A destroyed lifecycle adds nothing; the lifecycle must be a StatefulLifecycle for this
        // cast.
        if (((StatefulLifecycle) lifecycle).state == Bound.DESTROYED) {
            return;
        }
        onBackPressedCallback.addCancellable(new LifecycleBackCallback(this, lifecycle, onBackPressedCallback));
        this.updateEnabledCallbacks();
        // Later enable or disable changes on the callback call updateEnabledCallbacks through this
        // receiver.
        onBackPressedCallback.setEnabledChangedCallback$activity_release(new ReceiverCallback(0, this, OnBackPressedDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 0));
    }

    public final void onBackPressed() {
        OnBackPressedCallback callback = this.pendingCallback;
        OnBackPressedCallback candidate;
        if (callback == null) {
            CallbackStack callbacks = this.onBackPressedCallbacks;
            // The search walks backward from the end: with A enabled and then B disabled, B is
            // skipped and A handles the press; if none is enabled, candidate ends null.
            ListIterator iterator = callbacks.listIterator(callbacks.getSize());

            // Take the most recently added callback that is enabled
            do {
                candidate = null;
                if (!iterator.hasPrevious()) {
                    break;
                }

                candidate = (OnBackPressedCallback) iterator.previous();
            } while (!candidate.isEnabled());

            callback = candidate;
        }

        // The pending callback is cleared before dispatch, so it handles one press only.
        this.pendingCallback = null;
        if (callback != null) {
            callback.handleOnBackPressed();
        } else {
            this.fallbackOnBackPressed.run();
        }
    }

    public final void updateBackInvokedCallback(boolean shouldBeRegistered) {
        OnBackInvokedDispatcher dispatcher = this.invokedDispatcher;
        if (dispatcher != null) {
            OnBackInvokedCallback callback = this.onBackInvokedCallback;
            if (callback != null) {
                BackInvokedCallbackHelper helper = BackInvokedCallbackHelper.INSTANCE;
                // isRegistered keeps the callback from being registered twice at priority 0, or
                // unregistered when it was never registered.
                if (shouldBeRegistered && !this.isRegistered) {
                    helper.register(dispatcher, 0, callback);
                    this.isRegistered = true;
                } else if (!shouldBeRegistered) {
                    if (this.isRegistered) {
                        helper.unregister(dispatcher, callback);
                        this.isRegistered = false;
                    }
                }
            }
        }
    }

    public final void updateEnabledCallbacks() {
        boolean hadEnabledCallbacks = this.hasEnabledCallbacks;
        CallbackStack callbacks = this.onBackPressedCallbacks;
        boolean anyEnabled = false;
        if (callbacks != null && !callbacks.isEmpty()) {
            Iterator iterator = callbacks.iterator();

            do {
                // anyEnabled ends true only when next returns an enabled callback; for disabled
                // then enabled it stops at the second and yields true, and for all disabled it
                // yields false.
                anyEnabled = false;
                if (!iterator.hasNext()) {
                    break;
                }
                anyEnabled = true;
            } while (!((OnBackPressedCallback) iterator.next()).isEnabled());

            if (iterator.hasNext() || anyEnabled) {
                anyEnabled = true;
            }
        }

        this.hasEnabledCallbacks = anyEnabled;
        // The platform callback is touched only when the result flips, not on every call.
        if (anyEnabled != hadEnabledCallbacks) {
            if (Build.VERSION.SDK_INT >= 33) {
                this.updateBackInvokedCallback(anyEnabled);
            }
        }
    }
}
