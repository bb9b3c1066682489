/*
 * Base for keys whose equality, hash code and string form all come from the KeyData returned by
 * key(). Because equals accepts any ValueKey, instances of different subclasses are equal when
 * their keys are equal.
 */
package unnamed;

public abstract class ValueKey {
    public ValueKey() {
    }

    public abstract KeyData key();

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ValueKey)) {
            return false;
        }
        return key().equals(((ValueKey) other).key());
    }

    @Override
    public final int hashCode() {
        return key().hashCode();
    }

    @Override
    public final String toString() {
        return key().toString();
    }

    public ValueKey(int unused) {
    }
}
