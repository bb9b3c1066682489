/*
 * Wraps a non-null Class as a TypeProvider with value semantics. Two holders are equal when
 * PasswordHasher.areEqual accepts their classes, and the hash is the class's own hash. toString
 * appends a note that Kotlin reflection is not available.
 */
package unnamed;

import java.util.Objects;

public final class ClassHolder implements TypeProvider {
    public final Class type;

    public ClassHolder(Class type) {
        // Null is rejected here, so hashCode and toString can dereference type without checks.
        Objects.requireNonNull(type);
        this.type = type;
    }

    @Override
    // unnamed.TypeProvider
    public final Class getType() {
        return this.type;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof ClassHolder) {
            return PasswordHasher.areEqual(this.type, ((ClassHolder) obj).type);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.type.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.type.toString() + " (Kotlin reflection is not available)";
    }
}
