/*
 * Draws a shadow for a pie-shaped arc using a radial gradient. drawShadow takes the bounds and
 * angles from the shape given at construction, fills the shared ShadowConfig color and stop
 * arrays, and paints through the given matrix. A negative sweep keeps the original bounds,
 * reverses the colors and draws without clipping.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ArcShadowDrawer extends ShadowDrawer {
    public final ArcShape shape;

    public ArcShadowDrawer(ArcShape arcShape) {
        this.shape = arcShape;
    }

    @Override // unnamed.ShadowDrawer
    public final void drawShadow(Matrix matrix, ShadowConfig shadowConfig, int i, Canvas canvas) {
        boolean z;
        RectF tmpRect = ArcShape.tmpRect;
        ArcShape arcShape = this.shape;
        float f = arcShape.startAngle;
        float f2 = arcShape.sweepAngle;
        ArcShape arcShape2 = this.shape;
        RectF rectF = new RectF(arcShape2.left, arcShape2.top, arcShape2.right, arcShape2.bottom);
        Paint paint = shadowConfig.shadowPaint;
        if (f2 < 0.0f) {
            z = true;
        } else {
            z = false;
        }
        Path path = shadowConfig.scratchPath;
        // These static arrays are shared by every call. Each call rewrites colors 0 to 3 and stops
        // 1 and 2 before the gradient is built.
        int[] iArr = ShadowConfig.arcColors;
        if (z) {
            iArr[0] = 0;
            iArr[1] = shadowConfig.endColor;
            iArr[2] = shadowConfig.middleColor;
            iArr[3] = shadowConfig.startColor;
        } else {
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, f, f2);
            path.close();
            // Grows the rect by i on each side: width 100 and i 10 give width 120, so the radius
            // is 60.
            float f3 = -i;
            rectF.inset(f3, f3);
            iArr[0] = 0;
            iArr[1] = shadowConfig.startColor;
            iArr[2] = shadowConfig.middleColor;
            iArr[3] = shadowConfig.endColor;
        }
        float fWidth = rectF.width() / 2.0f;
        // A zero or negative width stops here, before any paint or canvas change and before i is
        // divided by it.
        if (fWidth <= 0.0f) {
            return;
        }
        // For radius 60 and i 10, f4 is about 0.833, which is where the old edge sits, and the
        // middle stop lands at about 0.917.
        float f4 = 1.0f - (i / fWidth);
        float[] fArr = ShadowConfig.arcPositions;
        fArr[1] = f4;
        fArr[2] = ((1.0f - f4) / 2.0f) + f4;
        paint.setShader(new RadialGradient(rectF.centerX(), rectF.centerY(), fWidth, iArr, fArr, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.scale(1.0f, rectF.height() / rectF.width());
        if (!z) {
            // The original wedge is cut out of the clip, so the shadow shows only in the outer
            // band.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, shadowConfig.clearPaint);
        }
        canvas.drawArc(rectF, f, f2, true, paint);
        canvas.restore();
    }
}
