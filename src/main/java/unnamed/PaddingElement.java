/*
 * Value object holding four padding floats a to d. The constructor checks them, and equals and
 * hashCode compare and hash them by value.
 */
package unnamed;

final class PaddingElement extends BaseWrapper {
    public final float a;
    public final float b;
    public final float c;
    public final float d;

    public PaddingElement(float f, float f2, float f3, float f4) {
        this.a = f;
        this.b = f2;
        this.c = f3;
        this.d = f4;
        boolean z = f >= 0.0f;
        // A negative value in any of the four reaches cd0.a, while NaN passes because the NaN test
        // is ORed in, so 0, 2.5 and NaN are all accepted.
        if (!(z | Float.isNaN(f)) || !(f2 >= 0.0f | Float.isNaN(f2)) || !(f3 >= 0.0f | Float.isNaN(f3)) || !(f4 >= 0.0f | Float.isNaN(f4))) {
            cd0.a("Padding must be non-negative");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        PaddingElement other = null;
        if (obj instanceof PaddingElement) {
            other = (PaddingElement) obj;
        }
        return other != null && ColorComparator.equals(this.a, other.a) && ColorComparator.equals(this.b, other.b) && ColorComparator.equals(this.c, other.c) && ColorComparator.equals(this.d, other.d);
    }

    @Override
    public final int hashCode() {
        // Folds a, b, c and d in that order with multiplier 31, then adds Boolean.hashCode(true),
        // which is 1231.
        int hash = TextSizeUtil.combineHash(TextSizeUtil.combineHash(TextSizeUtil.combineHash(Float.hashCode(this.a) * 31, this.b, 31), this.c, 31), this.d, 31);
        return Boolean.hashCode(true) + hash;
    }
}
