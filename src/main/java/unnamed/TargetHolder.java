package unnamed;

/**
 * Holds one LongPair reference, fixed at construction.
 */
public final class TargetHolder {
    public final LongPair target;
    public TargetHolder(LongPair t) {
        target = t;
    }
}
