/*
 * Array adapter for a RippleSpinner's dropdown that gives the row matching the spinner's current
 * text a background in the spinner's colors, with a ripple when a pressed color exists.
 * updateColors derives two color lists from the spinner's textColors and backgroundColor. The
 * constructor runs it once, so it must be called again if those spinner values change.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.material.focus.FocusRingDrawable;

public final class RippleArrayAdapter extends ArrayAdapter {
    /**
     * Background tint by state; null when the spinner has no background color or no text colors.
     */
    public ColorStateList textColors;
    /**
     * Ripple color: the spinner's pressed text color when the row is pressed, 0 otherwise, and
     * null when the spinner has no text colors.
     */
    public ColorStateList rippleColors;
    public final RippleSpinner spinner;

    public RippleArrayAdapter(RippleSpinner spinner, Context context, int i, String[] strArr) {
        super(context, i, strArr);
        this.spinner = spinner;
        updateColors();
    }

    public final void updateColors() {
        RippleSpinner rippleSpinner = spinner;
        ColorStateList colorStateList2 = rippleSpinner.textColors;
        ColorStateList colorStateList = null;
        ColorStateList pressedColors;
        if (colorStateList2 != null) {
            int[][] pressedStates = new int[2][];
            int[] pressedColorValues = new int[2];
            // The empty state set matches anything, so every state other than pressed gets 0, a
            // fully transparent ripple.
            int[] pressedState = {android.R.attr.state_pressed};
            pressedColorValues[0] = colorStateList2.getColorForState(pressedState, 0);
            pressedColorValues[1] = 0;
            pressedStates[0] = pressedState;
            pressedStates[1] = new int[0];
            pressedColors = new ColorStateList(pressedStates, pressedColorValues);
        } else {
            pressedColors = null;
        }
        this.rippleColors = pressedColors;
        if (rippleSpinner.backgroundColor != 0 && rippleSpinner.textColors != null) {
            int[][] iArr = new int[3][];
            int[] iArr2 = new int[3];
            // A negative attribute means the state must be absent. ColorStateList takes the first
            // matching set, so selected wins over hovered, and the empty set supplies the plain
            // background.
            int[] iArr3 = {android.R.attr.state_hovered, -android.R.attr.state_pressed};
            int[] iArr4 = {android.R.attr.state_selected, -android.R.attr.state_pressed};
            int colorForState = rippleSpinner.textColors.getColorForState(iArr4, 0);
            int colorForState2 = rippleSpinner.textColors.getColorForState(iArr3, 0);
            // Each state's text color is combined with the background by
            // ColorUtils.compositeColors, so the tint is never the bare text color.
            iArr2[0] = ColorUtils.compositeColors(colorForState, rippleSpinner.backgroundColor);
            iArr2[1] = ColorUtils.compositeColors(colorForState2, rippleSpinner.backgroundColor);
            iArr2[2] = rippleSpinner.backgroundColor;
            iArr[0] = iArr4;
            iArr[1] = iArr3;
            iArr[2] = new int[0];
            colorStateList = new ColorStateList(iArr, iArr2);
        }
        this.textColors = colorStateList;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        Drawable drawable;
        View view3 = super.getView(i, view, viewGroup);
        if (!(view3 instanceof TextView)) {
            return view3;
        }
        TextView textView = (TextView) view3;
        RippleSpinner rippleSpinner = spinner;
        // Only the row whose text equals the spinner's current text is highlighted, and only when
        // the background color is non-zero. Every other row gets a null background, which also
        // clears a highlight left on a recycled view.
        if (rippleSpinner.getText().toString().contentEquals(textView.getText()) && rippleSpinner.backgroundColor != 0) {
            Drawable colorDrawable = new ColorDrawable(rippleSpinner.backgroundColor);
            if (rippleColors != null) {
                colorDrawable.setTintList(textColors);
                RippleDrawable rippleDrawable = new RippleDrawable(rippleColors, colorDrawable, null);
                FocusRingDrawable focusDrawable = FocusRingDrawable.e(getContext(), rippleDrawable, null);
                if (focusDrawable != null) {
                    focusDrawable.q.x = rippleSpinner.focusColors;
                }
                // The ripple itself becomes the row's background; the FocusRingDrawable result is
                // only adjusted, never set on the view.
                drawable = rippleDrawable;
            } else {
                drawable = colorDrawable;
            }
        } else {
            drawable = null;
        }
        textView.setBackground(drawable);
        return view3;
    }
}
