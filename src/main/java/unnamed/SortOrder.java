/*
 * Abstract base with one shared MatchDimension and two FixedDimension instances, built with -1 and
 * 1.
 */
package unnamed;

public abstract class SortOrder {
    public static final MatchDimension MATCH = new MatchDimension();
    public static final FixedDimension NEGATIVE = new FixedDimension(-1);
    public static final FixedDimension POSITIVE = new FixedDimension(1);

    public abstract SortOrder combine(Cut left, Cut right);

    public abstract int getWeight();
}
