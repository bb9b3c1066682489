/*
 * Registers FlowEmitReference.INSTANCE with PermissionChecker once, at class load, and exposes it
 * as defaultValue.
 */
package unnamed;

public abstract class Bootstrap {
    public static final TripleArgFunction defaultValue;

    static {
        FlowEmitReference function = FlowEmitReference.INSTANCE;
        PermissionChecker.register(3, function);
        defaultValue = function;
    }
}
