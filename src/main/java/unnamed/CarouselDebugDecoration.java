/*
 * Draws lines over a carousel RecyclerView after its items are drawn. Each draw first resets the
 * shared paint's stroke width from a dimension resource. Then, for each entry in emptyItems, it
 * sets the paint colour and draws one line. The line runs along x 0 from top to bottom when the
 * layout manager's E0() returns true, and along y 0 from left to right otherwise. The ends of the
 * line come from the manager's q helper, whose kind decides which padding-like values apply.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.lorletra.proptt.embedded.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDebugDecoration extends ItemDecorationBase {
  /**
   * One paint is shared by every draw and changed in place, so its width and colour are whatever
   * the last draw set.
   */
  public final Paint debugPaint = new Paint();
  /**
   * Wraps a new empty list in an unmodifiable view, so adding to it through this field throws
   * UnsupportedOperationException.
   */
  public final List emptyItems = Collections.unmodifiableList(new ArrayList());

  public CarouselDebugDecoration() {
    // Both the width and the colour set here are replaced in onDrawOver before any line is drawn.
    debugPaint.setStrokeWidth(5f);
    debugPaint.setColor(-65281);
  }

  @Override
  public final void onDrawOver(Canvas c, RecyclerView parent, RecyclerState state) {
    super.onDrawOver(c, parent, state);
    // getDimension returns pixels as a float, so the line width follows the screen density.
    float strokeWidth = parent.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
    debugPaint.setStrokeWidth(strokeWidth);

    for (DebugKeyline item : (List<DebugKeyline>) emptyItems) {
      ThreadLocal colorCache = ColorHelper.THREAD_CACHE;
      // Blend magenta towards blue with a ratio of 0.
      float inverseRatio = 1.0F - 0.0F;
      // With a ratio of 0, each channel is the second colour's value times 1 plus the first's
      // times 0, so the paint gets exactly the -65281 colour.
      float alpha = Color.alpha(-16776961) * 0.0F + Color.alpha(-65281) * inverseRatio;
      float red = Color.red(-16776961) * 0.0F + Color.red(-65281) * inverseRatio;
      float green = Color.green(-16776961) * 0.0F + Color.green(-65281) * inverseRatio;
      float blue = Color.blue(-16776961) * 0.0F + Color.blue(-65281) * inverseRatio;
      debugPaint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));

      if (((CarouselLayoutManager) parent.getLayoutManager()).E0()) {
        CarouselOrientation startHelper = ((CarouselLayoutManager) parent.getLayoutManager()).q;
        int top;
        // Kind 0 starts the vertical line at y 0; any other kind starts it at G().
        switch (startHelper.kind) {
          case 0:
            top = 0;
            break;
          default:
            top = startHelper.layoutManager.G();
            break;
        }
        CarouselOrientation endHelper = ((CarouselLayoutManager) parent.getLayoutManager()).q;
        int bottom;
        // Kind 0 ends it at o; any other kind subtracts D() from o.
        switch (endHelper.kind) {
          case 0:
            bottom = endHelper.layoutManager.o;
            break;
          default:
            bottom = endHelper.layoutManager.o - endHelper.layoutManager.D();
            break;
        }
        c.drawLine(0, top, 0, bottom, debugPaint);
      } else {
        CarouselOrientation startHelper = ((CarouselLayoutManager) parent.getLayoutManager()).q;
        int left;
        // For the horizontal line the cases swap: kind 0 applies E() and F(), and other kinds span
        // from 0 to n.
        switch (startHelper.kind) {
          case 0:
            left = startHelper.layoutManager.E();
            break;
          default:
            left = 0;
            break;
        }
        CarouselOrientation endHelper = ((CarouselLayoutManager) parent.getLayoutManager()).q;
        int right;
        switch (endHelper.kind) {
          case 0:
            right = endHelper.layoutManager.n - endHelper.layoutManager.F();
            break;
          default:
            right = endHelper.layoutManager.n;
            break;
        }
        c.drawLine(left, 0, right, 0, debugPaint);
      }
    }
  }
}
