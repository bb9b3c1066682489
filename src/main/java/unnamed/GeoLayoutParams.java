/*
 * Layout parameters that carry a geographic point and two alignment values for a child view. Only
 * the first constructor fills those fields; the other two delegate to ViewGroup.LayoutParams.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import org.osmdroid.util.GeoPoint;

public final class GeoLayoutParams extends ViewGroup.LayoutParams {
    public GeoPointLike geoPoint;
    public int alignX;
    public int alignY;
    public int visibility;

    public GeoLayoutParams(GeoPointLike geoPoint, int alignX, int alignY) {
        // -2 is WRAP_CONTENT for both width and height.
        super(-2, -2);
        if (geoPoint != null) {
            this.geoPoint = geoPoint;
        } else {
            // A null point becomes one at 0,0, so this constructor never leaves geoPoint null.
            this.geoPoint = new GeoPoint(0.0d, 0.0d);
        }
        this.visibility = 8;
        this.alignX = alignX;
        this.alignY = alignY;
    }

    public GeoLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GeoLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
