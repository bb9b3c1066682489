/*
 * SeekBar that applies tinting through TintHelper and hands an extra drawable to a SeekBarHelper,
 * which draws it after the bar and keeps its state in step with the view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.lorletra.proptt.embedded.R;

public class ThemedSeekBar extends SeekBar {
    public final SeekBarHelper mSeekBarHelper;

    public ThemedSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, R.attr.seekBarStyle);
        // Tinting is applied before the helper exists; the helper then reads its attributes with
        // the same default style attribute.
        TintHelper.apply(getContext(), this);
        this.mSeekBarHelper = new SeekBarHelper(this);
        this.mSeekBarHelper.loadFromAttributes(attributeSet, R.attr.seekBarStyle);
    }

    @Override // android.widget.ProgressBar, android.view.View
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.mSeekBarHelper.draw(canvas);
    }

    @Override // android.view.View
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable drawable = this.mSeekBarHelper.drawable;
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override // android.view.View
    public void drawableStateChanged() {
        super.drawableStateChanged();
        SeekBarHelper seekBarHelper = this.mSeekBarHelper;
        View view = seekBarHelper.view;
        Drawable drawable = seekBarHelper.drawable;
        // The view's drawable state goes to the helper drawable only if that drawable is stateful,
        // and a redraw is requested only when setState reports a change.
        if (drawable != null && drawable.isStateful() && drawable.setState(view.getDrawableState())) {
            view.invalidateDrawable(drawable);
        }
    }

}
