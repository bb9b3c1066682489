/*
 * Reads the elevation overlay settings from a context's theme once, at construction, into final
 * fields. These are whether overlays are enabled, the overlay and accent overlay colors, the
 * surface color and the display density. A color attribute the theme does not define becomes 0,
 * and the enabled flag defaults to false.
 */
package unnamed;

import android.content.Context;

import com.lorletra.proptt.embedded.R;

public final class ElevationOverlayConfig {
   /**
    * Math.round of 5.1000000000000005 gives 5.
    */
   public static final int ELEVATION_OFFSET = (int)Math.round(5.1000000000000005);
   public final int overlayColor;
   public final float density;
   public final int accentOverlayColor;
   public final int surfaceColor;
   public final boolean elevationOverlayEnabled;

   public ElevationOverlayConfig(Context context) {
      this.elevationOverlayEnabled = AsyncExecutors.resolveBoolean(context.getTheme(), R.attr.elevationOverlayEnabled, false);
      Integer overlayAttr = CapacityChecks.getColorOrNull(context, R.attr.elevationOverlayColor);
      int surface = 0;
      int overlay;
      if(overlayAttr != null) {
         overlay = overlayAttr.intValue();
      } else {
         overlay = 0;
      }

      this.overlayColor = overlay;
      Integer accentAttr = CapacityChecks.getColorOrNull(context, R.attr.elevationOverlayAccentColor);
      int accent;
      if(accentAttr != null) {
         accent = accentAttr.intValue();
      } else {
         accent = 0;
      }

      this.accentOverlayColor = accent;
      Integer surfaceAttr = CapacityChecks.getColorOrNull(context, R.attr.colorSurface);
      if(surfaceAttr != null) {
         surface = surfaceAttr.intValue();
      }

      this.surfaceColor = surface;
      // Scale factor of the display, 1.0 at 160 dpi; for example, 3.0 on a 480 dpi screen.
      this.density = context.getResources().getDisplayMetrics().density;
   }
}
