/*
 * Draws a ProgressBar as a ring: a full-circle track, and over it an arc that grows clockwise from
 * twelve o'clock in proportion to progress over max. onMeasure forces a square size and fills the
 * arc bounds that onDraw later reads. onDraw chooses colours by the app's package name, and
 * setProgress invalidates the view so each change is redrawn.
 */
package com.lorletra.proptt.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.lorletra.proptt.embedded.R;

import unnamed.DateFormats;

public class CustomProgress extends ProgressBar {
    public final RectF arcBounds;
    public final Paint progressPaint;
    public final Paint trackPaint;
    /**
     * Pixel margin that onMeasure adds on each side of the arc's square.
     */
    public final int inset;

    public CustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inset = 3;
        this.arcBounds = new RectF();
        this.progressPaint = new Paint();
        this.trackPaint = new Paint();

        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(DateFormats.dpToPx(3, getContext()));

        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(DateFormats.dpToPx(3, getContext()));
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        Matrix matrix = new Matrix();
        Resources res = getResources();
        int progress = getProgress();
        // With a max of 0 the sweep is 0 rather than a division by zero; progress 25 of max 100
        // gives 0.25 * 360 = 90 degrees.
        float sweepAngle = getMax() > 0 ? (float) progress / getMax() * 360 : 0;
        float[] stops = {0F, 90F};

        if (getContext().getPackageName().equals("com.lorletra.proptt"))
            trackPaint.setColor(res.getColor(R.color.light_gray_color));
        else
            trackPaint.setColor(res.getColor(R.color.my_lock_text));

        // The track covers the whole circle and is drawn first, so the progress arc paints over
        // it.
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);

        int[] colors;

        if (getContext().getPackageName().equals("com.lorletra.proptt")) {
            colors = new int[]{
                    res.getColor(R.color.black),
                    res.getColor(R.color.black),
            };
        } else {
            colors = new int[]{
                    res.getColor(R.color.white),
                    res.getColor(R.color.white),
            };
        }

        Shader sweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, colors, stops);

        // Rotates the shader about the view centre by the progress value, taken as degrees.
        matrix.postRotate(progress, getWidth() / 2, getHeight() / 2);

        sweepGradient.setLocalMatrix(matrix);

        progressPaint.setShader(sweepGradient);

        // A start angle of 270 is twelve o'clock, since Canvas angles run clockwise from three
        // o'clock.
        canvas.drawArc(arcBounds, 270, sweepAngle, false, progressPaint);

        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);

        // For a 100x80 measure, min is 80, so the view becomes 86x86 and the arc bounds run from
        // 3,3 to 83,83.
        setMeasuredDimension(min + inset * 2, min + inset * 2);

        arcBounds.set(inset, inset, min + inset, min + inset);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
    }
}
