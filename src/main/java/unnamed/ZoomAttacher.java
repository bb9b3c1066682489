package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Pinch zoom, drag and fling for the image of a chat image page (ChatImagePagerAdapter and its
 * embedded twin). The view's image matrix is baseMatrix (the image fitted to the view) followed by
 * extraMatrix (the user's zoom and pan); a fling runs as ScrollRunnable kind 2. listener holds the
 * tap callback object that the pager hands over.
 */
public final class ZoomAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
    public static boolean debug = false;
    public static final float MAX_SCALE = 3.0F;
    public final ImageView imageView;
    public final Matrix baseMatrix = new Matrix();
    public final Matrix extraMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;
    public final GestureDetector gestureDetector;
    public Object listener;

    public ZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom stays between the fitted size and MAX_SCALE times it.
                float factor = Math.max(1.0F / getScale(), Math.min(detector.getScaleFactor(), MAX_SCALE / getScale()));
                extraMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndSet();
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                extraMatrix.postTranslate(-distanceX, -distanceY);
                checkAndSet();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                RectF rect = getDisplayRect();
                int width = getView().getWidth();
                int height = getView().getHeight();
                if (rect == null || width == 0) {
                    return false;
                }
                // The scroller runs over the image's left/top offset, so it moves against the velocity.
                int startX = Math.round(-rect.left);
                int startY = Math.round(-rect.top);
                int maxX = width < rect.width() ? Math.round(rect.width() - width) : startX;
                int maxY = height < rect.height() ? Math.round(rect.height() - height) : startY;
                ScrollRunnable fling = new ScrollRunnable(ZoomAttacher.this, getView().getContext());
                ((OverScroller) ((Holder) fling.delegate).value).fling(startX, startY, Math.round(-velocityX), Math.round(-velocityY),
                        Math.min(startX, 0), maxX, Math.min(startY, 0), maxY, 0, 0);
                fling.step = startX;
                fling.elapsedMillis = startY;
                getView().post(fling);
                return true;
            }
        });
        updateBaseMatrix();
    }

    public final View getView() {
        return imageView;
    }

    public final float getScale() {
        float[] values = new float[9];
        extraMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public final Matrix getDisplayMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(extraMatrix);
        return drawMatrix;
    }

    public final void setViewMatrix(Matrix matrix) {
        imageView.setImageMatrix(matrix);
    }

    public final RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDisplayMatrix().mapRect(rect);
        return rect;
    }

    // Keeps the image on screen: an image smaller than the view is centred, a larger one may not
    // show a gap at its edges.
    public final void checkAndSet() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            extraMatrix.postTranslate(offset(rect.left, rect.right, imageView.getWidth()), offset(rect.top, rect.bottom, imageView.getHeight()));
        }
        setViewMatrix(getDisplayMatrix());
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    public final void updateBaseMatrix() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        if (drawable != null && imageView.getWidth() > 0 && drawable.getIntrinsicWidth() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        extraMatrix.reset();
        setViewMatrix(getDisplayMatrix());
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix();
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // While zoomed in, the pager must not take the drag as a page swipe.
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.0F);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
