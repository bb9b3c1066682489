/*
 * Holds only a static array of three integer ids; the class is abstract.
 */
package unnamed;

public abstract class AttributeIds {
    // attribute resource ids
    public static final int[] attributeIds = {2130968640, 2130969471, 2130969683};
}
