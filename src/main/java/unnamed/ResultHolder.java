/*
 * Mutable pair of a view-model store and an untyped value.
 */
package unnamed;

public final class ResultHolder {
    public ViewModelStore store;
    public Object value;
}
