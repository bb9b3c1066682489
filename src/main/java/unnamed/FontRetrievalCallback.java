/*
 * Passes font-loading results to the TypefaceLoader held as the change observer's target. A
 * retrieved typeface, or on failure the typeface given at construction, is applied. The loader is
 * refreshed only when applying reports a change, and setting cancelled makes both callbacks do
 * nothing.
 */
package unnamed;

import android.graphics.Typeface;

public final class FontRetrievalCallback extends CapacityChecks {
    public boolean cancelled;
    public final Typeface typeface;
    public final ChangeObserver changeObserver;

    public FontRetrievalCallback(final ChangeObserver changeObserver, final Typeface typeface) {
        this.typeface = typeface;
        this.changeObserver = changeObserver;
    }

    @Override
    public final void onFontRetrievalFailed(final int n) {
        if (!this.cancelled) {
            final TypefaceLoader typefaceLoader = (TypefaceLoader)this.changeObserver.target;
            if (typefaceLoader.applyTypeface(this.typeface)) {
                typefaceLoader.refresh(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(final Typeface typeface, final boolean b) {
        if (!this.cancelled) {
            final TypefaceLoader typefaceLoader = (TypefaceLoader)this.changeObserver.target;
            if (typefaceLoader.applyTypeface(typeface)) {
                typefaceLoader.refresh(false);
            }
        }
    }
}
