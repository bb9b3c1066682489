/*
 * Holds one int, fixed when the object is constructed.
 */
package unnamed;

public final class IntValue {
    public final int value;

    public IntValue(int i) {
        this.value = i;
    }
}
