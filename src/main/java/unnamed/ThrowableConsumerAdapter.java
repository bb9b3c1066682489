/*
 * Lets a ThrowableHandler act as a one-argument function. invoke casts its receiver and argument,
 * so other types raise ClassCastException, and it returns UnitValue.INSTANCE after the call.
 */
package unnamed;

/**
 * Function reference that passes a {@link Throwable} to {@link ThrowableHandler#handle}.
 */
public final class ThrowableConsumerAdapter extends FunctionReferenceBase implements SingleArgFunction {
    public ThrowableConsumerAdapter(int arity, Object owner, Class ownerClass, String name, String signature, int flags) {
        super( arity, owner, ownerClass, name, signature, flags );
    }

    @Override
    public final Object invoke(Object p1) {
        ((ThrowableHandler)this.receiver).handle( (Throwable)p1 );
        return UnitValue.INSTANCE;
    }

}
