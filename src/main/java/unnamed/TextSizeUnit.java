/*
 * Wraps a packed long as a value type: equality and hash use the whole value, and toString names
 * the unit.
 */
package unnamed;

/**
 * Unit type of a packed text size value: Unspecified, Sp or Em.
 */
public final class TextSizeUnit {
    public final long packedValue;

    public TextSizeUnit(long packedValue) {
        this.packedValue = packedValue;
    }

    public static final boolean rawEquals(long left, long right) {
        return left == right;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof TextSizeUnit)) return false;
        long otherValue = ((TextSizeUnit) other).packedValue;
        if (this.packedValue != otherValue) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(packedValue);
    }

    @Override
    public final String toString() {
        // Only the exact values 0, 0x1_0000_0000 and 0x2_0000_0000 get a name; any other value,
        // such as 0x1_0000_0005, prints Invalid.
        long unit = packedValue;
        if (rawEquals(unit, 0)) return "Unspecified";
        if (rawEquals(unit, 0x1_0000_0000L)) return "Sp";
        if (rawEquals(unit, 0x2_0000_0000L)) return "Em";
        return "Invalid";
    }
}
