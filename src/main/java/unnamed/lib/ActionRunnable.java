/*
 * Runs one deferred action picked by kind, with each branch casting target to the object it works
 * on. The actions are: resetting a view pager's scroll state, reporting a signed-out disconnect to
 * a client, passing a ConnectionResult to a callback holder, sending a billing result, and
 * settling a future wrapper from its inner future or from a timeout. Any other kind reports
 * cancellation to a task listener under its lock. The constructor shown fixes kind 17, so that
 * instance delivers the connection result when run.
 */
package unnamed.lib;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.ui.SendLocationActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.proptt.ui.VideoShareActivity;
import com.lorletra.propttsdk.data.QueueElement;
import com.lorletra.propttsdk.utils.Util;
import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import org.osmdroid.util.GeoPoint;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.ActionRunnable, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.ActionRunnable.
 */
final class ActionRunnable {
    /**
     * run reads only kind to choose its branch; type, tag, taskId and mode are not read there.
     */
    int kind, type, tag, taskId, mode;
    /**
     * target is the object every branch casts and acts on; payload is not read in run.
     */
    Object target, payload;

    /**
     * Each branch returns after its one action. Any kind without its own case falls to the
     * default, where target must be a TaskListenerWrapper or the cast throws ClassCastException.
     */
    void run() {
        switch (kind) {
            case 12: {
                ViewPager viewPager = (ViewPager) this.target;
                // Scroll state 0 is ViewPager's idle state, and it is set before q() runs.
                viewPager.setScrollState(0);
                viewPager.q();
                return;
            }
            case 16: {
                com.google.android.gms.common.internal.a client = ((ApiResultListener) ((ApiCall) this.target).listener).client;
                // The disconnect reason is the client's class name followed by the signed-out
                // text.
                client.c(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            }
            case 17: {
                ConnectionResult connectionResult = new ConnectionResult(4, null, null);
                ((ResultCallbackHolder) this.target).callback.onResult(connectionResult);
                return;
            }
            case 18: {
                throw null;
            }
            case 19: {
                MessageSender messageSender = (MessageSender) this.target;
                oc billingClient = messageSender.billingClient;
                // The billing client gets w(0) first; then the same result object goes to its v
                // call with 24 and afterwards to the sender's sendResult.
                billingClient.w(0);
                rc result = w32.h;
                billingClient.v(24, result);
                messageSender.sendResult(result);
                return;
            }
            case 20: {
                AbstractFutureCore abstractFutureCore = (AbstractFutureCore) this.target;
                if (abstractFutureCore != null) {
                    z32 inner = abstractFutureCore.inner;
                    if (inner != null) {
                        // target is cleared before settling, so a second run of this instance
                        // finds null at the check above and does nothing.
                        this.target = null;
                        // A done inner future means it finished first; otherwise this run is the
                        // timeout firing.
                        if (inner.isDone()) {
                            Object value = abstractFutureCore.value;
                            if (value == null) {
                                if (inner.isDone()) {
                                    Object futureValue = AbstractFutureCore.getFutureValue(inner);
                                    // The compare-and-set from null lets only the first writer
                                    // store the inner result, and only that writer completes the
                                    // wrapper.
                                    if (AtomicHelper2.atomicHelper.compareAndSet(abstractFutureCore, null, futureValue)) {
                                        AbstractFutureCore.complete(abstractFutureCore);
                                    }
                                    return;
                                }
                                SetFutureListener setFutureListener = new SetFutureListener(abstractFutureCore, inner);
                                if (AtomicHelper2.atomicHelper.compareAndSet(abstractFutureCore, null, setFutureListener)) {
                                    try {
                                        inner.a(setFutureListener, r32.INSTANCE);
                                        return;
                                    } catch (Throwable throwable) {
                                        b32 failure;
                                        try {
                                            failure = new b32(throwable);
                                        } catch (Exception | Error fallbackError) {
                                            failure = b32.b;
                                        }
                                        AtomicHelper2.atomicHelper.compareAndSet(abstractFutureCore, setFutureListener, failure);
                                        return;
                                    }
                                }
                                value = abstractFutureCore.value;
                            }
                            // When the wrapper already holds a y22 value, the inner future is
                            // cancelled with that value's a flag instead of being copied.
                            if (value instanceof y22) {
                                inner.cancel(((y22) value).a);
                            }
                        } else {
                            // The timeout fired before the inner future completed
                            try {
                                Delayed timeout = abstractFutureCore.timeout;
                                // The timeout handle is taken and cleared so it is read only once.
                                abstractFutureCore.timeout = null;
                                String message = "Timed out";
                                String fullMessage;
                                try {
                                    if (timeout != null) {
                                        long delay = Math.abs(timeout.getDelay(TimeUnit.MILLISECONDS));
                                        // Drift of more than 10 ms is named in the message. For
                                        // example, getDelay returning -25 after expiry becomes 25
                                        // through abs, giving the longer text; a drift of 10 or
                                        // less keeps plain Timed out.
                                        if (delay > 10L) {
                                            message = "Timed out (timeout delayed by " + delay + " ms after scheduled time)";
                                        }
                                    }
                                    // If inner.toString() throws, the catch below still fails the
                                    // wrapper with the shorter message and then rethrows.
                                    fullMessage = message + ": " + inner.toString();
                                } catch (Throwable throwable) {
                                    TimeoutException2 timeoutException = new TimeoutException2(message);
                                    b32 failure = new b32(timeoutException);
                                    if (AtomicHelper2.atomicHelper.compareAndSet(abstractFutureCore, null, failure)) {
                                        AbstractFutureCore.complete(abstractFutureCore);
                                    }
                                    throw throwable;
                                }
                                TimeoutException2 timeoutException = new TimeoutException2(fullMessage);
                                b32 failure = new b32(timeoutException);
                                // The wrapper fails with the timeout only if nothing else settled
                                // it first.
                                if (AtomicHelper2.atomicHelper.compareAndSet(abstractFutureCore, null, failure)) {
                                    AbstractFutureCore.complete(abstractFutureCore);
                                }
                            } finally {
                                // The inner future is cancelled with interruption whether or not
                                // building the failure succeeded.
                                inner.cancel(true);
                            }
                        }
                    }
                }
                return;
            }
            default: {
                TaskListenerWrapper taskListenerWrapper = (TaskListenerWrapper) this.target;
                // onCanceled runs while holding the wrapper's lock, so it cannot interleave with
                // other code synchronized on that lock.
                synchronized (taskListenerWrapper.lock) {
                    ((CancelCallback) taskListenerWrapper.callback).onCanceled();
                }
                return;
            }
        }
    }

    public ActionRunnable(ResultCallbackHolder resultCallbackHolder) {
        this.type = 17;
        this.kind = 17;
        // A null holder fails here with NullPointerException before anything is stored.
        Objects.requireNonNull(resultCallbackHolder);
        this.target = resultCallbackHolder;
        }

}
