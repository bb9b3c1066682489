/*
 * Pairs an osmdroid MapView, set at construction, with a listener set, a MapPopup marker and an
 * icon Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.HashSet;

import org.osmdroid.views.MapView;

public final class OverlayState {
   public final HashSet listeners = new HashSet();
   public MapPopup marker;
   public MapView mapView;
   public Drawable icon;

   public OverlayState(final MapView mapView) {
      this.mapView = mapView;
   }
}
