/*
 * RequestBase subclass whose only member is a constructor passing its owner up.
 */
package unnamed;

public final class TimeoutSource extends RequestBase {
    public TimeoutSource(RequestOwner owner) {
        super(owner);
    }
}
