/*
 * Links a Deferred to an owner taken from DeferredBase: recover hands the throwable to the owner's
 * childFailed and returns its answer, while completeWith ignores its cause and reports the owner
 * to the Deferred.
 */
package unnamed;

public final class DeferredErrorHandler extends DeferredBase implements ErrorHandler {
    public final Deferred deferred;

    @Override
    public final boolean recover(Throwable throwable) {
        return getOwner().childFailed(throwable);
    }

    @Override
    public final boolean isRecoverable() {
        return true;
    }

    @Override
    public final void completeWith(Throwable cause) {
        deferred.parentFailed(this.getOwner());
    }

    public DeferredErrorHandler(Deferred applier) {
        this.deferred = applier;
    }
}
