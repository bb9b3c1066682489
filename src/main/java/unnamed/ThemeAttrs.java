package unnamed;

// Consecutive attribute resource ids (a styleable array).
public abstract class ThemeAttrs
{
    public static final int[] attrIds = new int[] {
            2130969810,
            2130969811,
            2130969812,
            2130969813,
            2130969814,
            2130969815,
            2130969816};
}
