/*
 * Six fixed arrays of integer ids, created once by the static initializer when the class first
 * loads; the fields are final and cannot be reassigned.
 */
package unnamed;

/**
 * Abstract with only static members, so it is used without creating instances.
 */
public abstract class StyleAttrs {
    public static final int[] stateAttrs;

    public static final int[] shapeAttrs;

    public static final int[] checkboxAttrs;

    public static final int[] tintAttrs;

    public static final int[] compoundAttrs;

    public static final int[] iconAttrs;

    static {
        stateAttrs = new int[] {16843173, 16843551, 16844359, 2130968636, 2130969375};
        shapeAttrs = new int[] {2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248};
        checkboxAttrs = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969239, 2130969249, 2130969250, 2130969251, 2130970198};
        // Each of these three ids also appears in shapeAttrs or checkboxAttrs.
        tintAttrs = new int[] {2130969247, 2130969248, 2130969250};
        compoundAttrs = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        iconAttrs = new int[] {16843173, 16844052};
    }
}
