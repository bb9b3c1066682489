/*
 * Reads and writes one float property of an Android View, chosen by an index fixed at
 * construction, through the ViewUtils get/set interface.
 */
package unnamed;

import android.view.View;

public final class ViewFloatProperty extends ViewUtils {
    // Selects the View property: 0 alpha, 1 scaleX, 2 scaleY, 3 rotation, 4 rotationX, otherwise rotationY
    public final int propertyType;

    public ViewFloatProperty(int propertyType) {
        this.propertyType = propertyType;
    }

    @Override // unnamed.ViewUtils
    public final float getValue(PropertyTarget object) {
        // Casts object to View, so a PropertyTarget that is not a View throws ClassCastException.
        // Any index above 4 or below 0 falls to the default branch.
        switch (this.propertyType) {
            case 0:
                return ((View) object).getAlpha();
            case 1:
                return ((View) object).getScaleX();
            case 2:
                return ((View) object).getScaleY();
            case 3:
                return ((View) object).getRotation();
            case 4:
                return ((View) object).getRotationX();
            default:
                return ((View) object).getRotationY();
        }
    }

    @Override // unnamed.ViewUtils
    public final void setValue(PropertyTarget object, float value) {
        // Uses the same index mapping as getValue, so a value read and written back through one
        // instance lands on the same property.
        switch (this.propertyType) {
            case 0:
                ((View) object).setAlpha(value);
                return;
            case 1:
                ((View) object).setScaleX(value);
                return;
            case 2:
                ((View) object).setScaleY(value);
                return;
            case 3:
                ((View) object).setRotation(value);
                return;
            case 4:
                ((View) object).setRotationX(value);
                return;
            default:
                ((View) object).setRotationY(value);
                return;
        }
    }
}
