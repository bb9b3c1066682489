/*
 * Animator listener that swaps two views around an animation. When visible is true, shownView is
 * made visible at the start, and hiddenView is set to zero alpha and made invisible. When visible
 * is false, nothing happens at the start. At the end, shownView is hidden and hiddenView is
 * restored to full alpha and shown again.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewSwapListener
    extends AnimatorListenerAdapter
{
    public final boolean visible;
    public final View hiddenView;
    public final View shownView;

    public ViewSwapListener(boolean visible, View shownView, View hiddenView)
    {
        this.visible = visible;
        this.shownView = shownView;
        this.hiddenView = hiddenView;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        if (visible)
        {
            shownView.setVisibility(View.VISIBLE);
            hiddenView.setAlpha(0f);
            hiddenView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        if (!visible) {
            shownView.setVisibility(View.INVISIBLE);
            hiddenView.setAlpha(1f);
            hiddenView.setVisibility(View.VISIBLE);
        }
    }
}
