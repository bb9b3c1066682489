/*
 * Continuation-backed function that reports a fixed arity given at construction. toString defers
 * to the superclass while a completion is attached and otherwise renders through LambdaNames.
 */
package unnamed;

public abstract class ArityLambda extends InterceptedContinuation implements FunctionWithArity {
    private final int arity;

    public ArityLambda(int arity, CallbackContinuation continuation) {
        super(continuation);
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return this.arity;
    }

    @Override
    public String toString() {
        if (getCompletion() != null) {
            return super.toString();
        }
        // Dereferencing factory here means a null factory throws NullPointerException before any
        // rendering.
        ReflectionAccess.factory.getClass();
        String rendered = LambdaNames.render(this);
        return rendered;
    }
}
