/*
 * Function-reference object whose invoke casts the receiver to OnBackPressedDispatcher, asks it to
 * update its enabled callbacks and returns Unit.INSTANCE. The kind 0 and default branches do the
 * same, so kind never changes the outcome.
 */
package unnamed;

public final class ReceiverCallback extends FunctionReferenceBase implements ObjectSupplier {
    public final int kind;
    public ReceiverCallback(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        // The receiver must be an OnBackPressedDispatcher, or invoke fails with
        // ClassCastException.
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;

        switch (i) {
            case 0 -> {
                ((OnBackPressedDispatcher) this.receiver).updateEnabledCallbacks2();
                return unit;
            }
            default -> {
                ((OnBackPressedDispatcher) this.receiver).updateEnabledCallbacks2();
                return unit;
            }
        }
    }
}
