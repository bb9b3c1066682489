/*
 * Sends billing telemetry and messenger-style IPC through one class whose two untyped fields
 * change meaning with the constructor used. Built from an IBinder, client or baseEvent holds a
 * MessengerCompat or Messenger wrapper. Built from a Context and DeviceInfo, client is a
 * LogDispatcher and baseEvent is the current DeviceInfo, which every log method copies into a
 * RequestStore before dispatch. registerCallback and onComplete cast the same fields to other
 * types, so each method works only on an instance built for that role. Every log method catches
 * any Throwable and only warns, so a failing transport never reaches the caller.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.iid.MessengerCompat;

import java.util.Map;
import java.util.Set;

public final class BillingLogger implements CompletionCallback, EventLogger {
    /**
     * Picks the wrapper from the binder's interface descriptor, so exactly one of the two fields
     * is non-null afterwards. An unknown descriptor logs a warning and throws RemoteException, so
     * no usable instance is built.
     */
    public BillingLogger(IBinder target) throws RemoteException {
        String descriptor = target.getInterfaceDescriptor();
        if ("android.os.IMessenger".equals(descriptor)) {
            this.baseEvent = new Messenger(target);
            this.client = null;
        } else if ("com.google.android.gms.iid.IMessengerCompat".equals(descriptor)) {
            this.client = new MessengerCompat(target);
            this.baseEvent = null;
        } else {
            // String.valueOf turns a null descriptor into "null", so building the warning cannot
            // itself throw.
            String descriptorString = String.valueOf(descriptor);
            Log.w("MessengerIpcClient", (descriptorString.length() != 0 ? "Invalid interface descriptor: ".concat(descriptorString) : new String("Invalid interface descriptor: ")));
            throw new RemoteException();
        }
    }

    /**
     * Holds the MessengerCompat wrapper, the LogDispatcher or a Bounds, depending on how the
     * instance was built and used; each method casts it to the type it expects.
     */
    public Object client;
    /**
     * Holds a Messenger, the DeviceInfo attached to logged requests, or a TaskCompletionHelper
     * key, matching the role that client plays.
     */
    public Object baseEvent;
    /**
     * Sets up the proto transport for the logging role. If any step fails, the instance is still
     * built, with the dispatcher marked disabled instead of throwing to the caller.
     */
    public BillingLogger(Context context, DeviceInfo deviceInfo) {
        LogDispatcher dispatcher = new LogDispatcher();
        try {
            LogTag.initialize(context);
            WearableExtender factory = LogTag.getInstance().newFactory(LogDestinations.defaultDestination);
            LogEncoding encoding = new LogEncoding("proto");
            ExceptionHandlerKey moshiIsoInstantAdapter = new ExceptionHandlerKey(27);
            // The proto encoding must be among the factory's supported encodings. Otherwise the
            // IllegalArgumentException below lands in the catch and disables logging.
            Set set = (Set) factory.supportedEncodings;
            if (set.contains(encoding)) {
                dispatcher.transport = new ChartData((LogContext) factory.logContext, "PLAY_BILLING_LIBRARY", encoding, moshiIsoInstantAdapter, (LogTag) factory.runtime);
            } else {
                throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, set));
            }
        } catch (Throwable ignored) {
            // Logging stays disabled when the transport cannot be set up
            dispatcher.disabled = true;
        }
        // Both fields are assigned after the try, so they are set even when transport setup
        // failed.
        this.client = dispatcher;
        this.baseEvent = deviceInfo;
    }

    /**
     * Sends callback to the remote side as a binder stub tied to this instance, in a one-way
     * transaction with code 12 that returns without waiting for a reply. Requires client to be a
     * ServiceProxy, and a RemoteException is reported rather than thrown.
     */
    public final void registerCallback(ServiceCallback callback) {
        try {
            BaseServiceProxy proxy = (ServiceProxy) this.client;
            ServiceCallbackStub stub = new ServiceCallbackStub(this, callback);
            Parcel parcel = proxy.obtainParcel();
            ParcelWriter.writeStrongBinder(parcel, stub);
            proxy.transactOneway(parcel, 12);
        } catch (RemoteException e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Logs with the stored DeviceInfo unchanged. logEventInternal already catches its own
     * failures, so this outer catch mainly covers the cast of baseEvent.
     */
    public final void logEvent(BillingEvent event) {
        try {
            logEventInternal(event, (DeviceInfo) this.baseEvent);
        } catch (Throwable th) {
            LogUtil.warn("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Writes developerReposts into the DeviceInfo cores field and keeps that copy in baseEvent, so
     * later events carry it too. The timestamp, by contrast, goes only into a local copy for this
     * one event.
     */
    public final void logEventWithCount(BillingEvent eventMessage, int developerReposts, long timestampMs) {
        try {
            RequestBase builder = (MessageBuilder) ((DeviceInfo) this.baseEvent).toBuilder();
            builder.ensureMutable();
            DeviceInfo.setCores((DeviceInfo) builder.instance, developerReposts);
            this.baseEvent = (DeviceInfo) builder.build();
            DeviceInfo deviceInfo = (DeviceInfo) this.baseEvent;
            // A timestampMs of 0 means no override and the stored DeviceInfo is sent as is. Any
            // other value, such as 5000, replaces the timestamp only in this request.
            if (timestampMs != 0) {
                MessageBuilder builder2 = (MessageBuilder) deviceInfo.toBuilder();
                builder2.setTimestamp(timestampMs);
                deviceInfo = (DeviceInfo) builder2.build();
            }
            logEventInternal(eventMessage, deviceInfo);
        } catch (Throwable th) {
            LogUtil.warn("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Rebuilds the event with its payload's background flag set to isBackground, leaving baseEvent
     * unchanged. The payload builder is finished first because setPayload takes the built
     * EventPayload.
     */
    public final void logEventWithFlag(BillingEvent eventMessage, long timestampMs, boolean isBackground) {
        try {
            RequestBase builder = (BillingEventBuilder) eventMessage.toBuilder();
            RequestBase builder2 = (EventPayloadBuilder) eventMessage.getPayload().toBuilder();
            builder2.ensureMutable();
            EventPayload.setBackground((EventPayload) builder2.instance, isBackground);
            builder.ensureMutable();
            BillingEvent.setPayload((BillingEvent) builder.instance, (EventPayload) builder2.build());
            BillingEvent updatedEvent = (BillingEvent) builder.build();
            DeviceInfo deviceInfo = (DeviceInfo) this.baseEvent;
            if (timestampMs != 0) {
                MessageBuilder builder3 = (MessageBuilder) deviceInfo.toBuilder();
                builder3.setTimestamp(timestampMs);
                deviceInfo = (DeviceInfo) builder3.build();
            }
            logEventInternal(updatedEvent, deviceInfo);
        } catch (Throwable th) {
            LogUtil.warn("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Combines the count and flag variants. The count is saved into baseEvent before the event is
     * rebuilt, so a failure while rebuilding the event still leaves the new count stored for later
     * calls.
     */
    public final void logEventWithCountAndFlag(BillingEvent eventMessage, int developerReposts, long timestampMs, boolean isBackground) {
        try {
            RequestBase builder = (MessageBuilder) ((DeviceInfo) this.baseEvent).toBuilder();
            builder.ensureMutable();
            DeviceInfo.setCores((DeviceInfo) builder.instance, developerReposts);
            this.baseEvent = (DeviceInfo) builder.build();
            RequestBase builder2 = (BillingEventBuilder) eventMessage.toBuilder();
            RequestBase builder3 = (EventPayloadBuilder) eventMessage.getPayload().toBuilder();
            builder3.ensureMutable();
            EventPayload.setBackground((EventPayload) builder3.instance, isBackground);
            builder2.ensureMutable();
            BillingEvent.setPayload((BillingEvent) builder2.instance, (EventPayload) builder3.build());
            BillingEvent updatedEvent = (BillingEvent) builder2.build();
            DeviceInfo deviceInfo = (DeviceInfo) this.baseEvent;
            if (timestampMs != 0) {
                MessageBuilder builder4 = (MessageBuilder) deviceInfo.toBuilder();
                builder4.setTimestamp(timestampMs);
                deviceInfo = (DeviceInfo) builder4.build();
            }
            logEventInternal(updatedEvent, deviceInfo);
        } catch (Throwable th) {
            LogUtil.warn("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Wraps purchaseUpdate together with the stored DeviceInfo in a RequestStore and hands it to
     * the dispatcher. Unlike logBillingResponse there is no null check, so a null update is passed
     * on to the setter.
     */
    public final void logPurchaseUpdate(PurchaseUpdate purchaseUpdate) {
        try {
            RequestSubmitter submitter = RequestStore.newBuilder();
            submitter.submit((DeviceInfo) this.baseEvent);
            submitter.ensureMutable();
            RequestStore.setPurchaseUpdate((RequestStore) submitter.instance, purchaseUpdate);
            ((LogDispatcher) this.client).dispatch((RequestStore) submitter.build());
        } catch (Throwable th) {
            LogUtil.warn("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Builds an ActionEvent of type 4 with the billing-result-update action. The response code and
     * debug message are attached only when billingResult is non-null, so a null result still logs
     * the action, just without details.
     */
    public final void logPurchaseResult(BillingResult billingResult, long timestampMs) {
        try {
            RequestBase builder = ActionEvent.newBuilder();
            builder.ensureMutable();
            ActionEvent.setType((ActionEvent) builder.instance, 4);
            LevelValue action = LevelValue.IN_APP_BILLING_RESULT_UPDATE_ACTION;
            builder.ensureMutable();
            ActionEvent.setAction((ActionEvent) builder.instance, action);
            if (billingResult != null) {
                RequestBase resultBuilder = BillingResultDetails.newBuilder();
                int responseCode = billingResult.responseCode;
                resultBuilder.ensureMutable();
                BillingResultDetails.setResponseCode((BillingResultDetails) resultBuilder.instance, responseCode);
                String debugMessage = billingResult.debugMessage;
                resultBuilder.ensureMutable();
                BillingResultDetails.setDebugMessage((BillingResultDetails) resultBuilder.instance, debugMessage);
                builder.ensureMutable();
                ActionEvent.setResult((ActionEvent) builder.instance, (BillingResultDetails) resultBuilder.build());
            }
            // As in the event methods, a non-zero timestampMs overrides the timestamp only in this
            // request's DeviceInfo copy.
            RequestSubmitter submitter = RequestStore.newBuilder();
            DeviceInfo deviceInfo = (DeviceInfo) this.baseEvent;
            if (timestampMs != 0) {
                MessageBuilder builder2 = (MessageBuilder) deviceInfo.toBuilder();
                builder2.setTimestamp(timestampMs);
                deviceInfo = (DeviceInfo) builder2.build();
            }
            submitter.submit(deviceInfo);
            submitter.ensureMutable();
            RequestStore.setActionEvent((RequestStore) submitter.instance, (ActionEvent) builder.build());
            ((LogDispatcher) this.client).dispatch((RequestStore) submitter.build());
        } catch (Throwable th) {
            LogUtil.warn("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Logs fragment as an ActionEvent of type 2, clearing the payload before the type and payload
     * data are set.
     */
    public final void logPayloadEvent(PayloadData fragment) {
        try {
            RequestSubmitter submitter = RequestStore.newBuilder();
            submitter.submit((DeviceInfo) this.baseEvent);
            RequestBase builder = ActionEvent.newBuilder();
            builder.ensureMutable();
            ActionEvent.clearPayload((ActionEvent) builder.instance);
            builder.ensureMutable();
            ActionEvent.setType((ActionEvent) builder.instance, 2);
            builder.ensureMutable();
            ActionEvent.setPayloadData((ActionEvent) builder.instance, fragment);
            submitter.ensureMutable();
            RequestStore.setActionEvent((RequestStore) submitter.instance, (ActionEvent) builder.build());
            ((LogDispatcher) this.client).dispatch((RequestStore) submitter.build());
        } catch (Throwable th) {
            LogUtil.warn("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Has the same shape as logPurchaseUpdate, but fragment fills the product-details field
     * instead.
     */
    public final void logProductDetails(ProductDetailsEvent fragment) {
        try {
            LogDispatcher billingClient = (LogDispatcher) this.client;
            RequestSubmitter submitter = RequestStore.newBuilder();
            submitter.submit((DeviceInfo) this.baseEvent);
            submitter.ensureMutable();
            RequestStore.setProductDetails((RequestStore) submitter.instance, fragment);
            billingClient.dispatch((RequestStore) submitter.build());
        } catch (Throwable th) {
            LogUtil.warn("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * A null event returns before the try, so nothing is dispatched and no warning is written.
     */
    public final void logBillingResponse(BillingResponseEvent event) {
        if (event == null) {
            return;
        }
        try {
            RequestSubmitter submitter = RequestStore.newBuilder();
            submitter.submit((DeviceInfo) this.baseEvent);
            submitter.ensureMutable();
            RequestStore.setBillingResponse((RequestStore) submitter.instance, event);
            ((LogDispatcher) this.client).dispatch((RequestStore) submitter.build());
        } catch (Throwable th) {
            LogUtil.warn("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Shared sink for the event methods. It uses deviceInfo exactly as given, so each caller
     * decides whether it carries an overridden timestamp or count. A null event is dropped
     * silently.
     */
    public final void logEventInternal(BillingEvent event, DeviceInfo deviceInfo) {
        if (event == null) {
            return;
        }
        try {
            RequestSubmitter submitter = RequestStore.newBuilder();
            submitter.submit(deviceInfo);
            submitter.ensureMutable();
            RequestStore.setEvent((RequestStore) submitter.instance, event);
            ((LogDispatcher) this.client).dispatch((RequestStore) submitter.build());
        } catch (Throwable th) {
            LogUtil.warn("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Unlike logEventInternal, this method has no null check and sends the deviceInfo passed in
     * rather than baseEvent.
     */
    public final void logEventCode(EventCode eventCode, DeviceInfo deviceInfo) {
        try {
            RequestSubmitter submitter = RequestStore.newBuilder();
            submitter.submit(deviceInfo);
            submitter.ensureMutable();
            RequestStore.setEventCode((RequestStore) submitter.instance, eventCode);
            ((LogDispatcher) this.client).dispatch((RequestStore) submitter.build());
        } catch (Throwable th) {
            LogUtil.warn("BillingLogger", "Unable to log.", th);
        }
    }

    /**
     * Runs when a task finishes and removes the baseEvent key from the pending-task map held by
     * client. It therefore needs client to be a Bounds and baseEvent a TaskCompletionHelper.
     */
    @Override // unnamed.CompletionCallback
    public final void onComplete(AbstractTask t) {
        ((Map) ((Bounds) this.client).pendingTasks).remove((TaskCompletionHelper) this.baseEvent);
    }

    /**
     * Leaves client and baseEvent null, so both public fields must be set some other way before
     * any method that casts them is used.
     */
    public BillingLogger() {
    }
}
