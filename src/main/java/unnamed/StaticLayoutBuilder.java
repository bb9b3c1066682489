/*
 * Gathers text, paint, width and options in mutable fields and turns them into a StaticLayout
 * through StaticLayout.Builder. The constructor sets the defaults: the whole text, normal
 * alignment, unlimited lines, no extra spacing, hyphenation frequency 1 and font padding on. build
 * writes some fields back, so later calls see the clamped end and any alignment change.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;

public final class StaticLayoutBuilder {
    public CharSequence text;
    public final int width;

    public int end;

    public boolean isRtl;
    public int maxLines;
    public Layout.Alignment alignment;
    public boolean includePad;
    public TextUtils.TruncateAt ellipsize;

    public float lineSpacingMult;
    public float lineSpacingAdd;

    public int hyphenationFrequency;

    public final TextPaint paint;
    public StaticLayoutConfigurer layoutHolder;

    
    public StaticLayoutBuilder( CharSequence charSequence, TextPaint textPaint, int width ) {
        this.text = charSequence;
        this.paint = textPaint;
        this.width = width;
        this.end = charSequence.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = Integer.MAX_VALUE;
        this.lineSpacingAdd = 0.0f;
        this.lineSpacingMult = 1.0f;
        this.hyphenationFrequency = 1;
        this.includePad = true;
        this.ellipsize = null;
    }

    public final StaticLayout build() {
        if( this.text == null ) {
            this.text = "";
        }

        // A negative width becomes 0 for both ellipsizing and the layout.
        int widthVal = Math.max( 0, this.width );
        CharSequence staticValText = this.text;
        // One-line text is cut to fit the width first. For example, a 40-char string that fits as
        // 12 chars including the ellipsis leaves 12 chars.
        if( maxLines == 1 ) {
            staticValText = TextUtils.ellipsize(this.text,
                this.paint,
                (float) widthVal,
                this.ellipsize);
        }

        // end is clamped to the possibly shorter text and stored in the field. In the example it
        // becomes min(12, 40) = 12, and later builds keep that value.
        int cur = end = Math.min( staticValText.length(), end );
        if( isRtl && maxLines == 1 ) {
            // Right-to-left single lines use ALIGN_OPPOSITE, and the field keeps that value
            // afterwards.
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        StaticLayout.Builder builder = StaticLayout.Builder.obtain(
            staticValText,
            0,
            cur,
            this.paint,
            widthVal
        );

        builder.setAlignment( alignment );
        builder.setIncludePad( includePad );
        builder.setTextDirection( isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR );
        if( this.ellipsize != null ) {
            builder.setEllipsize( this.ellipsize );
        }
        builder.setMaxLines( maxLines );
        // Spacing is passed only when it differs from 0 added and a 1.0 multiplier.
        if( lineSpacingAdd != 0.0f || lineSpacingMult != 1.0f ) {
            builder.setLineSpacing( lineSpacingAdd, lineSpacingMult );
        }
        // Hyphenation is set only for multi-line layouts.
        if( maxLines > 1 ) {
            builder.setHyphenationFrequency( hyphenationFrequency );
        }

        // Takes the break strategy from the text input layout's field
        if( layoutHolder != null ) {
            // layoutHolder's target must be a TextInputLayout, or the cast throws.
            TextInputLayout inputLayout =(TextInputLayout)layoutHolder.target;
            final int[][] param = TextInputLayout.F0;
            builder.setBreakStrategy( inputLayout.w.getBreakStrategy() );
        }
        return builder.build();
    }
}
