/*
 * Font-retrieval callback that applies a retrieved typeface to a TextPaint through a
 * TypefaceApplier before passing both success and failure on to a wrapped callback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontCallbackWrapper extends CapacityChecks {

    public final CapacityChecks delegate;
    public final TypefaceApplier applier;
    public final Context context;
    public final TextPaint paint;

    public FontCallbackWrapper(
            final TypefaceApplier applier,
            final Context context,
            final TextPaint paint,
            final CapacityChecks delegate) {
        this.applier = applier;
        this.context = context;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public final void onFontRetrievalFailed(final int reason) {
        delegate.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(final Typeface typeface, final boolean fontWasSynthetic) {
        // The paint is updated before the delegate is told, so the delegate always sees the new
        // typeface already applied.
        applier.applyTypeface(context, paint, typeface);
        delegate.onFontRetrieved(typeface, fontWasSynthetic);
    }
}
