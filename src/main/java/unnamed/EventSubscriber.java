/*
 * Registers each decoder as a listener on the subscriptions task, run on the shared executor, and
 * returns itself for chaining.
 */
package unnamed;

public final class EventSubscriber extends ValueFactory {
	public final CancelledTask subscriptions = new CancelledTask();

	@Override
	public final EventSubscriber createDecoder(CancelListener2 decoder) {
		ApiResultListener listener = new ApiResultListener(this, decoder);
		this.subscriptions.addListener(SharedLocks.executor, listener);
		return this;
	}
}
