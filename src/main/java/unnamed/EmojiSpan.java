/*
 * Draws one emoji glyph as a replacement span, sized to the surrounding text's line height using
 * values read from a font table. getSize must run before draw, because it stores scale and width
 * in fields and draw uses width for the background rectangle. draw builds the paint by applying
 * any other non-metric character spans, fills a background if the paint has one, and draws two
 * chars from the rasterizer's char array with its typeface swapped in and then restored.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

public final class EmojiSpan extends ReplacementSpan {
    public final CmapTable rasterizer;
    /**
     * Reused buffer for the paint's metrics, so getSize allocates nothing per call.
     */
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Pixel width computed by the last getSize; it stays -1 until getSize has run.
     */
    public short width = -1;
    public float scale = 1;
    /**
     * Scratch paint, created on first need and reused by later draw calls that must merge other
     * spans.
     */
    public TextPaint paint;

    public EmojiSpan(CmapTable rasterizer) {
        Checks.checkNotNull(rasterizer, "rasterizer cannot be null");
        this.rasterizer = rasterizer;
    }

    @Override
    public final int getSize(final Paint paint, final CharSequence text, final int start, final int end,
                             final Paint.FontMetricsInt fm) {
        final Paint.FontMetricsInt wrapperFm = this.fontMetrics;
        paint.getFontMetricsInt(wrapperFm);
        // Line height is descent minus ascent, made positive, e.g. ascent -40 and descent 10 give
        // 50.
        final float lineHeight = Math.abs(wrapperFm.descent - wrapperFm.ascent) * 1.f;
        final CmapTable cmap = rasterizer;
        final TableReader reader = cmap.getTable();
        final int c0 = reader.offsetOf(14);
        // scale is the line height divided by the table value at field 14, read only when that
        // field's offset is non-zero; e.g. 50 / 100 gives 0.5.
        this.scale = lineHeight / ((c0 != 0) ? ((ByteBuffer) reader.buffer).getShort(c0 + reader.position) : (short) 0);
        final TableReader reader2 = cmap.getTable();
        final int c2 = reader2.offsetOf(14);
        if (c2 != 0) {
            // read again, the value is not used
            ((ByteBuffer) reader2.buffer).getShort(c2 + reader2.position);
        }
        final TableReader reader3 = cmap.getTable();
        final int c3 = reader3.offsetOf(12);
        // Width is the field 12 value times scale, truncated, e.g. 136 * 0.5 gives 68; a field 12
        // offset of 0 gives width 0.
        this.width = (short) (int) (((c3 != 0) ? ((ByteBuffer) reader3.buffer).getShort(c3 + reader3.position) : 0) * this.scale);
        // Copying the paint's own metrics into fm means the span does not change the line's
        // height.
        if (fm != null) {
            fm.ascent = wrapperFm.ascent;
            fm.descent = wrapperFm.descent;
            fm.top = wrapperFm.top;
            fm.bottom = wrapperFm.bottom;
        }
        return this.width;
    }

    @Override
    public final void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x,
                           final int top, final int y, final int bottom, final Paint paint) {
        TextPaint textPaint;
        // Uses the incoming paint when no character spans overlap or this span is the only one;
        // otherwise it uses a copy with each non-metric span's draw state applied.
        if ((text instanceof Spanned)) {
            final CharacterStyle[] spans = ((Spanned) text).getSpans(start, end, CharacterStyle.class);
            if (spans.length == 0) {
                if ((paint instanceof TextPaint)) {
                    textPaint = (TextPaint) paint;
                } else {
                    textPaint = null;
                }
            } else {
                if ((spans.length == 1) && (spans[0] == this)) {
                    if ((paint instanceof TextPaint)) {
                        textPaint = (TextPaint) paint;
                    } else {
                        textPaint = null;
                    }
                } else {
                    TextPaint drawPaint = this.paint;
                    if (drawPaint == null) {
                        drawPaint = new TextPaint();
                        this.paint = drawPaint;
                    }
                    drawPaint.set(paint);
                    final int length = spans.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        }
                        final CharacterStyle characterStyle = spans[i];
                        // Metric-affecting spans are skipped here, since the span's size is
                        // already fixed by getSize.
                        if (!(characterStyle instanceof MetricAffectingSpan)) {
                            characterStyle.updateDrawState(drawPaint);
                        }
                        ++i;
                    }
                    textPaint = drawPaint;
                }
            }
        } else {
            if ((paint instanceof TextPaint)) {
                textPaint = (TextPaint) paint;
            } else {
                textPaint = null;
            }
        }
        if (textPaint != null) {
            // Fills the background across the width cached by getSize, then restores the color and
            // style because the same paint draws the glyph.
            if (textPaint.bgColor != 0) {
                final float mRight = x + this.width;
                final int color = textPaint.getColor();
                final Paint.Style saveStyle = textPaint.getStyle();
                textPaint.setColor(textPaint.bgColor);
                textPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, top, mRight, bottom, textPaint);
                textPaint.setStyle(saveStyle);
                textPaint.setColor(color);
            }
        }
        Tracer.get();
        float f = y;

        // Falls back to the raw paint when no TextPaint is available.
        Paint paintDraw = textPaint;
        if (paintDraw == null) {
            paintDraw = paint;
        }
        final CmapTable cmap = this.rasterizer;
        final FakeTypeface proPttClient = cmap.table;
        final Typeface defaultEmoji = (Typeface) proPttClient.settings;
        final Typeface previousTypeface = paintDraw.getTypeface();
        paintDraw.setTypeface(defaultEmoji);
        final char[] emojiRawText = (char[]) proPttClient.context;
        // Each emoji takes two chars in the array, so index 5 draws chars 10 and 11.
        final int i3 = cmap.index * 2;
        canvas.drawText(emojiRawText, i3, 2, x, f, paintDraw);
        // Restores the typeface because the paint belongs to the caller.
        paintDraw.setTypeface(previousTypeface);
    }
}
