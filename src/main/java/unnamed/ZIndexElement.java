/*
 * zIndex is fixed at 1.0, so every instance equals every other, shares one hash code and prints as
 * ZIndexElement(zIndex=1.0).
 */
package unnamed;

public final class ZIndexElement extends BaseWrapper {
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ZIndexElement)) {
            return false;
        } else {
            float zIndex = 1.0F;
            // Both sides are the same constant, so this is always true.
            return !(Float.compare(zIndex, zIndex) != 0);
        }
    }

    @Override
    public final int hashCode() {
        float zIndex = 1.0F;
        return Float.hashCode(zIndex);
    }

    @Override
    public final String toString() {
        float zIndex = 1.0F;
        return "ZIndexElement(zIndex=" + zIndex + ')';
    }
}
