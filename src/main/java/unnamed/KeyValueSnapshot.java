/*
 * Bundles a count with parallel key and value arrays in final fields; the constructor stores the
 * arrays as passed, without copying them.
 */
package unnamed;

public final class KeyValueSnapshot {
    public final int size;
    public final long[] keys;
    public final Object[] values;

    public KeyValueSnapshot(int size, long[] keys, Object[] values) {
        this.size = size;
        this.keys = keys;
        this.values = values;
    }
}
