/*
 * Shrinks a TextView's text size until its text fits the view's content width within a line limit,
 * never going below a minimum size. create reads the starting size, line limit, minimum size and
 * precision, then enables the controller, which registers a text watcher and layout listener on
 * the view and runs resizeText. resizeText measures the transformed text with a copy of the view's
 * paint, calls the recursive binary search in findFittingTextSize only when the text is too wide
 * or wraps onto too many lines, clamps the result to the minimum and applies it in pixels.
 * Disabling unregisters both listeners and restores the size captured at creation.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public final class AutofitTextController {

    public TextWatcherDispatcher textWatcher;
    public AutofitLayoutListener layoutListener;
    public TextView textView;
    public ArrayList listeners;
    public TextPaint paint;
    /**
     * Lower clamp for resizeText, in pixels.
     */
    public float minTextSize;
    /**
     * The search in findFittingTextSize stops narrowing once its interval is narrower than this
     * many pixels.
     */
    public float precision;
    /**
     * Size the view had at creation, in pixels; setEnabled(false) restores it.
     */
    public float originalTextSize;
    /**
     * Upper bound of every search; create sets it to the original size.
     */
    public float currentTextSize;
    /**
     * True only while resizeText is running.
     */
    public boolean isCalculating;
    /**
     * resizeText does nothing when this is zero or less, or Integer.MAX_VALUE.
     */
    public int maxLines;
    public boolean enabled;

    public AutofitTextController() {
    }

    /**
     * Wires the listener objects to the new controller before anything can trigger resizeText,
     * then applies defaults and attribute overrides in order.
     */
    public static AutofitTextController create(TextView textView, AttributeSet attributeSet) {
        AutofitTextController autofitTextController = new AutofitTextController();
        autofitTextController.textWatcher = new TextWatcherDispatcher(autofitTextController, 1);
        autofitTextController.layoutListener = new AutofitLayoutListener(autofitTextController, 0);
        float scaledDensity = textView.getContext().getResources().getDisplayMetrics().scaledDensity;
        autofitTextController.textView = textView;
        autofitTextController.paint = new TextPaint();
        float textSize = textView.getTextSize();
        // A new controller's fields start at 0, so this stores the view's size whenever it is
        // non-zero.
        if (autofitTextController.originalTextSize != textSize) {
            autofitTextController.originalTextSize = textSize;
        }
        TransformationMethod transformationMethod = textView.getTransformationMethod();
        int maxLines;
        // A single-line transformation forces a limit of one line, whatever getMaxLines reports.
        if (transformationMethod != null && (transformationMethod instanceof SingleLineTransformationMethod)) {
            maxLines = 1;
        } else {
            maxLines = textView.getMaxLines();
        }

        autofitTextController.maxLines = maxLines;
        // Default minimum is 8 scaled pixels: with scaledDensity 2.0 it is 16 px.
        autofitTextController.minTextSize = 8.0f * scaledDensity;
        autofitTextController.currentTextSize = autofitTextController.originalTextSize;
        autofitTextController.precision = 0.5f;
        boolean enabled = true;
        if (attributeSet != null) {
            Context context = textView.getContext();
            // The default is truncated to whole pixels, so 16.5 px becomes 16.
            int dimensionPixelSize = (int) autofitTextController.minTextSize;
            float precision = autofitTextController.precision;
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, me.grantland.widget.R.styleable.AutofitTextView, 0, 0);
            // Index 2 gives the enabled flag, index 0 the minimum size in pixels and index 1 the
            // precision; each falls back to the current value when absent.
            enabled = obtainStyledAttributes.getBoolean(2, enabled);
            int dimensionPixelSize2 = obtainStyledAttributes.getDimensionPixelSize(0, dimensionPixelSize);
            float f2 = obtainStyledAttributes.getFloat(1, precision);
            obtainStyledAttributes.recycle();
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the value is taken as pixels unchanged.
            autofitTextController.setMinTextSize(0, dimensionPixelSize2);
            if (autofitTextController.precision != f2) {
                autofitTextController.precision = f2;
                autofitTextController.resizeText();
            }
        }

        // enabled starts false, so passing true registers the listeners and resizes; passing false
        // changes nothing.
        autofitTextController.setEnabled(enabled);
        return autofitTextController;
    }

    // Binary search between low and high for the largest size that fits maxLines and width
    public static float findFittingTextSize(CharSequence text, TextPaint textPaint, float width, int maxLines, float low, float high, float precision, DisplayMetrics displayMetrics) {
        Layout layout;
        int lines;
        // Each call tries the middle size; unit 0 makes applyDimension return mid unchanged.
        float mid = (low + high) / 2.0f;
        textPaint.setTextSize(TypedValue.applyDimension(0, mid, displayMetrics));
        int line = 0;
        // For one line no layout is built, and the line count is taken as exactly 1, so the width
        // test below decides.
        if (maxLines != 1) {
            StaticLayout staticLayout = new StaticLayout(text, textPaint, (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            lines = staticLayout.getLineCount();
            layout = staticLayout;
        }
        else {
            lines = 1;
            layout = null;
        }
        // Too many lines means mid is too large: search the lower half, unless the interval is
        // already narrower than precision.
        if (lines > maxLines) {
            if (!((high - low) < precision)) {
                low = findFittingTextSize(text, textPaint, width, maxLines, low, mid, precision, displayMetrics);
            }
        } else if (lines < maxLines) {
            // Too few lines means there is room: search the upper half.
            low = findFittingTextSize(text, textPaint, width, maxLines, mid, high, precision, displayMetrics);
        } else {
            // At exactly maxLines lines the widest line decides, for example a single line of 180
            // px in a width of 200 searches upward.
            float measureText;
            if (maxLines == 1) {
                measureText = textPaint.measureText(text, 0, text.length());
            } else {
                measureText = 0.0f;
                while (line < lines) {
                    if (layout.getLineWidth(line) > measureText) {
                        measureText = layout.getLineWidth(line);
                    }
                    line++;
                }
            }
            // When the interval is still wide, narrow by width; a width match returns mid
            // directly.
            if(!((high - low) < precision)) {
                if(measureText > width) {
                    low = findFittingTextSize(text, textPaint, width, maxLines, low, mid, precision, displayMetrics);
                } else if(measureText < width) {
                    low = findFittingTextSize(text, textPaint, width, maxLines, mid, high, precision, displayMetrics);
                } else {
                    return mid;
                }
            }
        }
        // Example: low 0, high 40, precision 0.5 tries 20, 10 or 30, and so on, and returns the
        // low bound once the interval drops below 0.5.
        return low;
    }

    public final void resizeText() {
        TextView textView = this.textView;
        float textSize = textView.getTextSize();
        this.isCalculating = true;
        TextPaint textPaint = this.paint;
        float minSize = this.minTextSize;
        float maxSize = this.currentTextSize;
        int maxLines = this.maxLines;
        float precision = this.precision;
        // An unbounded or non-positive line limit leaves the size untouched.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            // Zero or negative content width, as before the first layout, skips resizing.
            if (width > 0) {
                float size = 0.0f;
                CharSequence text = textView.getText();
                TransformationMethod transformationMethod = textView.getTransformationMethod();
                if (transformationMethod != null) {
                    // Measures the text as displayed, for example after a single-line
                    // transformation.
                    text = transformationMethod.getTransformation(text, textView);
                }
                Context context = textView.getContext();
                Resources system = Resources.getSystem();
                Resources resources = context != null ? context.getResources() : system;
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                // Copies the view's typeface and other paint settings so measurements match, while
                // leaving the view's own paint unchanged.
                textPaint.set(textView.getPaint());
                textPaint.setTextSize(maxSize);
                // Only single-line text is measured here; multi-line text yields 0 and goes to the
                // layout check instead.
                if ((maxLines == 1 ? textPaint.measureText(text, 0, text.length()) : 0.0f) > width) {
                    size = findFittingTextSize(text, textPaint, width, maxLines, 0.0f, maxSize, precision, displayMetrics);
                }   else {
                    // The text fits at full size unless laying it out at that size exceeds
                    // maxLines.
                    textPaint.setTextSize(TypedValue.applyDimension(0, maxSize, displayMetrics));
                    size = maxSize;
                    StaticLayout staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                    if (staticLayout.getLineCount() > maxLines) {
                        size = findFittingTextSize(text, textPaint, width, maxLines, 0.0f, maxSize, precision, displayMetrics);
                    }
                }

                // The minimum wins even when the text would still overflow at that size.
                if (size < minSize) {
                    size = minSize;
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        this.isCalculating = false;
        // Compares with the size read on entry to detect whether anything changed.
        if (textView.getTextSize() != textSize && this.listeners != null) {
            for (AutofitTextView listener : (ArrayList<AutofitTextView>) this.listeners) {
                listener.getClass();
            }
        }
    }

    public final void setEnabled(boolean enable) {
        AutofitLayoutListener layoutListener = this.layoutListener;
        TextWatcherDispatcher textWatcher = this.textWatcher;
        TextView textView = this.textView;
        // Repeating the current state does nothing, so listeners are never registered twice.
        if(this.enabled != enable) {
            this.enabled = enable;
            if(enable) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                // Resizes immediately rather than waiting for the next text or layout change.
                resizeText();
            }
            else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                // Restores the size from creation in pixels, discarding any autofit result.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
            }
        }
    }

    /**
     * Converts size from the given TypedValue unit to pixels and resizes only when the value
     * changes; for example unit 2, meaning sp, with size 8 and scaledDensity 2 gives 16 px.
     * Without a context the system resources are used.
     */
    public final void setMinTextSize(int unit, float size) {
        Context context = this.textView.getContext();
        Resources resources = Resources.getSystem();
        if(context != null) {
            resources = context.getResources();
        }

        float applyDimension = TypedValue.applyDimension(unit, size, resources.getDisplayMetrics());
        if(applyDimension != this.minTextSize) {
            this.minTextSize = applyDimension;
            this.resizeText();
        }
    }
}
