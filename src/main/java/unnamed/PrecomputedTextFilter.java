/*
 * Accepts a character sequence only when it is a PrecomputedText or an AbstractSpannableText;
 * every other sequence is rejected.
 */
package unnamed;

import android.text.PrecomputedText;

public final class PrecomputedTextFilter extends ErrorListener {
    @Override
    public final boolean accepts(CharSequence sequence) {
        return sequence instanceof PrecomputedText || sequence instanceof AbstractSpannableText;
    }

    public PrecomputedTextFilter(int i) {
        super(i);
    }
}
