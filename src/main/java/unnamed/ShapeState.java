/*
 * Shared constant state for a shape drawable, so drawables made from it start from the same shape,
 * tint, stroke and transform settings; newDrawable builds a jn0 over this state and sets its h and
 * i flags.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ShapeState extends Drawable.ConstantState {

  public ShapeModel shape;
  public ElevationOverlayConfig state;
  public ColorStateList tint = null;
  public ColorStateList strokeTint = null;
  public ColorStateList fillTint = null;
  public float strokeWidth;
  public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
  public Rect padding = null;
  public float scaleX = 1f;
  public float scaleY = 1f;
  public int alpha = 255;
  public float translationX = 0f;
  public float translationY = 0f;
  public int gravity = 0;
  public int flags = 0;
  public Paint.Style style = Paint.Style.FILL_AND_STROKE;

  /**
   * Assigns every field straight from the source except padding, which gets a fresh Rect so later
   * edits to one state's padding do not reach the other; a null padding stays null.
   */
  public ShapeState(ShapeState copy) {
    shape = copy.shape;
    state = copy.state;
    strokeWidth = copy.strokeWidth;
    tint = copy.tint;
    strokeTint = copy.strokeTint;
    tintMode = copy.tintMode;
    fillTint = copy.fillTint;
    alpha = copy.alpha;
    scaleX = copy.scaleX;
    flags = copy.flags;
    scaleY = copy.scaleY;
    translationX = copy.translationX;
    translationY = copy.translationY;
    gravity = copy.gravity;
    style = copy.style;
    if (copy.padding != null) {
      padding = new Rect(copy.padding);
    }
  }

  /**
   * Everything but the shape keeps its field default: scale 1, alpha 255, SRC_IN tint mode,
   * fill-and-stroke style, no padding.
   */
  public ShapeState(ShapeModel shapeModel) {
    shape = shapeModel;
    state = null;
  }

  @Override
  public final int getChangingConfigurations() {
    return 0;
  }

  @Override
  public Drawable newDrawable() {
    jn0 drawable = new jn0(this);
    drawable.h = true;
    drawable.i = true;
    return drawable;
  }

}
