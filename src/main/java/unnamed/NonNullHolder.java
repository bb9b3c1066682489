package unnamed;

public final class NonNullHolder {
    public final BinderWrapper delegate;

    public NonNullHolder(BinderWrapper binderWrapper, int n) {
        switch (n) {
            case 1:
                CapacityChecks.checkNonNull(binderWrapper);
                this.delegate = binderWrapper;
                return;
            default:
                CapacityChecks.checkNonNull(binderWrapper);
                this.delegate = binderWrapper;
                return;
        }
    }
}
