package unnamed;

import java.util.Objects;

// All instances are equal and share one fixed hash code.
public final class NoFieldKey
{
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoFieldKey)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(0, 1, 0, 0, 0, false);
    }
}
