/*
 * Moves a TabLayout's selection indicator between two tabs as the fraction f goes from 0 to 1, in
 * one of two styles chosen by mode. Mode 0 moves the left and right edges at different eased
 * rates, so the indicator stretches and then shrinks. Any other mode places it on the first tab
 * for the first half and on the second tab for the second half, changing its alpha as it goes.
 * Only the drawable's horizontal bounds and alpha change; top and bottom are copied from its
 * current bounds.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorTransition extends IndicatorInterpolator {
    public final int mode;

    public TabIndicatorTransition(int i) {
        super(21);
        this.mode = i;
    }

    @Override
    public final void updateIndicator(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        float startFraction;
        float endFraction;
        int i = this.mode;
        switch (i) {
            case 0:
                RectF startBounds = IndicatorInterpolator.getTabBounds(tabLayout, view);
                RectF endBounds = IndicatorInterpolator.getTabBounds(tabLayout, view2);
                float startLeft = startBounds.left;
                float endLeft = endBounds.left;
                // When moving right, the left edge uses 1 − cos(fπ/2), which starts slowly, and
                // the right edge uses sin(fπ/2), which starts fast, so the leading edge runs
                // ahead. When moving left the two are swapped. At f = 0.5 the fractions are about
                // 0.293 and 0.707.
                if (startLeft < endLeft) {
                    startFraction = (float) (1.0d - Math.cos((f * 3.141592653589793d) / 2.0d));
                    endFraction = (float) Math.sin((f * 3.141592653589793d) / 2.0d);
                } else {
                    startFraction = (float) Math.sin((f * 3.141592653589793d) / 2.0d);
                    endFraction = (float) (1.0d - Math.cos((f * 3.141592653589793d) / 2.0d));
                }
                drawable.setBounds(AnimationUtils2.lerp((int) startBounds.left, startFraction, (int) endLeft), drawable.getBounds().top, AnimationUtils2.lerp((int) startBounds.right, endFraction, (int) endBounds.right), drawable.getBounds().bottom);
                return;
            default:
                // The tab switch happens at f = 0.5. lerpFraction gets the range 1 to 0 over
                // fractions 0 to 0.5, and 0 to 1 over 0.5 to 1. Its result is multiplied by 255
                // and truncated to give the alpha.
                RectF bounds = IndicatorInterpolator.getTabBounds(tabLayout, f < 0.5f ? view : view2);
                float alpha = f < 0.5f ? AnimationUtils2.lerpFraction(1.0f, 0.0f, 0.0f, 0.5f, f) : AnimationUtils2.lerpFraction(0.0f, 1.0f, 0.5f, 1.0f, f);
                drawable.setBounds((int) bounds.left, drawable.getBounds().top, (int) bounds.right, drawable.getBounds().bottom);
                drawable.setAlpha((int) (alpha * 255.0f));
                return;
        }
    }
}
