/*
 * Task object with three variants chosen by variant: 0 and 1 pass the stored item to a
 * ChatClickHandler method, and any other value, set to 2 by the first constructor, runs the
 * lifecycle step. create makes a fresh copy bound to the completion continuation, and invoke does
 * create followed by invokeSuspend with the unit value, so the work runs at once. invokeSuspend
 * first rethrows a failed prior result, then does its variant's work and returns the unit value.
 */
package unnamed;

public final class ScopedTask extends ArityLambda implements BinaryOperation {
    public final int variant;
    public Object owner;
    public final Object arg;

    public ScopedTask(ContinuationHolder continuationHolder, TaskContinuation continuation) {
        // Arity 2 matches invoke, which takes the receiver and the continuation.
        super(2, continuation);
        this.variant = 2;
        this.arg = continuationHolder;
    }

    public ScopedTask(ChatClickHandler chatClickHandler, ChannelItem item, TaskContinuation continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.owner = chatClickHandler;
        this.arg = item;
    }

    @Override // unnamed.ArityLambda
    public final TaskContinuation create(Object obj, TaskContinuation completion) {
        switch (this.variant) {
            case 0:
                ScopedTask chatTask = new ScopedTask((ChatClickHandler) this.owner, (ChatItem) this.arg, completion, 0);
                return chatTask;
            case 1:
                ScopedTask channelTask = new ScopedTask((ChatClickHandler) this.owner, (ChannelItem) this.arg, completion, 1);
                return channelTask;
            default:
                ScopedTask lifecycleTask = new ScopedTask((ContinuationHolder) this.arg, completion);
                // The receiver becomes owner here; the lifecycle variant reads owner as the scope,
                // so a task from the first constructor must pass through create before
                // invokeSuspend runs.
                lifecycleTask.owner = obj;
                return lifecycleTask;
        }
    }

    @Override // unnamed.BinaryOperation
    public final Object invoke(Object obj, Object obj2) {
        UnitValue unit = UnitValue.INSTANCE;
        TaskContinuation continuation = (TaskContinuation) obj2;
        // Each variant does the same thing: make a bound copy, run it at once with the unit value
        // and return the unit value.
        switch (this.variant) {
            case 0:
                ScopedTask create = (ScopedTask) create((AppearanceProvider) obj, continuation);
                create.invokeSuspend(unit);
                return unit;
            case 1:
                ScopedTask create2 = (ScopedTask) create((AppearanceProvider) obj, continuation);
                create2.invokeSuspend(unit);
                return unit;
            default:
                ScopedTask create3 = (ScopedTask) create((AppearanceProvider) obj, continuation);
                create3.invokeSuspend(unit);
                return unit;
        }
    }

    @Override // unnamed.ArityLambda
    public final Object invokeSuspend(Object obj) {
        UnitValue unit = UnitValue.INSTANCE;
        int i = this.variant;
        Object obj2 = this.arg;
        switch (i) {
            case 0:
                // throwOnFailure rethrows when obj is a failed result, so the handler is not
                // called after a failure.
                ResultChecks.throwOnFailure(obj);
                ((ChatClickHandler) this.owner).handleChatItem((ChatItem) obj2);
                return unit;
            case 1:
                ResultChecks.throwOnFailure(obj);
                ((ChatClickHandler) this.owner).handleChannelItem((ChannelItem) obj2);
                return unit;
            default:
                ResultChecks.throwOnFailure(obj);
                AppearanceProvider scope = (AppearanceProvider) this.owner;
                ContinuationHolder resultReceiver = (ContinuationHolder) obj2;
                LifecycleSource lifecycle = resultReceiver.lifecycle;
                // register only once the state has reached INITIALIZED, otherwise cancel
                if (((LifecycleStateRegistry) lifecycle).state.compareTo(Bound.INITIALIZED) >= 0) {
                    lifecycle.addObserver(resultReceiver);
                } else {
                    // The job is looked up under ErrorListener.jobKey in the map returned by
                    // getAppearance and cancelled with no cause; if none is present, nothing
                    // happens.
                    ResponseDeliveryHolder delivery = (ResponseDeliveryHolder) scope.getAppearance().get(ErrorListener.jobKey);
                    if (delivery != null) {
                        delivery.cancel(null);
                    }
                }
                return unit;
        }
    }
}
