/*
 * A single-method mapping from a value of type W to a value of type Z.
 */
package unnamed;

public interface ValueMapper<W, Z> {
    Z apply(W w);
}
