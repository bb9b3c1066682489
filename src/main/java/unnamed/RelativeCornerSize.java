/*
 * Gives a corner size as a fraction of a rectangle's shorter side, and compares and hashes
 * instances by that fraction.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class RelativeCornerSize implements CornerSize {

	public final float percent;

    public RelativeCornerSize(float percent)
    {
        this.percent = percent;
    }

    @Override
    public final float getCornerSize(RectF r) {
        // A 200 by 100 rect with percent 0.5 gives min(200, 100) * 0.5 = 50.
        return Math.min(r.width(), r.height()) * this.percent;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelativeCornerSize)) {
            return false;
        }
        RelativeCornerSize other = (RelativeCornerSize) o;
        return this.percent == other.percent;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(percent)});
    }

    @Override
    public final String toString()
    {
        // The int cast truncates to a whole percentage: 0.5 becomes 50, followed by %.
        return TextSizeUtil.appendAndBuild(new StringBuilder(), (int) (this.percent * 100.0f), "%");
    }
}
