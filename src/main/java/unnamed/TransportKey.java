/*
 * Key of name, index and count whose equality ignores the index when either side's index is
 * negative.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Objects;

public class TransportKey {
    public final String name;
    public final int index;
    public final int count;

    public TransportKey(String name, int index, int count) {
        this.name = name;
        this.index = index;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransportKey)) {
            return false;
        }
        TransportKey other = (TransportKey) obj;
        int otherCount = other.count;
        String otherName = other.name;
        int count = this.count;
        String name = this.name;
        int index = this.index;
        // a negative index on either side means the index is not compared
        return (index < 0 || other.index < 0) ? TextUtils.equals(name, otherName) && count == otherCount : TextUtils.equals(name, otherName) && index == other.index && count == otherCount;
    }

    @Override
    public final int hashCode() {
        // The index is left out of the hash, so keys that are equal under the negative-index rule
        // still hash alike.
        return Objects.hash(this.name, Integer.valueOf(this.count));
    }
}
