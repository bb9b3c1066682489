/*
 * Interface combining ValueSource and ValueSink that adds no members of its own.
 */
package unnamed;

public interface DualCallback extends ValueSource, ValueSink {
}
