/*
 * A shape drawable that can exclude one rectangle from its stroke. setRectBounds stores the
 * rectangle in the state and invalidates. drawStrokeShape then clips that rectangle out before
 * delegating to the parent's stroke drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ClipRectDrawable extends ShapeStateDrawable {

    public static final int NONE = 0;
    public ClipRectState state;

    public ClipRectDrawable(ShapeState shapeState) {
        super(shapeState);
        state = (ClipRectState) shapeState;
    }


    @Override
    public final void drawStrokeShape(Canvas canvas) {
        if (state.cutoutBounds.isEmpty()) {
            super.drawStrokeShape(canvas);
        } else {
            // Save and restore scope the clip to this stroke, so later drawing on the same canvas
            // is not cut.
            canvas.save();
            if (Build.VERSION.SDK_INT >= 26) {
                CompatHelper.clipOutRect(canvas, state.cutoutBounds);
            } else {
                canvas.clipRect(state.cutoutBounds, Region.Op.DIFFERENCE);
            }

            super.drawStrokeShape(canvas);
            canvas.restore();
        }
    }

    @Override
    public final Drawable mutate() {
        // Copies the state so later bounds changes no longer reach other drawables holding the old
        // state; each call copies again.
        state = new ClipRectState(state);
        return this;
    }

    public final void setRectBounds(float left, float top, float right, float bottom) {
        RectF bounds = state.cutoutBounds;
        if (left != bounds.left || top != bounds.top || right != bounds.right || bottom != bounds.bottom) {
            state.cutoutBounds.set(left, top, right, bottom);
            invalidateSelf();
        }

    }
}
