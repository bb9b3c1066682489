/*
 * Mutable rectangle with four public long edges, plus two static helpers that transform a point.
 * Taking fy as a cosine and fx as a sine, the helpers rotate point (x0, y0) about pivot (x1, y1)
 * and round the result. equals compares the exact class and all four edges, and hashCode mixes the
 * same four values.
 */
package unnamed;

/**
 * Representation of a rectangle whose values are specified as long integers.
 */
public final class RectL {
    public long left;
    public long top;
    public long right;
    public long bottom;

    public static long interpolateX(
            long x0, long y0,
            long x1, long y1,
            double fy,
            double fx) {

        // Example: point (10, 0), pivot (0, 0), fy 0 and fx 1 give x = 0 + round(0*10 - 1*0) = 0;
        // the result is rounded to the nearest long.
        double interpolatedOffsetX = fy * (x0 - x1) - (fx * (y0 - y1));
        return x1 + Math.round(interpolatedOffsetX);
    }

    public static long interpolateY(
            long x0, long y0,
            long x1, long y1,
            double fy,
            double fx) {
        // With the same inputs, y = 0 + round(1*10 + 0*0) = 10, so the pair (0, 10) is the point
        // turned a quarter turn.
        double interpolatedOffsetY = fx * (x0 - x1) + (fy * (y0 - y1));
        return y1 + Math.round(interpolatedOffsetY);
    }

    @Override
    public String toString() {
        return "RectL(" + left + ", " + top + " - " + right + ", " + bottom + ")";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        long result = left;
        result = prime * result + top;
        result = prime * result + right;
        result = prime * result + bottom;
        // The long sum can overflow silently; the remainder keeps the result inside int range, and
        // a negative sum gives a negative hash because Java's % keeps the sign.
        return (int) (result % Integer.MAX_VALUE);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // The exact class check means only another RectL with the same four edges compares equal.
        if (RectL.class != obj.getClass()) return false;
        RectL other = (RectL) obj;
        return left == other.left
                && top == other.top
                && right == other.right
                && bottom == other.bottom;
    }
}
