/*
 * RequestBase subclass whose only member is a constructor passing its owner up.
 */
package unnamed;

public final class PrefetchingSource extends RequestBase {
    public PrefetchingSource(RequestOwner owner) {
        super(owner);
    }
}
