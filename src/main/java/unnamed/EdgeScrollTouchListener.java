/*
 * Scrolls a drop-down list while a finger rests near its edges. Each down or move event turns the
 * touch position into horizontal and vertical speeds stored in a shared ScrollState. When the list
 * can move in the vertical direction, a scroll task starts: it is delayed by the tap timeout the
 * first time in a gesture and run at once afterwards. Up and cancel events end the edge state
 * through updateScrollState. The listener returns false for every event, so the list still handles
 * all touches itself.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import java.util.WeakHashMap;

public final class EdgeScrollTouchListener implements View.OnTouchListener {

    public final AccelerateInterpolator interpolator;
    public final float[] edgeThresholds;
    public final float[] maxVelocities;
    public final float[] minSpeeds;
    public final float[] maxSpeeds;
    public final float[] accelerations;
    public final int delayMs;
    public final ScrollState scrollState;
    public final DropDownListView listView;
    public boolean isTracking;
    public boolean hasFired;
    public boolean isEnabled;
    public boolean isAnimating;
    public boolean isEdgeActive;
    public TaskRunnable2 scrollRunnable;
    public final DropDownListView view;
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();

    public EdgeScrollTouchListener(DropDownListView listView) {
        this.scrollState = new ScrollState();
        this.scrollState.startTime = Long.MIN_VALUE;
        this.scrollState.lastTime = -1L;
        this.scrollState.deltaTime = 0L;
        this.interpolator = new AccelerateInterpolator();
        this.edgeThresholds = new float[]{0.0F, 0.0F};
        // Float.MAX_VALUE, so by default the edge zone size has no upper cap.
        this.maxVelocities = new float[]{3.4028235E38F, 3.4028235E38F};
        this.accelerations = new float[]{0.0F, 0.0F};
        this.maxSpeeds = new float[]{0.0F, 0.0F};
        this.minSpeeds = new float[]{3.4028235E38F, 3.4028235E38F};

        this.listView = listView;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Density-scaled limits rounded to whole pixels and then converted to per-millisecond
        // speeds. At density 2, 1575 gives 3150.5, truncated to 3150, which becomes 3.15 and goes
        // into minSpeeds. 315 gives 630, which becomes 0.63 and goes into maxSpeeds.
        float maxSpeedValue = (float) ((int) ((float) 1575 * density + 0.5F));
        float maxSpeed = maxSpeedValue / 1000.0F;
        this.minSpeeds[0] = maxSpeed;
        this.minSpeeds[1] = maxSpeed;
        float minSpeedValue = (float) ((int) (density * (float) 315 + 0.5F));
        float minSpeed = minSpeedValue / 1000.0F;
        this.maxSpeeds[0] = minSpeed;
        this.maxSpeeds[1] = minSpeed;
        this.maxVelocities[0] = Float.MAX_VALUE;
        this.maxVelocities[1] = Float.MAX_VALUE;
        // The edge zone on each axis is 20% of the view's size.
        this.edgeThresholds[0] = 0.2F;
        this.edgeThresholds[1] = 0.2F;
        this.accelerations[0] = 0.001F;
        this.accelerations[1] = 0.001F;
        this.delayMs = tapTimeout;
        this.scrollState.accelerationRate = 500;
        this.scrollState.rampDownDuration = 500;
        this.view = listView;
    }

    public static float clamp(float value, float low, float high) {
        // The upper bound is checked first.
        return value > high ? high : (value < low ? low : value);
    }

    /**
     * @param position      Current touch position
     * @param viewDimension View width or height
     * @param direction     0 for horizontal, 1 for vertical
     */
    public final float computeScrollDelta(float position, float viewDimension, float listDimension, int direction) {
        // Worked case: for a view height of 1000 the zone is 200, and a touch at y = 50 gives an
        // in-factor of 1 - 50/200 = 0.75 and an out-factor of 0.
        float threshold = this.edgeThresholds[direction] * viewDimension;
        float limit = this.maxVelocities[direction];
        float adjustedThreshold = clamp(threshold, 0.0F, limit);
        float inNormalized = this.computeEdgeFactor(position, adjustedThreshold);
        float outNormalized = this.computeEdgeFactor(viewDimension - position, adjustedThreshold);
        // A touch near the start edge gives a negative total and one near the end edge a positive
        // total. Outside both zones the total is 0, and the method returns 0.
        float totalNormalized = outNormalized - inNormalized;
        float interpolated = 0.0F;
        if (totalNormalized < 0) {
            float abs = -totalNormalized;
            // The default AccelerateInterpolator squares its input, so the 0.75 from the worked
            // case becomes 0.5625, and the sign is restored afterwards.
            float result = this.interpolator.getInterpolation(abs);
            interpolated = clamp(-result, -1, 1);
        } else if (totalNormalized > 0) {
            interpolated = this.interpolator.getInterpolation(totalNormalized);
            interpolated = clamp(interpolated, -1, 1);
        } else {
            return 0;
        }

        if (interpolated == 0.0F) {
            return 0;
        }

        // Speed scales with the list's own size at 0.001 per pixel. It is then held between
        // maxSpeeds, which acts as the floor, and minSpeeds, which acts as the ceiling. For a
        // 1000-pixel list at density 2, 0.5625 is raised to 0.63, and the worked case returns
        // -0.63.
        float accel = listDimension * this.accelerations[direction];
        if (interpolated > 0) {
            float max = this.maxSpeeds[direction];
            float desired = interpolated * accel;
            float upper = this.minSpeeds[direction];
            desired = clamp(desired, max, upper);
            return desired;
        } else {
            float max = this.maxSpeeds[direction];
            float desired = -interpolated * accel;
            return -clamp(desired, max, this.minSpeeds[direction]);
        }
    }

    /**
     * Computes how deep into the edge zone the position is.
     *
     * @param position  Distance from the relevant edge
     * @param threshold Edge zone size in the same units
     * @return Value between 0 and 1 (0 = no edge, 1 = max scroll speed)
     */
    public final float computeEdgeFactor(float position, float threshold) {
        if (threshold != 0 && position < threshold) {
            if (position >= 0) {
                return 1.0F - position / threshold;
            } else {
                // A position past the edge counts as full depth only while an edge scroll is
                // already active; otherwise it contributes nothing.
                return this.isEdgeActive ? 1.0F : 0.0F;
            }
        } else {
            return 0.0F;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.isEnabled) {
            switch (event.getActionMasked()) {
                // ACTION_DOWN resets the per-gesture flags and then falls through into the
                // ACTION_MOVE handling, so the first touch is evaluated too.
                case 0:
                    this.isTracking = true;
                    this.hasFired = false;
                case 2:
                    float xPos = event.getX();
                    float screenWidth = view.getWidth();
                    DropDownListView v = this.listView;

                    float xDelta = this.computeScrollDelta(xPos, screenWidth, v.getWidth(), 0);
                    float yDelta = this.computeScrollDelta(event.getY(), view.getHeight(), v.getHeight(), 1);
                    ScrollState state = this.scrollState;

                    state.deltaX = xDelta;
                    state.deltaY = yDelta;
                    // A scroll task is started only on the change into the edge state. Later moves
                    // just update deltaX and deltaY.
                    if (!this.isEdgeActive && this.canScrollInDirection()) {
                        if (this.scrollRunnable == null) {
                            this.scrollRunnable = new TaskRunnable2(this, 4);
                        }

                        this.isEdgeActive = true;
                        this.isAnimating = true;
                        // hasFired makes only the first start of a gesture wait for the tap
                        // timeout. ACTION_DOWN clears it again.
                        if (!this.hasFired && this.delayMs > 0) {
                            WeakHashMap registry = ViewCompatTransitionHolder.registry;
                            v.postOnAnimationDelayed(this.scrollRunnable, this.delayMs);
                        } else {
                            this.scrollRunnable.run();
                        }

                        this.hasFired = true;
                    }
                    break;
                // ACTION_UP and ACTION_CANCEL both end edge scrolling.
                case 1:
                    this.updateScrollState();
                    return false;
                case 3:
                    this.updateScrollState();
                    return false;
            }
        }
        return false;
    }

    public final void updateScrollState() {
        // While animating, only the edge flag is cleared. Otherwise the time since startTime is
        // clamped to 0 through rampDownDuration (500 ms), so 650 ms gives 500. delay is then
        // computed and lastTime is stamped.
        if (this.isAnimating) {
            this.isEdgeActive = false;
        } else {
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            ScrollState state = this.scrollState;
            int elapsed = (int) (currentTime - state.startTime);
            int rampDown = state.rampDownDuration;
            state.elapsed = elapsed > rampDown ? rampDown : (elapsed < 0 ? 0 : elapsed);

            state.delay = state.computeDelta(currentTime);
            state.lastTime = currentTime;
        }

    }

    public final boolean canScrollInDirection() {
        ScrollState state = this.scrollState;
        // A deltaY of 0 gives 0/0, which is NaN and casts to int 0, so no vertical speed means no
        // scroll. A positive sign asks for content below and a negative sign for content above.
        int directionY = (int) (state.deltaY / Math.abs(state.deltaY));
        Math.abs(state.deltaX);
        if (directionY != 0) {
            DropDownListView drag = this.view;
            int itemCount = drag.getCount();
            // An empty list cannot scroll. Down is possible while items lie past the visible ones
            // or the last child extends below the view. Up is possible while the first visible
            // position is above 0 or the first child starts above the top.
            if (itemCount != 0) {
                int childCount = drag.getChildCount();
                final int firstVisible = drag.getFirstVisiblePosition();
                if (directionY > 0) {
                    return firstVisible + childCount < itemCount || drag.getChildAt(childCount - 1).getBottom() > drag.getHeight();
                } else {
                    return directionY < 0 && (firstVisible > 0 || drag.getChildAt(0).getTop() < 0);
                }
            }
        }
        return false;
    }
}
