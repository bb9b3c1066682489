/*
 * Failure holder with its value type fixed to Object; it hands the throwable to FailureBase.
 */
package unnamed;

public final class FailureState extends FailureBase<Object> {
    public FailureState(Throwable th) {
        super(th);
    }
}
