/*
 * Value type for a font weight in the range 1 to 1000, ordered and compared by its number alone.
 * When the class loads it builds the nine weights 100 through 900, names 400 as Normal, 500 as
 * both Medium and MediumAlias (the same object) and 700 as Bold, and collects all nine in
 * ascending order into ALL_WEIGHTS.
 */
package unnamed;

import java.util.List;

public final class FontWeight implements Comparable {
    public final int weight;
    public static final FontWeight Bold;
    public static final FontWeight Normal;
    public static final List ALL_WEIGHTS;
    public static final FontWeight Medium;
    public static final FontWeight MediumAlias;
    static {
        FontWeight[] weights = new FontWeight[9];
        weights[0] = new FontWeight(100);
        weights[1] = new FontWeight(200);
        weights[2] = new FontWeight(300);
        FontWeight w400 = new FontWeight(400);
        Medium = new FontWeight(500);
        FontWeight w600 = new FontWeight(600);
        FontWeight w700 = new FontWeight(700);
        FontWeight w800 = new FontWeight(800);
        FontWeight w900 = new FontWeight(900);
        Normal = w400;
        MediumAlias = Medium;
        Bold = w700;
        weights[3] = Normal;
        weights[4] = MediumAlias;
        weights[5] = w600;
        weights[6] = Bold;
        weights[7] = w800;
        weights[8] = w900;

        ALL_WEIGHTS = CommonUtils.listOfNonEmpty(weights);
    }
    public FontWeight(int i) {
        this.weight = i;

        // The bound is checked after the field is set: 0 or 1001 reach reportInvalid with the
        // value appended to the message, while 1 and 1000 pass.
        if ((1 <= i && i < 1001 ? 1 : 0) == 0) {
            ArgumentChecks.reportInvalid("Font weight can be in range [1, 1000]. Current value: " + i);
        }
    }

    @Override
    public final int compareTo(Object obj) {
        int i = ((FontWeight) obj).weight;
        int i2 = this.weight;
        // Orders weights in ascending order, so Normal.compareTo(Bold) is -1 because 400 is less
        // than 700.
        if (i2 < i) {
            return -1;
        }
        if (i2 == i) {
            return 0;
        }
        return 1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FontWeight)) {
            return false;
        }
        return this.weight == ((FontWeight) obj).weight;
    }

    @Override
    public final int hashCode() {
        // The weight itself serves as the hash, which stays consistent with equals because equals
        // compares only the weight.
        return this.weight;
    }

    @Override
    public final String toString() {
        return "FontWeight(weight=" + this.weight + ")";
    }
}
