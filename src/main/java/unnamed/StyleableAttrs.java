/*
 * Holds one constant array of thirteen attribute resource ids.
 */
package unnamed;

public abstract class StyleableAttrs {
    public static final int[] attributeIds = {16843071, 16843072, 2130968762, 2130968763, 2130968764, 2130968766, 2130968767,
            2130968768, 2130969003, 2130969004, 2130969006, 2130969007, 2130969009};
}
