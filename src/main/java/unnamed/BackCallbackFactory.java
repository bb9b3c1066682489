/*
 * Builds a platform back-invoked callback from four handlers by wrapping them in a
 * BackInvokedCallbackAdapter.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackCallbackFactory {
    public static final BackCallbackFactory INSTANCE = new BackCallbackFactory();

    public final OnBackInvokedCallback createCallback(BackEventHandler onBackInvoked, BackEventHandler onBackCancelled, ObjectSupplier onBackStarted, ObjectSupplier onBackProgressed) {
        // Each getClass call acts as a null check, throwing NullPointerException before any
        // adapter is created.
        onBackInvoked.getClass();
        onBackCancelled.getClass();
        onBackStarted.getClass();
        onBackProgressed.getClass();
        return new BackInvokedCallbackAdapter(onBackInvoked, onBackCancelled, onBackStarted, onBackProgressed);
    }
}
