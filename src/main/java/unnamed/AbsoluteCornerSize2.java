/*
 * A corner size given as a fixed value, clamped for each shape so it never goes below zero or past
 * half of the shape's shorter side; equality and hashing use that value alone.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class AbsoluteCornerSize2 implements CornerSize {

  public final float size;

  public AbsoluteCornerSize2(float size) {
    this.size = size;
  }

  @Override
  public float getCornerSize(RectF bounds) {
    float maxCornerSize = Math.min(bounds.width() / 2, bounds.height() / 2);
    // Example: bounds 100 by 40 give a limit of 20, so a size of 30 returns 20, a size of 12
    // returns 12 and a size of -3 returns 0.
    return size < 0 ? 0
    : size > maxCornerSize ? maxCornerSize
    : size;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AbsoluteCornerSize2)) {
      return false;
    }
    AbsoluteCornerSize2 that = (AbsoluteCornerSize2) o;
    return size == that.size;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[]{size});
  }
}
