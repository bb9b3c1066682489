/*
 * Performs one deferred action chosen by kind, reading its inputs from target, payload and code,
 * which must be set before run() is called. Kind 0 applies a typeface to a text view, kind 1 shows
 * a toast on a host activity, kind 2 hands a view and code to a bottom sheet behavior, kind 3
 * delivers or stores an activity result by request code, and kind 4 reports a failed intent sender
 * launch as a result.
 */
package unnamed.lib;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.MainActivity;
import com.lorletra.proptt.embedded.ui.PTTHistoryActivity;
import com.lorletra.proptt.embedded.ui.VideoShareActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.RootActivity;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.DispatchRunnable, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.DispatchRunnable.
 */
final class DispatchRunnable {
    int kind, type, tag, taskId, mode, code;
    Object target, payload;

    void run() {
        // Kinds outside 0 to 4 fall through the switch and do nothing.
        switch (kind) {
            case 0:
                FontApplier.applyTypeface((TextView) target, (Typeface) payload, code);
                return;

            case 1:
                ToastHostActivity toastHost = (ToastHostActivity) payload;

                // Any exception while cancelling, building or showing the toast is swallowed, so a
                // failure leaves no toast and no error.
                try {
                    // Cancelling and clearing the previous toast first keeps at most one toast
                    // from this host on screen, and storing the new one lets the next call cancel
                    // it.
                    if (toastHost.currentToast != null) {
                        toastHost.currentToast.cancel();
                        toastHost.currentToast = null;
                    }

                    Toast toast;
                    Object[] params = (Object[]) target;

                    // With format arguments, code is formatted through getString(code, params);
                    // without them, makeText resolves the resource id itself. Duration 0 is
                    // Toast.LENGTH_SHORT.
                    if (params != null) {
                        toast = Toast.makeText(toastHost, toastHost.getString(code, params), 0);
                        toastHost.currentToast = toast;
                    } else {
                        toast = Toast.makeText(toastHost, code, 0);
                        toastHost.currentToast = toast;
                    }

                    toast.show();
                } catch (Exception ex) {
                }
                return;

            case 2:
                ((BottomSheetBehavior) payload).q((View) target, code, false);
                return;

            case 3:
                ResultRegistry registry = (ResultRegistry) payload;
                Object res = ((NotNullDelegate) target).value;
                // Here code is a request code; one with no key mapped is ignored.
                String key = (String) registry.requestCodeToKey.get(code);

                if (key != null) {
                    UserCountBadge cbe = (UserCountBadge) registry.keyToCallback.get(key);
                    if (cbe != null) {
                        ContractOptions cb = cbe.callback;
                        if (cb != null) {
                            // When a callback is registered, the result is delivered only if the
                            // key was still pending, and it is never stored.
                            if (registry.pendingKeys.remove(key)) {
                                cb.dispatch(res);
                            }
                            return;
                        }
                    }
                    // With no callback entry, or a null callback, the result is kept in
                    // storedResults under its key, replacing any earlier one.
                    registry.pendingResults.remove(key);
                    registry.storedResults.put(key, res);
                }
                return;

            case 4:
                ResultRegistry registry2 = (ResultRegistry) payload;
                IntentSender.SendIntentException exception = (IntentSender.SendIntentException) target;

                // Result code 0 is Activity.RESULT_CANCELED, and the send exception travels in the
                // intent extra.
                registry2.dispatchResult(code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
                return;

        }
    }

}
