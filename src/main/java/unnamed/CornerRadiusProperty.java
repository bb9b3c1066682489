/*
 * Animates one entry of a CornerShapeDrawable's corner-size array, chosen by index, and mirrors
 * the resulting corner size onto the owning MaterialButton.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

public final class CornerRadiusProperty extends FloatValueProperty {
   public final int index;
   public CornerRadiusProperty(final int index) {
      this.index = index;
   }

   @Override
   public final void setValue(final AnimatedShape shape, final float value) {
      final CornerShapeDrawable drawable = (CornerShapeDrawable)shape;
      // Does nothing when the array is absent or the value is unchanged, so equal frames cause no
      // redraw; an index outside the array throws.
      if (drawable.cornerSizes != null && drawable.cornerSizes[this.index] != value) {
         drawable.cornerSizes[this.index] = value;
         final ShapeCallback callback = drawable.shapeCallback;
         if (callback != null) {
            final float size = drawable.getCornerSize();
            final MaterialButton button = (MaterialButton) callback.owner;
            final int[] states = MaterialButton.Q;
            // Scales by 0.11 and truncates, so size 100 gives 11 and size 9 gives 0. The button is
            // refreshed only when this number changes.
            final int scaledSize = (int) (0.11f * size);
            if (button.H != scaledSize) {
               button.H = scaledSize;
               button.x();
               button.invalidate();
            }
         }
         drawable.invalidateSelf();
      }
   }

   @Override
   public final float getValue(final AnimatedShape shape) {
      final float[] cornerSizes = ((CornerShapeDrawable)shape).cornerSizes;
    return (cornerSizes != null) ? cornerSizes[this.index] : 0.0f;
   }
}
