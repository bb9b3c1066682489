/*
 * Holds one static, single-element int array used as an attribute set.
 */
package unnamed;

public abstract class AttrIds
{

    public static final int attrs[] = {
        2130969104
    };
}
