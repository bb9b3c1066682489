/*
 * Adapts three behaviours to one single-argument callback, chosen by kind. Kinds 0 and 1 handle a
 * back gesture for an OnBackPressedDispatcher: kind 0 picks the newest enabled callback, stores it
 * as the dispatcher's pendingCallback and reports the start. Kind 1 reports progress to that
 * stored callback, so a start is expected before progress events. Any other kind tests whether a
 * map entry's view has a transition name found in a collection.
 */
package unnamed;

import android.view.View;

import java.util.Collection;
import java.util.ListIterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class BackCallbackLambda extends LambdaBase implements Function1 {
    /**
     * Holds a Collection for the default kind and an OnBackPressedDispatcher for kinds 0 and 1, so
     * a mismatched kind and state fail with ClassCastException.
     */
    public final Object state;
    public final int kind;

    public BackCallbackLambda(final Object state, final int n) {
        super(1);
        this.kind = n;
        this.state = state;
    }

    @Override
    public final Object invoke(final Object o) {

        switch (kind) {
            default: {
                Map.Entry entry = (Map.Entry) o;
                // Calling getClass on a null argument throws NullPointerException, so null input
                // fails here instead of further down.
                entry.getClass();
                Collection names = (Collection) state;
                View view = (View) entry.getValue();
                WeakHashMap viewMap = ViewCompatHelper.viewMap;
                return CollectionUtils.contains(names, view.getTransitionName());
            }
            case 1: {
                BackEvent backEvent = (BackEvent) o;
                backEvent.getClass();
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) state;
                // Progress goes to the callback captured at gesture start, so the whole gesture
                // reaches one callback even if another one is enabled later. The search below runs
                // only when nothing is pending.
                OnBackPressedCallback callback = dispatcher.pendingCallback;
                if (callback == null) {
                    CallbackStack callbacks = dispatcher.onBackPressedCallbacks;
                    // The iterator starts at the end of the stack and walks backwards. An empty
                    // stack leaves callback null.
                    ListIterator iterator = callbacks.listIterator(callbacks.getSize());

                    // Pick the most recently added enabled callback
                    while (iterator.hasPrevious()) {
                        Object candidate = iterator.previous();
                        if (((OnBackPressedCallback) candidate).isEnabled()) {
                            callback = (OnBackPressedCallback) candidate;
                            break;
                        }
                    }
                }

                // With no enabled callback the event is dropped, and Unit is still returned.
                if (callback != null) {
                    callback.handleOnBackProgressed(backEvent);
                }

                return Unit.INSTANCE;
            }
            case 0: {
                BackEvent backEvent = (BackEvent) o;
                backEvent.getClass();
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) state;
                CallbackStack callbacks = dispatcher.onBackPressedCallbacks;
                ListIterator iterator = callbacks.listIterator(callbacks.getSize());
                OnBackPressedCallback callback = null;

                // Pick the most recently added enabled callback
                while (iterator.hasPrevious()) {
                    Object candidate = iterator.previous();
                    if (((OnBackPressedCallback) candidate).isEnabled()) {
                        callback = (OnBackPressedCallback) candidate;
                        break;
                    }
                }

                // Stored even when null, which clears the previous gesture's callback so a later
                // progress event searches again.
                dispatcher.pendingCallback = callback;
                if (callback != null) {
                    callback.handleOnBackStarted(backEvent);
                }

                return Unit.INSTANCE;
            }
        }
    }
}
