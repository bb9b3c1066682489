/*
 * Interpolator that forwards each call to the controller's interpolator field, read fresh every
 * time, so replacing that field changes later results.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class InterpolatorWrapper implements Interpolator {
    public final StateController controller;

    public InterpolatorWrapper(StateController controller) {
        this.controller = controller;
    }

    @Override
    public final float getInterpolation(float input) {
        return this.controller.interpolator.getInterpolation(input);
    }
}
