/*
 * Keeps the checkbox's animated drawable tinted from the checkbox's colour list: at start it
 * applies the single colour for the current state array, and at end it sets the whole list back so
 * later state changes recolour the drawable.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

/**
 * Animation callback used to auto-tint the animated graphic.
 */
public final class CheckBoxAnimationCallback extends Animatable2.AnimationCallback {
    public final ModelHolder holder;

    public CheckBoxAnimationCallback(ModelHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        // The holder must be a CheckBoxAdapter or the cast throws; a null list leaves the
        // drawable's tint untouched.
        ColorStateList colors = ((CheckBoxAdapter) holder).checkBox.q;
        if (colors != null) {
            drawable.setTintList(colors);
        }
    }

    @Override
    public void onAnimationStart(Drawable drawable) {
        com.google.android.material.checkbox.b checkBox = ((CheckBoxAdapter) holder).checkBox;
        ColorStateList colors = checkBox.q;
        if (colors != null) {
            int[] state = checkBox.u;
            drawable.setTint(colors.getColorForState(state, colors.getDefaultColor()));
        }
    }
}
