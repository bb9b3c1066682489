/*
 * Shared configuration behind FocusRingDrawable instances: newDrawable creates a drawable backed
 * by this state, and the copy constructor builds an independent copy of another state. Unset
 * values are marked with Integer.MIN_VALUE or Float.NaN rather than zero, so zero remains a real
 * value. getChangingConfigurations merges this state's flags with those of the wrapped state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.focus.FocusRingDrawable;

import java.util.Arrays;

public final class FocusRingState extends Drawable.ConstantState {

    /**
     * OR-ed with the wrapped state's flags in getChangingConfigurations, so a flag set on either
     * side is reported.
     */
    public int changingConfigs = 0;

    public boolean visible = false;

    public int strokeWidth;

    public boolean hasStroke;

    public int startPadding;

    public int endPadding;

    public int topPadding;

    public int bottomPadding;

    public float alpha;

    public int innerColor;

    public float innerAlpha;

    public int outerColor;

    public float outerAlpha;

    public int glowColor;

    public float glowAlpha;

    public int hoverColor;

    public float hoverAlpha;

    public int focusColor;

    public ShapeModel shapeModel;

    public int tintColor;

    public int tintMode;

    public Rect bounds;

    /**
     * Copied by reference, so a copy and its source share the same wrapped state.
     */
    public Drawable.ConstantState wrappedState;

    public int[] stateSet;

    /**
     * A null argument yields a state holding only the sentinel defaults and the drawable class's
     * default state array; otherwise every field is taken from other.
     */
    public FocusRingState(FocusRingState other) {
        strokeWidth = Integer.MIN_VALUE;
        hasStroke = false;
        startPadding = Integer.MIN_VALUE;
        endPadding = Integer.MIN_VALUE;
        topPadding = Integer.MIN_VALUE;
        bottomPadding = Integer.MIN_VALUE;
        alpha = Float.NaN;
        innerColor = Integer.MIN_VALUE;
        innerAlpha = Float.NaN;
        outerColor = Integer.MIN_VALUE;
        outerAlpha = Float.NaN;
        glowColor = Integer.MIN_VALUE;
        glowAlpha = Float.NaN;
        hoverColor = Integer.MIN_VALUE;
        hoverAlpha = Float.NaN;
        focusColor = Integer.MIN_VALUE;
        shapeModel = null;
        tintColor = Integer.MIN_VALUE;
        tintMode = Integer.MIN_VALUE;
        bounds = null;
        stateSet = FocusRingDrawable.s;
        if (other != null) {
            wrappedState = other.wrappedState;
            changingConfigs = other.changingConfigs;
            visible = other.visible;
            strokeWidth = other.strokeWidth;
            hasStroke = other.hasStroke;
            startPadding = other.startPadding;
            endPadding = other.endPadding;
            topPadding = other.topPadding;
            bottomPadding = other.bottomPadding;
            alpha = other.alpha;
            innerColor = other.innerColor;
            innerAlpha = other.innerAlpha;
            outerColor = other.outerColor;
            outerAlpha = other.outerAlpha;
            glowColor = other.glowColor;
            glowAlpha = other.glowAlpha;
            hoverColor = other.hoverColor;
            hoverAlpha = other.hoverAlpha;
            focusColor = other.focusColor;
            tintColor = other.tintColor;
            tintMode = other.tintMode;
            ShapeModel otherModel = other.shapeModel;
            // Shape models of type ed1 or pf1 are replaced by the result of the calls below
            // instead of being shared; any other model, including null, is shared as is.
            if (otherModel instanceof ed1) {
                shapeModel = ((ed1) otherModel).k().a();
            } else if (otherModel instanceof pf1) {
                shapeModel = ((pf1) otherModel).i().b();
            } else {
                shapeModel = otherModel;
            }

            // Bounds get a new Rect, so changing one state's bounds leaves the other alone; null
            // bounds stay null.
            if (other.bounds != null) {
                bounds = new Rect(other.bounds);
            }

            int[] otherStateArray = other.stateSet;
            // The array is copied so the two states hold separate state arrays; other.stateSet
            // must not be null here.
            stateSet = Arrays.copyOf(otherStateArray, otherStateArray.length);
        }

    }

    @Override
    public int getChangingConfigurations() {
        Drawable.ConstantState wrapped = wrappedState;
        // Without a wrapped state only this state's own flags count, e.g. changingConfigs 0x4 with
        // no wrapped state returns 0x4.
        int otherChangingConfigs = wrapped != null ? wrapped.getChangingConfigurations() : 0;
        return changingConfigs | otherChangingConfigs;
    }

    @Override
    public Drawable newDrawable() {
        return new FocusRingDrawable(this, null, null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        return new FocusRingDrawable(this, res, null);
    }
}
