/*
 * Wraps one OnBackPressedDispatcher and picks its action by kind. Kind 1 cancels a back gesture:
 * it notifies the dispatcher's inProgressCallback or, when that is null, the last enabled entry of
 * onBackPressedCallbacks. Every other kind calls the dispatcher's b() method. Every path returns
 * Unit.INSTANCE.
 */
package unnamed;

import java.util.ListIterator;

public final class BackCallbackLambda2 extends LambdaBase implements ObjectSupplier {
    public final int kind;
    public final OnBackPressedDispatcher owner;

    public BackCallbackLambda2(OnBackPressedDispatcher owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        OnBackPressedDispatcher dispatcher = this.owner;
        switch (this.kind) {
            case 0:
                dispatcher.b();
                return unit;
            case 1: {
                OnBackPressedCallback callback = dispatcher.inProgressCallback;
                if (callback == null) {
                    ArrayDeque callbacks = dispatcher.onBackPressedCallbacks;
                    // Starting the iterator past the last element lets previous() walk the deque
                    // from its end toward its start.
                    ListIterator iterator = callbacks.listIterator(callbacks.getSize());

                    // last enabled callback, or null
                    while (true) {
                        Object candidate;
                        if (iterator.hasPrevious()) {
                            candidate = iterator.previous();
                            if (!((OnBackPressedCallback) candidate).isEnabled()) {
                                // Disabled callbacks are skipped. The loop exits only by break,
                                // holding either the first enabled entry met from the end or null
                                // once the deque is used up.
                                continue;
                            }
                        } else {
                            candidate = null;
                        }
                        callback = (OnBackPressedCallback) candidate;
                        break;
                    }
                }

                // The slot is cleared before handleOnBackCancelled runs, so it is empty even if
                // that call throws. When no enabled callback exists, clearing the slot is the only
                // effect.
                dispatcher.inProgressCallback = null;
                if (callback != null) {
                    callback.handleOnBackCancelled();
                }

                return unit;
            }
            // Any kind other than 0 and 1 behaves like kind 0.
            default:
                dispatcher.b();
                return unit;
        }
    }
}
