/*
 * A singleton context element that acts as its own key. fold applies the operation once to the
 * initial value and itself, while minusKey, get and plus hand this element to CallableRunner
 * helpers.
 */
package unnamed;

public final class EmptyContext implements ContextElement, ContextKey {

    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Object fold(Object initial, BinaryOperation operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final ContextKey getKey() {
        return this;
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        return CallableRunner.minusKeyOf(this, key);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return CallableRunner.getElementOf(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CallableRunner.plusContext(this, context);
    }
}
