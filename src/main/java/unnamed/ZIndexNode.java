/*
 * Empty final subclass of ModifierNode that adds no state or behavior.
 */
package unnamed;

public final class ZIndexNode extends ModifierNode {
}
