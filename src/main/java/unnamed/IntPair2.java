/*
 * Mutable holder for two int values, with no behaviour of its own.
 */
package unnamed;

public final class IntPair2 {
    public int first;
    public int second;
}
