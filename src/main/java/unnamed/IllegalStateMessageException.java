/*
 * IllegalStateException whose getMessage returns the string kept in its own field, not any message
 * held by the superclass.
 */
package unnamed;

public final class IllegalStateMessageException extends IllegalStateException
{
	public final String message;

	public IllegalStateMessageException(final String message) {
		this.message = message;
	}
	@Override
	public final String getMessage() {
		return this.message;
	}

}
