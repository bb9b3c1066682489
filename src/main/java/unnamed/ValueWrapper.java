/*
 * Holds one value, possibly null, with value-based equality: two wrappers are equal when
 * CapacityChecks.areEqual says their contents are, and null content hashes to 0.
 */
package unnamed;

public final class ValueWrapper {
    public static final ValueWrapperCompanion EMPTY = new ValueWrapperCompanion();
    public final Object value;

    public ValueWrapper(Object obj) {
        this.value = obj;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof ValueWrapper) &&
                CapacityChecks.areEqual(this.value, ((ValueWrapper) other).value);
    }

    @Override
    public final int hashCode() {
        Object value = this.value;
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public final String toString() {
        Object value = this.value;
        // A FailureValue prints as itself; anything else prints as Value(...), with null shown as
        // Value(null).
        if ((value instanceof FailureValue)) {
            return value.toString();
        }
        return "Value(" + value + ')';
    }
}
