/*
 * Reacts to each frame of a ValueAnimator, with the action picked by kind. Kind 0 treats target as
 * an AppBarLayout and extra as an ElevationDrawable and copies the animated float onto them, while
 * any other kind asks the parent of a wrapped view to redraw. The constructor stores its arguments
 * without checks, so a kind paired with the wrong objects shows up as a ClassCastException on the
 * first frame.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;

public final class AppBarOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public AppBarOffsetListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                // applies the animated elevation to the app bar background and status bar foreground
                AppBarLayout appBarLayout = (AppBarLayout) obj;
                ElevationDrawable shapeDrawable = (ElevationDrawable) this.extra;
                int i2 = AppBarLayout.C;
                // The animator must produce Float values, because an int animator fails this cast.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                shapeDrawable.setElevation(floatValue);
                Drawable drawable = appBarLayout.y;
                // The app bar's own drawable is updated only when it is also an ElevationDrawable,
                // and since instanceof is false for null, a missing drawable is skipped.
                if (drawable instanceof ElevationDrawable) {
                    ((ElevationDrawable) drawable).setElevation(floatValue);
                }
                Iterator it = appBarLayout.s.iterator();
                if (!it.hasNext()) {
                    Iterator it2 = appBarLayout.t.iterator();
                    if (!it2.hasNext()) {
                        return;
                    }
                    throw Outlines.iteratorError(it2);
                }
                throw Outlines.iteratorError(it);
            default:
                ((View) ((ViewWrapper) ((WrapperRef) obj).wrapper).view.getParent()).invalidate();
                return;
        }
    }
}
