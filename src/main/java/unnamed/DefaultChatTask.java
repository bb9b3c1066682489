/*
 * Extends TileMath without adding fields, methods or constructors.
 */
package unnamed;

public final class DefaultChatTask extends TileMath{
}
