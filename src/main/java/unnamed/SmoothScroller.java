/*
 * Scroller that moves a RecyclerView child by the distance its owner computes, at a speed tied to
 * screen density, with scroll times capped at 100.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public final class SmoothScroller extends SmoothScrollerBase
{
    public final ItemViewProvider owner;

    public SmoothScroller(ItemViewProvider chooseViewProvider, Context context)
    {
        super(context);
        owner = chooseViewProvider;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displaymetrics)
    {
        // At 400 dpi this gives 0.25 per pixel.
        return 100F / (float)displaymetrics.densityDpi;
    }

    @Override
    public final int calculateTimeForScrolling(int i)
    {
        return Math.min(100, super.calculateTimeForScrolling(i));
    }

    @Override
    public final void onTargetFound(View view, RecyclerState recyclerstate)
    {
        ItemViewProvider chooseviewpro = owner;
        int ai[] = chooseviewpro.calculateDistance(chooseviewpro.recyclerView.getLayoutManager(), view);
        int i = ai[0];
        int j = ai[1];
        // The duration is the capped time divided by 0.3356 and rounded up, so a capped 100 gives
        // 298. A non-positive result leaves recyclerstate untouched.
        int k = (int)Math.ceil((double)calculateTimeForScrolling(Math.max(Math.abs(i), Math.abs(j))) / 0.3356D);
        if(k > 0)
        {
            recyclerstate.dx = i;
            recyclerstate.dy = j;
            recyclerstate.duration = k;
            recyclerstate.interpolator = decelerateInterpolator;
            recyclerstate.changed = true;
        }
    }
}
