/*
 * Implements ProcessorInterface and adds no members of its own.
 */
package unnamed;

public final class EmptyProcessor implements ProcessorInterface {
}
