/*
 * Runnable whose behavior is selected by kind. Kinds 0 and 1 come from the FullMapActivity
 * constructor and blink a map marker, either a Google Maps marker or an osmdroid overlay marker,
 * by alternating its alpha and reposting on the activity's backgroundHandler every 300 ms. Kind 2
 * comes from the ZoomAttacher constructor and advances a fling one frame at a time using the
 * OverScroller taken from a Holder. The step and elapsedMillis fields are reused by both
 * behaviors.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import com.lorletra.proptt.ui.FullMapActivity;

public final class ScrollRunnable implements Runnable {
    public int elapsedMillis;
    public final int kind;
    public final Object target;
    public final Object delegate;
    public int step;

    public ScrollRunnable(ZoomAttacher photoViewAttacher, Context context) {
        this.kind = 2;
        this.target = photoViewAttacher;
        this.delegate = new Holder(context);
    }

    @Override
    public final void run() {
        int kind = this.kind;
        float zero = 0.0F;
        Object delegate = this.delegate;
        Object target = this.target;
        switch (kind) {
            case 0: {
                // toggles the marker every 300 ms for 20 s, then leaves it at 1
                com.google.android.gms.maps.model.Marker marker = (com.google.android.gms.maps.model.Marker) delegate;
                // Even steps show the marker and odd steps hide it; step starts at 2, so the first
                // run shows it.
                marker.setAlpha(this.step % 2 == 0 ? 1.0F : zero);
                this.step++;
                int elapsed = elapsedMillis += 300;
                int defaultZero = FullMapActivity.defaultZero;
                // elapsedMillis grows by 300 per run, so the 67th run reaches 20100 and stops
                // reposting.
                if (elapsed < 20000) {
                    ((FullMapActivity) target).backgroundHandler.postDelayed(this, 300L);
                } else {
                    marker.setAlpha(1.0F);
                }
                return;
            }
            case 1: {
                // blinks the overlay every 300 ms for 20 s, then leaves it visible
                int step = this.step;
                float alpha = step % 2 == 0 ? 1.0F : zero;
                org.osmdroid.views.overlay.Marker overlay = (org.osmdroid.views.overlay.Marker) delegate;
                overlay.setAlpha(alpha);
                step++;
                this.step = step;
                int elapsed = elapsedMillis += 300;
                int defaultZero = FullMapActivity.defaultZero;
                if (elapsed < 20000) {
                    ((FullMapActivity) target).backgroundHandler.postDelayed(this, 300L);
                } else {
                    overlay.setAlpha(1.0F);
                }
                return;
            }
            default: {
                // one fling step: step and elapsedMillis hold the last scroller position here
                ZoomAttacher holder = (ZoomAttacher) target;
                OverScroller scroller = (OverScroller) ((Holder) delegate).value;
                // The fling stops when the scroller is finished, the view is null or
                // computeScrollOffset returns false, because in each of those cases the runnable
                // is not reposted.
                if (!scroller.isFinished()) {
                    View view = holder.getView();
                    if (view != null && scroller.computeScrollOffset()) {
                        int currX = scroller.getCurrX();
                        int currY = scroller.getCurrY();
                        if (ZoomAttacher.debug) {
                            Log.d("PhotoViewAttacher", "fling run(). CurrentX:" + this.step + " CurrentY:" + elapsedMillis + " NewX:" + currX + " NewY:" + currY);
                        }
                        // Translates by the previous position minus the current one, so moving
                        // from X 100 to 120 shifts the matrix by -20. The new display matrix is
                        // applied before the positions are saved.
                        holder.extraMatrix.postTranslate(this.step - currX, elapsedMillis - currY);
                        holder.setViewMatrix(holder.getDisplayMatrix());
                        this.step = currX;
                        elapsedMillis = currY;
                        // postOnAnimation schedules the next step for the following display frame.
                        view.postOnAnimation(this);
                    }
                }
                return;
            }
        }
    }

    public ScrollRunnable(FullMapActivity fullMapActivity, Object obj, int i) {
        this.kind = i;
        this.target = fullMapActivity;
        this.delegate = obj;
        this.step = 2;
    }
}
