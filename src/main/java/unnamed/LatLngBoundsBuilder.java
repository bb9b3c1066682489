/*
 * Builds a latitude/longitude bounding box from points added one at a time. Latitude grows as a
 * plain min/max. Longitude is kept as an arc that may wrap across ±180°, and each point outside it
 * extends whichever end is nearer going around the circle.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.LatLng;

public final class LatLngBoundsBuilder {
    /**
     * Infinite starting values let the first point set both latitude bounds; a NaN longitude marks
     * that no point has been seen yet.
     */
    public double minLat = Double.POSITIVE_INFINITY;
    public double maxLat = Double.NEGATIVE_INFINITY;
    public double minLng = Double.NaN;
    public double maxLng = Double.NaN;

    public final void include(LatLng point) {
        Preconditions.checkNotNull(point, "point must not be null");

        this.minLat = Math.min(this.minLat, point.latitude);
        this.maxLat = Math.max(this.maxLat, point.latitude);

        double pointLng = point.longitude;
        if (Double.isNaN(this.minLng)) {
            this.minLng = pointLng;
            this.maxLng = pointLng;
        } else {
            double a = this.minLng;
            double b = this.maxLng;
            // A min greater than the max means the arc wraps past ±180°, so a point counts as
            // inside if it is at or above min or at or below max.
            boolean ascending = a <= b;
            if (ascending) {
                if (a <= pointLng && pointLng <= b) {
                    return;
                }
            } else {
                // range crosses the antimeridian
                if (a <= pointLng || pointLng <= b) {
                    return;
                }
            }
            // Gaps are measured eastward modulo 360, and a tie moves the max end. For arc 170..175
            // and point -170: diffToMin = (340+360)%360 = 340 and diffToMax = (-345+360)%360 = 15,
            // so maxLng becomes -170 and the arc now wraps.
            double diffToMin = ((a - pointLng) + 360.0d) % 360.0d;
            double diffToMax = ((pointLng - b) + 360.0d) % 360.0d;
            if (diffToMin < diffToMax) {
                this.minLng = pointLng;
            } else {
                this.maxLng = pointLng;
            }
        }
    }
}
