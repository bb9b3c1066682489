/*
 * Arity-three function reference that forwards invoke to FlowCollector.emit, using the second
 * argument as the emitted value and the third as the continuation. INSTANCE is a shared instance.
 */
package unnamed;

public final class FlowEmitReference extends FunctionReferenceBase implements TripleArgFunction {

    public static final FlowEmitReference INSTANCE = new FlowEmitReference(3, FlowCollector.class, "emit", "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    @Override
    public final Object invoke(Object collector, Object receiver, Object continuation) {
        return ((FlowCollector) collector).emit(receiver, (Continuation) continuation);
    }

    public FlowEmitReference(int arity, Class owner, String str, String str2, int flags) {
        super(arity, owner, str, str2, flags);
    }
}
