/*
 * Immutable two-value holder whose equality and hash compare both slots, with null allowed in
 * either slot.
 */
package unnamed;

import java.util.Objects;

public final class Pair2 {
    public final Object first;
    public final Object second;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Pair2) {
            // Objects.equals lets null slots compare equal to each other without throwing.
            result = Objects.equals(((Pair2) o).first, this.first) && Objects.equals(((Pair2) o).second, this.second);
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int firstHash;
        Object first = this.first;
        if (first == null) {
            firstHash = 0;
        } else {
            firstHash = first.hashCode();
        }

        int secondHash;
        Object second = this.second;
        if (second == null) {
            secondHash = 0;
        } else {
            secondHash = second.hashCode();
        }

        // XOR keeps hashCode consistent with equals, but swapped pairs collide. For example, (a,
        // b) and (b, a) both give hash(a) ^ hash(b), and a pair of two equal values gives 0.
        return firstHash ^ secondHash;
    }

    @Override
    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
