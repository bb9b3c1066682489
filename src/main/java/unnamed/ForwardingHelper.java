/*
 * Adds nothing to RequestBase; it only hands the given j52 request to the base constructor.
 */
package unnamed;

public final class ForwardingHelper extends RequestBase {
	public ForwardingHelper(j52 request) {
        super(request);
    }
}
