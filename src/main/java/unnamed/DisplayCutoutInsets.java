/*
 * Window-insets layer that adds display-cutout support on top of StableInsetsWindowInsets. It
 * wraps the platform cutout in DisplayCutoutCompat and consumes the cutout by wrapping the
 * platform's consumed insets. Equality covers the platform insets, the mapped insets and the
 * cutout cache.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends StableInsetsWindowInsets {
   public DisplayCutoutInsets(WindowInsetsCompat insetsCompat, WindowInsets insets) {
      super(insetsCompat, insets);
   }

   public DisplayCutoutInsets(WindowInsetsCompat insetsCompat, DisplayCutoutInsets other) {
      super(insetsCompat, other);
   }

   @Override
   public WindowInsetsCompat consumeDisplayCutout() {
      // The new compat insets are built without a view.
      return WindowInsetsCompat.getInsetsForView(null, this.platformInsets.consumeDisplayCutout());
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof DisplayCutoutInsets)) {
         return false;
      } else {
         DisplayCutoutInsets other = (DisplayCutoutInsets)o;
         return Objects.equals(this.platformInsets, other.platformInsets) && Objects.equals(this.mappedInsets, other.mappedInsets) && cacheEquals(this.displayCutoutCache, other.displayCutoutCache);
      }
   }

   @Override
   public DisplayCutoutCompat getDisplayCutout() {
      DisplayCutout cutout = this.platformInsets.getDisplayCutout();
      DisplayCutoutCompat result;
      if (cutout == null) {
         result = null;
      } else {
         result = new DisplayCutoutCompat(cutout);
      }

      return result;
   }

   @Override
   public int hashCode() {
      // Hashes only platformInsets; equals also requires equal platform insets, so equal objects
      // still get equal hashes.
      return this.platformInsets.hashCode();
   }
}
