/*
 * Marker interface that adds no members of its own to BaseFunction.
 */
package unnamed;

public interface ConnectionListener3 extends BaseFunction {
}
