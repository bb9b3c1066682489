/*
 * Pairs a key pair with a timestamp as a value whose equality and hash both use the timestamp and
 * both keys.
 */
package unnamed;

import java.security.KeyPair;
import java.util.Arrays;

public final class KeyPairEntry {
    public final long timestamp;
    public final KeyPair keyPair;

    public KeyPairEntry(KeyPair keyPair, long timestamp) {
        this.keyPair = keyPair;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof KeyPairEntry)) {
            return false;
        }
        KeyPairEntry other = (KeyPairEntry) obj;
        KeyPair otherKeyPair = other.keyPair;
        // Equal only when the timestamps match and both the public and private keys are equal;
        // keyPair must be non-null in both entries, or this throws.
        if (this.timestamp == other.timestamp) {
            KeyPair ownKeyPair = this.keyPair;
            if (ownKeyPair.getPublic().equals(otherKeyPair.getPublic()) && ownKeyPair.getPrivate().equals(otherKeyPair.getPrivate())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.keyPair.getPublic(), this.keyPair.getPrivate(), this.timestamp});
    }
}
