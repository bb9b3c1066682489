package unnamed;

/**
 * A function taking no arguments that returns an Object when invoked.
 */
public interface ObjectSupplier extends BaseFunction {
    public Object invoke();
}
