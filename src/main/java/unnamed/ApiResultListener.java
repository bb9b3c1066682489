/*
 * Adapts a single callback object to several roles, chosen by the kind code fixed at construction,
 * with target holding the object that role needs. Kind 8 wraps a one-shot CountDownLatch that
 * success, failure or cancel releases. The int constructor with any other kind keeps a
 * SparseIntArray cache for checkAvailability. Kind 7 turns a success into a cancel on a wrapped
 * listener, and kind 9 wraps a CodedWriter for length-delimited message writing. Kinds 3, 4 and
 * the rest parcel their data object to a remote service in accept. target is cast without checks,
 * so each method only works on objects built with its matching kind.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.util.SparseIntArray;

import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.zab;
import com.google.android.gms.common.internal.zai;

import java.util.concurrent.CountDownLatch;

public final class ApiResultListener implements Identifiable, SuccessCallback, FailureCallback, CancelCallback, CancelListener2 {
    /**
     * Selects the branch each callback method takes and never changes after construction.
     */
    public final int kind;
    /**
     * Its type depends on kind: CountDownLatch for 8, SparseIntArray from the int constructor
     * otherwise, CancelListener2 for 7, CodedWriter for 9, and zab, zai, TelemetryData or
     * TaskCompletionHelper for the service and cancel paths.
     */
    public final Object target;

    public ApiResultListener(int kind) {
        this.kind = kind;
        // A count of 1 means the first success, failure or cancel call releases every waiter, and
        // later calls change nothing.
        if (kind == 8) {
            this.target = new CountDownLatch(1);
            return;
        }
        Object availability = ApiAvailability.current;
        this.target = new SparseIntArray();
    }

    /**
     * Returns an availability code per client key, computing it at most once per key in the normal
     * path and serving later calls from the cache.
     */
    public int checkAvailability(Context context, com.google.android.gms.common.internal.a client) {
        int cached;
        int result;
        CapacityChecks.checkNotNull(context);
        CapacityChecks.checkNotNull(client);
        int key = client.f();
        SparseIntArray sparseIntArray = (SparseIntArray) this.target;
        // SparseIntArray is not thread-safe, so every read and write locks on the array itself.
        synchronized (sparseIntArray) {
            cached = sparseIntArray.get(key, -1);
        }
        // -1 is the default passed to get, so it means the key has not been cached yet.
        if (cached != -1) {
            return cached;
        }
        SparseIntArray cache = (SparseIntArray) this.target;
        synchronized (cache) {
            // 0 when a higher key is already known to be available, otherwise ask the availability check
            result = -1;
            // Example: with cache {12: 0} and key 10, key 12 is larger and maps to 0, so 10 gets 0
            // without a check. With only {5: 0}, no larger key qualifies and the check runs.
            for (int index = 0; index < cache.size(); index++) {
                int keyAt = cache.keyAt(index);
                if (keyAt > key && cache.get(keyAt) == 0) {
                    result = 0;
                    break;
                }
            }
            if (result == -1) {
                result = ApiAvailability.light.getErrorCode(context, key);
            }
            // Nonzero codes are stored too, so a failed key is not rechecked on later calls.
            cache.put(key, result);
        }
        return result;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        TaskCompletionHelper taskCompletionHelper;
        // Each branch writes the proxy's interface descriptor token and then the target data into
        // a fresh Parcel, sends it with transact, and completes the task with a null result. Kind
        // 3 sends zab data, kind 4 sends zai data, and any other kind sends TelemetryData.
        switch (this.kind) {
            case 3:
                BaseServiceProxy notificationProxy = (NotificationTelemetryProxy) ((NotificationTelemetryClient) obj).getBinder();
                zab zabData = (zab) this.target;
                taskCompletionHelper = (TaskCompletionHelper) obj2;
                Parcel zabParcel = Parcel.obtain();
                zabParcel.writeInterfaceToken(notificationProxy.descriptor);
                ParcelWriter.writeTo(zabParcel, zabData);
                notificationProxy.transact(zabParcel);
                taskCompletionHelper.setResult(null);
                return;
            case 4:
                BaseServiceProxy throttlingProxy = (ThrottlingServiceProxy) ((ThrottlingServiceClient) obj).getBinder();
                zai zaiData = (zai) this.target;
                taskCompletionHelper = (TaskCompletionHelper) obj2;
                Parcel zaiParcel = Parcel.obtain();
                zaiParcel.writeInterfaceToken(throttlingProxy.descriptor);
                ParcelWriter.writeTo(zaiParcel, zaiData);
                throttlingProxy.transact(zaiParcel);
                taskCompletionHelper.setResult(null);
                return;
            default:
                BaseServiceProxy telemetryProxy = (TelemetryServiceProxy) ((TelemetryServiceClient) obj).getBinder();
                TelemetryData telemetryData = (TelemetryData) this.target;
                taskCompletionHelper = (TaskCompletionHelper) obj2;
                Parcel telemetryParcel = Parcel.obtain();
                telemetryParcel.writeInterfaceToken(telemetryProxy.descriptor);
                ParcelWriter.writeTo(telemetryParcel, telemetryData);
                telemetryProxy.transact(telemetryParcel);
                taskCompletionHelper.setResult(null);
                return;
        }
    }

    /**
     * Writes the message as a length-delimited field: a tag with wire type 2, then the byte size
     * the schema computes, then the fields. The schema receives this listener to write through.
     */
    public void writeMessage(int fieldNumber, Object message, MessageSchema messageSchema) throws WireException {
        CodedWriter codedWriter = (CodedWriter) this.target;
        SerializedMessage serializedMessage = (SerializedMessage) message;
        codedWriter.writeTag(fieldNumber, 2);
        codedWriter.writeLength(serializedMessage.sizeWith(messageSchema));
        messageSchema.writeTo(serializedMessage, this);
    }

    @Override
    public void onCanceled() {
        switch (this.kind) {
            // Other kinds expect a TaskCompletionHelper target and cancel its task source.
            case 8:
                ((CountDownLatch) this.target).countDown();
                return;
            default:
                ((TaskCompletionHelper) this.target).taskSource.setCanceled();
                return;
        }
    }

    @Override
    public void onFailure(Exception exc) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            // Kind 7 reports a success as a cancellation to the wrapped listener. Every other kind
            // expects a latch target.
            case 7:
                CancelListener2 listener = (CancelListener2) this.target;
                listener.onCanceled();
                return;
            default:
                ((CountDownLatch) this.target).countDown();
                return;
        }
    }

    public ApiResultListener(CodedWriter codedWriter) {
        this.kind = 9;
        this.target = codedWriter;
        // Links the writer back to this listener so the writer can reach it.
        codedWriter.listener = this;
    }

    public ApiResultListener(EventSubscriber eventSubscriber, CancelListener2 cancelListener2) {
        this.kind = 7;
        this.target = cancelListener2;
    }

    /**
     * The caller chooses the kind and must pass the target type that kind's methods cast to.
     */
    public ApiResultListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
