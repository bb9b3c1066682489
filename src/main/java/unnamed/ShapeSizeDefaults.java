/*
 * Holds size defaults: a min and max of 5 and a default of 10 dp converted to pixels.
 */
package unnamed;

public abstract class ShapeSizeDefaults {
    public float minSize = 5;
    public float maxSize = 5;
    public float defaultSize = DisplayMetricsHolder.dpToPx(10);
}
