/*
 * Holds two constant int arrays, of two and seven entries, shared as static fields.
 */
package unnamed;

public abstract class ThemeAttrs2 {
    public static final int[] ATTRS_PAIR = {2130969374, 2130969958};
    public static final int[] ATTRS_SEVEN = {16842931, 2130969393, 2130969394, 2130969395, 2130969444, 2130969454, 2130969455};
}
