/*
 * Sets up an axis painter for chart drawing. The constructor passes the context, chart data and
 * text measurer to BaseController. Only when a context is given does it set the inherited label
 * paint to opaque black, at 10 units converted by DisplayMetricsHolder.toPixels.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class AxisPainter extends BaseController {

    public AxisPainter(AppContext appContext, TextWidthMeasurer textWidthMeasurer, ChartData chartData) {
        super(appContext, chartData, textWidthMeasurer);
        new Path();
        new RectF();
        new Path();
        new RectF();
        new Path();
        new RectF();
        if (appContext != null) {
            this.labelPaint.setColor(-16777216);
            this.labelPaint.setTextSize(DisplayMetricsHolder.toPixels(10.0f));
            Paint paint = new Paint(1);
            paint.setColor(-7829368);
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
        }
    }

}
