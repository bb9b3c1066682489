/*
 * Adapts one of two targets to CancellationHandler, chosen by type. Type 0 passes the cancellation
 * cause to a ThrowableCallback. Any other type disposes a DisposeHandle and ignores the cause.
 * toString labels each kind for debugging, using the identity hash for user-supplied callbacks.
 */
package unnamed;

public final class CancelHandlerImpl implements CancellationHandler {
    public final int type;
    public final Object target;

    public CancelHandlerImpl(Object target,int type){
        this.target = target;
        this.type = type;
    }

    @Override
    public void onCancellation(Throwable th) {
        // The cast inside each branch must match the type given to the constructor, or a
        // ClassCastException is thrown here.
        switch(type) {
            case 0:
                ((ThrowableCallback)target).invoke(th);
                break;
            default:
                DisposeHandle handle = ((DisposeHandle)target);
                handle.dispose();
                break;
        }
    }

    @Override
    public String toString() {

        switch (type) {
            case 0:
                return "CancelHandler.UserSupplied[" + ((ThrowableCallback)target).getClass().getSimpleName() + "@" + CompatUtils2.identityHex(this) + "]";
            default:
                return "DisposeOnCancel[" + (DisposeHandle)target + "]";
        }
    }
}
