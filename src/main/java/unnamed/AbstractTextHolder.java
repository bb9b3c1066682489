/*
 * Abstract extension of ViewUtils that declares no fields or methods of its own.
 */
package unnamed;

public abstract class AbstractTextHolder extends ViewUtils {}
