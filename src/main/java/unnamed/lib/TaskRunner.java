/*
 * Runs one of several unrelated tasks, chosen by kind, each reading its inputs from the untyped
 * target and payload fields and casting them to what that case expects. Cases deliver a finished
 * future's integer result or failure to callbacks, keep a pending popup once its anchor view is
 * attached, stop an activity through reflection, apply a computed list diff as batched remove,
 * insert, move and change updates, return a bitmap to a pool, run a Bluetooth scan and transmit
 * test job, queue a request and hand over a typeface. Two private helpers stop a scan and report a
 * future to a callback. The cases share no state beyond these fields, which must be set for the
 * kind before run is called.
 */
package unnamed.lib;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.job.JobParameters;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.lorletra.proptt.embedded.R;
import com.lorletra.proptt.embedded.filepicker.ui.FilePickerActivity;
import com.lorletra.proptt.embedded.ui.ChangePasswordActivity;
import com.lorletra.proptt.embedded.ui.ChannelDetailActivity;
import com.lorletra.proptt.embedded.ui.ChatActivity;
import com.lorletra.proptt.service.FloatWindow;
import com.lorletra.proptt.ui.AddFriendActivity;
import com.lorletra.proptt.ui.ChangeEmailActivity;
import com.lorletra.proptt.ui.ChannelSearchActivity;
import com.lorletra.proptt.ui.FullMapActivity;
import com.lorletra.proptt.ui.GeneralSettingActivity;
import com.lorletra.proptt.ui.RootActivity;
import com.lorletra.propttsdk.utils.DLog;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import org.altbeacon.bluetooth.BluetoothTestJob;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.*;

/**
 * The library branches that R8 merged into unnamed.TaskRunner, split off unchanged from the first commit's
 * file: they use library internals that have no public counterpart (or absent library classes) and
 * nothing in the app builds them, so they stay out of the build (README). The app kinds are in
 * unnamed.TaskRunner.
 */
final class TaskRunner {
    /**
     * kind picks the branch in run and toString; a kind with no case in run does nothing, and in
     * toString only kinds 0 and 27 differ from the default.
     */
    int kind, type, tag, taskId, mode;
    /**
     * Each case casts these to its own types, so a target or payload of the wrong type for the
     * kind ends in a ClassCastException.
     */
    Object target, payload;

    void run() {
        switch (kind) {
            case 0: {
                wh self = (wh) this.target;
                // A payload that is also an h32 is first asked for its failure through c(); a
                // non-null one goes straight to self.f without get being called.
                Future value = (z32) this.payload;
                if (value instanceof h32) {
                    Throwable cause = ((h32) value).c();
                    if (cause != null) {
                        self.f(cause);
                        return;
                    }
                }

                Object outcome;
                try {
                    // The future must already be complete; this IllegalStateException is caught by
                    // the outer Throwable handler and so reaches self.f like any other failure.
                    if (!value.isDone()) {
                        throw new IllegalStateException(b91.C("Future was expected to be done: %s", value));
                    }

                    boolean interrupted = false;
                    // get is retried after each interrupt instead of giving up, and the interrupt
                    // flag is set again once the loop ends, whether by a value or by a rethrown
                    // exception.
                    while (true) {
                        try {
                            outcome = value.get();
                        } catch (InterruptedException ex) {
                            interrupted = true;
                            continue;
                        } catch (Throwable th) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw th;
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        break;
                    }
                } catch (ExecutionException ex) {
                    // An ExecutionException is unwrapped so that self.f gets the task's own cause,
                    // not the wrapper.
                    self.f(ex.getCause());
                    return;
                } catch (Throwable th) {
                    self.f(th);
                    return;
                }

                Integer resultCode = (Integer) outcome;
                int code = resultCode;
                s32 listener = (s32) self.e;
                // A positive code builds a result with w32.a, which is reported to the listener
                // with 93 and self.b and then passed to self.c; zero or a negative code runs
                // self.d instead. For example 3 takes the first path and 0 the second.
                if (code > 0) {
                    int requestId = self.b;
                    rc result = w32.a(resultCode, "Billing override value was set by a license tester.");
                    listener.G(93, requestId, result);
                    ((or) self.c).accept(result);
                } else {
                    ((Runnable) self.d).run();
                }
            } break;
            case 1: {
                c2 flyoutPopup = (c2) this.payload;
                f2 self = (f2) this.target;

                // When both are present, self.c.e.k is given self.c before the popup is
                // considered.
                if (self.c != null && self.c.e != null) {
                    self.c.e.k(self.c);
                }

                View anchor = (View) self.h;
                // The popup is kept only while the anchor view has a window token, that is, is
                // attached to a window; otherwise self.s is left as it was.
                if (anchor != null && anchor.getWindowToken() != null) {
                    // If flyoutPopup.b() is false, the popup first gets d(0, 0, false, false), but
                    // only when its f is set; with f null nothing is stored.
                    if (flyoutPopup.b()) {
                        self.s = flyoutPopup;
                    } else if (flyoutPopup.f != null) {
                        flyoutPopup.d(0, 0, false, false);
                        self.s = flyoutPopup;
                    }
                }

                // self.u is cleared on every path, including a detached or missing anchor.
                self.u = null;
            } break;
            case 2: {
                ((o2) this.payload).a = this.target;
            } break;
            case 3: {
                ((Application) this.payload).unregisterActivityLifecycleCallbacks((o2) this.target);
            } break;
            case 4: {
                Object activity = this.target;
                Object token = this.payload;
                try {
                    // p2.d is preferred and called with the token, the activity and two more
                    // arguments; when it is null, p2.e is called with one fewer. A null p2.e
                    // raises a NullPointerException, which the RuntimeException handler swallows.
                    Method stopMethod = p2.d;
                    if (stopMethod != null) {
                        stopMethod.invoke(token, activity, false, "AppCompat recreation");
                    } else {
                        p2.e.invoke(token, activity, false);
                    }
                } catch (RuntimeException ex) {
                    // Only an exception of exactly RuntimeException whose message starts with
                    // "Unable to stop" is rethrown; subclasses and other messages are swallowed
                    // silently, and other Throwables, such as the checked exceptions invoke
                    // throws, are logged.
                    if (ex.getClass() == RuntimeException.class && ex.getMessage() != null
                            && ex.getMessage().startsWith("Unable to stop")) {
                        throw ex;
                    }
                } catch (Throwable ex) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", ex);
                }

            } break;
            case 6: {
                m8 self = (m8) this.target;
                p8 differ = (p8) self.h;
                // The diff is applied only while differ.g still equals self.b; otherwise the whole
                // result is discarded and the differ's lists are left alone.
                if (differ.g == self.b) {
                    List newItems = (List) self.d;
                    sw diffResult = (sw) this.payload;
                    Runnable onComplete = (Runnable) self.e;
                    List oldList = differ.f;
                    // e keeps the new list itself and f becomes a read-only view of it; oldList is
                    // kept for the completion call at the end.
                    differ.e = newItems;
                    differ.f = Collections.unmodifiableList(newItems);

                    t81 updateCallback = differ.a;
                    int[] oldStatuses = diffResult.b;
                    ArrayList diagonals = diffResult.a;
                    int currentListSize = diffResult.e;
                    t81 itemCallback = diffResult.d;

                    // Runs of removals (b == 2) or insertions (b == 1) are built up in its b, c
                    // and d fields; a() is called before a new run overwrites them and once more
                    // after the walk.
                    ac batchingUpdate = new ac(updateCallback);
                    ArrayDeque postponedUpdates = new ArrayDeque<>();
                    // posOld and posNew start at the ends of the old and new lists (diffResult.e
                    // and f) and move down to each diagonal's start.
                    int posNew = diffResult.f;
                    int posOld = currentListSize;

                    // Walk the diagonals backwards, dispatching removals, insertions, moves and changes.
                    for (int diagonalIndex = diagonals.size() - 1; diagonalIndex >= 0; diagonalIndex--) {
                        rw diagonal = (rw) diagonals.get(diagonalIndex);
                        int startX = diagonal.a;
                        int size = diagonal.c;
                        // Old items startX to endX match new items startY to endY; whatever lies
                        // between a cursor and endX or endY is removed or inserted.
                        int endX = startX + size;
                        int startY = diagonal.b;
                        int endY = startY + size;

                        while (posOld > endX) {
                            posOld--;
                            int status = oldStatuses[posOld];
                            // A nonzero status & 0xc marks a moved entry whose counterpart
                            // position is status >> 4. For status 0x34, 0x34 & 0xc is 4 and 0x34
                            // >> 4 is 3, and because bit 4 is set a change is dispatched too.
                            if ((status & 0xc) != 0) {
                                int newPosition = status >> 4;
                                // If an insertion is already postponed at newPosition, the move is
                                // dispatched now. Otherwise the removal side is postponed with the
                                // number of items after it, currentListSize - posOld - 1.
                                uw update = sw.a(postponedUpdates, newPosition, false);
                                if (update != null) {
                                    // update.b counts from the end of the list, so currentListSize
                                    // - update.b - 1 gives the position now; with size 10 and b 3
                                    // that is 6.
                                    int movedTo = currentListSize - update.b - 1;
                                    batchingUpdate.c(posOld, movedTo);
                                    if ((status & 4) != 0) {
                                        batchingUpdate.b(movedTo, 1, itemCallback.y(posOld, newPosition));
                                    }
                                } else {
                                    postponedUpdates.add(new uw(posOld, currentListSize - posOld - 1, true));
                                }
                            } else {
                                int lastPosition;
                                // A removal extends the pending removal run when it sits at or one
                                // below the run's start; e.g. c = 5, d = 1 and posOld = 4 give d =
                                // 2 and c = 4. Otherwise a() is called and a new one-item run
                                // starts here.
                                if (batchingUpdate.b == 2 && (lastPosition = batchingUpdate.c) >= posOld
                                        && lastPosition <= posOld + 1) {
                                    batchingUpdate.d++;
                                    batchingUpdate.c = posOld;
                                } else {
                                    batchingUpdate.a();
                                    batchingUpdate.c = posOld;
                                    batchingUpdate.d = 1;
                                    batchingUpdate.b = 2;
                                }
                                // Only plain removals shrink the tracked size that later moves are
                                // measured against; moves leave it unchanged.
                                currentListSize--;
                            }
                        }

                        while (posNew > endY) {
                            posNew--;
                            // The new-list side reads diffResult.c, where status >> 4 is the old
                            // position of a moved item.
                            int status = diffResult.c[posNew];
                            if ((status & 0xc) != 0) {
                                int oldPosition = status >> 4;
                                // With no postponed removal for oldPosition, this insertion is
                                // postponed at currentListSize - posOld. With one, the move runs
                                // from that removal's current position to posOld, followed by a
                                // change if bit 4 is set.
                                uw update = sw.a(postponedUpdates, oldPosition, true);
                                if (update == null) {
                                    postponedUpdates.add(new uw(posNew, currentListSize - posOld, false));
                                } else {
                                    batchingUpdate.c(currentListSize - update.b - 1, posOld);
                                    if ((status & 4) != 0) {
                                        batchingUpdate.b(posOld, 1, itemCallback.y(oldPosition, posNew));
                                    }
                                }
                            } else {
                                insert: {
                                    // An insertion joins a pending insertion run when posOld lies
                                    // between its start and its start plus its count; e.g. c = 3,
                                    // d = 2 and posOld = 4 give d = 3, and c stays 3.
                                    if (batchingUpdate.b == 1) {
                                        int lastPosition = batchingUpdate.c;
                                        if (posOld >= lastPosition) {
                                            int count = batchingUpdate.d;
                                            if (posOld <= lastPosition + count) {
                                                count++;
                                                batchingUpdate.d = count;
                                                batchingUpdate.c = Math.min(posOld, lastPosition);
                                                break insert;
                                            }
                                        }
                                    }
                                    batchingUpdate.a();
                                    batchingUpdate.c = posOld;
                                    batchingUpdate.d = 1;
                                    batchingUpdate.b = 1;
                                }
                                // Each plain insertion grows the tracked size by one.
                                currentListSize++;
                            }
                        }

                        int oldIndex = startX;
                        int newIndex = startY;
                        for (int k = 0; k < size; k++) {
                            // Within a diagonal, only old entries whose low four bits equal 2 get
                            // a one-item change at their old index, with the payload
                            // itemCallback.y returns for the old and new index.
                            if ((oldStatuses[oldIndex] & 0xf) == 2) {
                                batchingUpdate.b(oldIndex, 1, itemCallback.y(oldIndex, newIndex));
                            }
                            oldIndex++;
                            newIndex++;
                        }

                        // The cursors jump to the diagonal's start, so the next, earlier diagonal
                        // deals only with what lies before it.
                        posOld = startX;
                        posNew = startY;
                    }

                    // The last pending run is sent before the differ is called with the old list
                    // and onComplete.
                    batchingUpdate.a();
                    differ.a(oldList, onComplete);
                }

            } break;
            case 7: {
                tc self = (tc) this.target;
                Drawable drawable = (Drawable) this.payload;
                if (drawable != null && drawable instanceof b81) {
                    Bitmap bitmap = null;
                    b81 lockable = (b81) drawable;
                    synchronized (lockable) {
                        // Under the drawable's lock, the bitmap is taken only when lockable.c is
                        // 0, and b is set to true at the same moment; otherwise bitmap stays null
                        // and nothing is pooled or logged.
                        if (lockable.c == 0) {
                            lockable.b = true;
                            bitmap = lockable.getBitmap();
                        }
                    }

                    // Only bitmaps that are not recycled, are mutable and have a known config are
                    // added, under the pool deque's own lock.
                    if (bitmap != null && !bitmap.isRecycled() && bitmap.isMutable() && bitmap.getConfig() != null) {
                        synchronized (self.a) {
                            self.a.addLast(bitmap);
                        }
                    } else if (bitmap != null) {
                        Log.d("OsmDroid", "Rejected bitmap from being added to BitmapPool.");
                    }
                }
            } break;
            case 8: {
                BluetoothTestJob self = (BluetoothTestJob) this.target;
                jj0.d("BluetoothTestJob", "Bluetooth Test Job running");
                JobParameters jobParameters = (JobParameters) this.payload;
                // test_type is read as bits: 1 asks for the scan test, 2 for the transmit test, 0
                // for none. For example 3 runs both with a 10 s pause between them, and 4 runs
                // neither and is logged as unknown.
                int testType = jobParameters.getExtras().getInt("test_type");
                boolean finished = false;
                if (testType == 0) {
                    jj0.a("BluetoothTestJob", "No test specified.  Done with job.");
                    finished = true;
                }

                if ((testType & 1) == 1) {
                    finished = true;
                    jj0.a("BluetoothTestJob", "Scan test specified.");
                    fd instance = fd.b();
                    // The adapter is fetched once and kept on the shared instance; without a
                    // BluetoothManager the job returns here.
                    if (instance.a == null) {
                        BluetoothManager manager = (BluetoothManager) self.getSystemService("bluetooth");
                        if (manager == null) {
                            vs0.e("Cannot get BluetoothManager");
                            return;
                        }

                        instance.a = manager.getAdapter();
                    }

                    // instance.d is reset so that the loop below waits for a fresh value. The loop
                    // polls once a second and stops when d is set or after more than 5 s, and
                    // stopScan runs after it.
                    instance.d = null;
                    jj0.d("fd", "Starting scan test");
                    long startTime = System.currentTimeMillis();
                    if (instance.a != null) {
                        BluetoothLeScanner scanner = instance.a.getBluetoothLeScanner();
                        dd scanCallback = new dd(instance, scanner);
                        if (scanner != null) {
                            try {
                                scanner.startScan(scanCallback);

                                while (instance.d == null) {
                                    jj0.a("fd", "Waiting for scan test to complete...");

                                    // An interrupt during the sleep is ignored; the timeout check
                                    // still ends the loop.
                                    try {
                                        Thread.sleep(1000L);
                                    } catch (InterruptedException ignored) {
                                    }

                                    if (System.currentTimeMillis() - startTime > 5000L) {
                                        jj0.a("fd", "Timeout running scan test");
                                        break;
                                    }
                                }

                                scanner.stopScan(scanCallback);
                            } catch (IllegalStateException ex) {
                                jj0.a("fd", "Bluetooth is off.  Cannot run scan test.");
                            } catch (NullPointerException ex) {
                                jj0.c("fd", "NullPointerException. Cannot run scan test.", ex);
                            }
                        } else {
                            jj0.a("fd", "Cannot get scanner");
                        }
                    }

                    jj0.a("fd", "scan test complete");
                    // Only a scan that reported false is logged as failed. A timeout that leaves d
                    // null is not, unlike the transmit check below, which counts null as a failure
                    // too.
                    if (instance.d != null && !instance.d) {
                        jj0.a("BluetoothTestJob", "scan test failed");
                    }
                }

                if ((testType & 2) == 2) {
                    // The 10 s pause happens only when the scan test ran earlier in this job.
                    if (finished) {
                        try {
                            Thread.sleep(10000L);
                        } catch (InterruptedException ex) {
                        }
                    }

                    jj0.a("BluetoothTestJob", "Transmit test specified.");
                    fd instance = fd.b();
                    if (instance.a == null) {
                        BluetoothManager manager = (BluetoothManager) self.getSystemService("bluetooth");
                        if (manager == null) {
                            vs0.e("Cannot get BluetoothManager");
                            return;
                        }

                        instance.a = manager.getAdapter();
                    }

                    // instance.c is reset the same way for the transmit test, and its wait also
                    // gives up after more than 5 s.
                    instance.c = null;
                    long startTime = System.currentTimeMillis();
                    if (instance.a != null) {
                        BluetoothLeAdvertiser advertiser = null;

                        // If getting the advertiser throws, the exception is logged and the test
                        // continues as if there were no advertiser, still waiting on instance.c
                        // below.
                        try {
                            advertiser = instance.a.getBluetoothLeAdvertiser();
                        } catch (Exception ex) {
                            jj0.f("fd", "Cannot get bluetoothLeAdvertiser", ex);
                        }

                        if (advertiser != null) {
                            AdvertiseSettings advertiseSettings = (new AdvertiseSettings.Builder()).setAdvertiseMode(0).build();
                            AdvertiseData advertiseData = (new AdvertiseData.Builder()).addManufacturerData(0, new byte[]{0}).build();
                            jj0.d("fd", "Starting transmitter test");
                            advertiser.startAdvertising(advertiseSettings, advertiseData, new ed(instance, advertiser));
                        } else {
                            jj0.a("fd", "Cannot get advertiser");
                        }

                        while (instance.c == null) {
                            jj0.a("fd", "Waiting for transmitter test to complete...");

                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException ignored) {
                            }

                            if (System.currentTimeMillis() - startTime > 5000L) {
                                jj0.a("fd", "Timeout running transmitter test");
                                break;
                            }
                        }
                    }

                    jj0.a("fd", "transmitter test complete");
                    if (instance.c == null || !instance.c) {
                        jj0.a("BluetoothTestJob", "transmit test failed");
                    }
                    finished = true;
                }

                // finished stays false only when test_type is nonzero and has neither of the two
                // bits set.
                if (!finished) {
                    jj0.f("BluetoothTestJob", MiscUtils.concat(testType, "Unknown test type:", "  Exiting."));
                }

                // wantsReschedule is false, so the job is not rescheduled.
                self.jobFinished(jobParameters, false);
            } break;
            case 9:
                // If the put is interrupted, the request is dropped and the thread's interrupt
                // flag is restored.
                try {
                    ((ResponseDelivery) this.target).queue.put((NetworkRequest2) this.payload);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
                break;
            case 10: {
                vv0 self = (vv0) this.payload;
                Typeface typeface = (Typeface) this.target;
                xv1 provider = (xv1) self.b;
                // With no provider in self.b, the typeface is dropped.
                if (provider != null) {
                    provider.u(typeface);
                }
            } break;
        }
    }

    /**
     * Stops the scan in payload for the callback in target. It logs and swallows
     * IllegalStateException, NullPointerException and SecurityException; any other exception
     * reaches the caller.
     */
    private void stopLeScan() {
        try {
            jj0.a("CycledLeScannerForLollipop", "Stopping LE scan on scan handler");
            ((BluetoothLeScanner) this.payload).stopScan((ScanCallback) this.target);
        } catch (IllegalStateException ex) {
            jj0.f("CycledLeScannerForLollipop", "Cannot stop scan. Bluetooth may be turned off.");
        } catch (NullPointerException ex) {
            jj0.b(ex, "CycledLeScannerForLollipop", "Cannot stop scan. Unexpected NPE.");
        } catch (SecurityException ex) {
            jj0.c("CycledLeScannerForLollipop", "Cannot stop scan.  Security Exception", ex);
        }
    }


    /**
     * Reports the future in payload to the callback in target. A failure from the sd0 fast path is
     * reported first; otherwise fu.m is called, an ExecutionException is unwrapped to its cause
     * and any other Throwable is passed on as is. onSuccess is reached only when fu.m returns.
     */
    private void notifyFutureResult() {
        c90 callback = (c90) this.target;
        bi0 future = (bi0) this.payload;
        if (future instanceof sd0) {
            Throwable failure = ((sd0) future).tryInternalFastPathGetFailure();
            if (failure != null) {
                callback.onFailure(failure);
                return;
            }
        }
        Object value;
        try {
            value = fu.m(future);
        } catch (ExecutionException ex) {
            callback.onFailure(ex.getCause());
            return;
        } catch (Throwable th) {
            callback.onFailure(th);
            return;
        }
        callback.onSuccess(value);
    }


    @Override
    public String toString() {
        // Only kinds 0 and 27 describe their target; kind 27 starts from bl1.A(this) instead of a
        // new u12.
        switch (this.kind) {
            case 0: {
                u12 result = new u12(TaskRunner.class.getSimpleName());
                wh value = (wh) this.target;
                // The new link is set after the current result.d and becomes the new result.d,
                // holding the target.
                sz1 nextLink = new sz1();
                ((sz1) result.d).b = nextLink;
                result.d = nextLink;
                nextLink.a = value;
                return result.toString();
            }
            case 27: {
                la1 callback = bl1.A(this);
                c90 value = (c90) this.target;
                vo0 nextLink = new vo0(17);
                ((vo0) callback.e).d = nextLink;
                callback.e = nextLink;
                nextLink.c = value;
                return callback.toString();
            }
            default:
                return super.toString();
        }
    }


}
