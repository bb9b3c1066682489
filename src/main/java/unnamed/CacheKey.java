/*
 * Wraps a ConstraintKey so that two wrappers are equal when both are CacheKeys whose owners are
 * equal under CapacityChecks.equal; the layout argument is not kept.
 */
package unnamed;

final class CacheKey extends BaseWrapper{
    public final ConstraintKey owner;
    public CacheKey(ConstraintHost layout, ConstraintKey wrapped){
        this.owner = wrapped;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if(!(other instanceof CacheKey)){
            return false;
        } else {
            CacheKey keyWrapper = (CacheKey)other;
            if (!CapacityChecks.equal(null, null)) {
                return false;
            } else {
                return CapacityChecks.equal(this.owner, keyWrapper.owner);
            }
        }
    }

    // Hashing is not supported for this key.
    @Override
    public final int hashCode() {
        // throw null raises a NullPointerException, so putting this key in a hashed collection
        // fails.
        throw null;
    }
}
