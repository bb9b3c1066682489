/*
 * InputFilter for a TextView whose result depends on the state that u00.a().b() returns, and which
 * does nothing in edit mode. In state 1 the inserted range goes through u00's f. In states 0 and 3
 * a FilterCallback for the view is registered through g and the text is kept. Any other state
 * keeps the text unchanged.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;

public final class TextInputFilter implements InputFilter {

    public final TextView textView;
    public FilterCallback filterCallback;

    public TextInputFilter(TextView view) {
        this.textView = view;
    }

    @Override
    public final CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        TextView textView = this.textView;
        // In a layout editor preview the text passes through untouched.
        if (textView.isInEditMode()) {
            return source;
        }

        u00 emojiCompat = u00.a();
        int loadState = emojiCompat.b();

        if (loadState != 0) {
            if (loadState == 1) {
                // Leave the text as is when it is the TextView's own text being set
                if (dend == 0 && dstart == 0 && dest.length() == 0 && source == textView.getText()) {
                    return source;
                }
                if (source == null) {
                    return source;
                }

                // Compute the region of source to process
                CharSequence subsequence =
                        (start != 0 || end != source.length()) ? source.subSequence(start, end) : source;

                // Process the selected region
                return u00.a().f(0, subsequence.length(), 0, subsequence);
            }
            if (loadState != 3) {
                return source;
            }
        }

        u00 registry = u00.a();
        FilterCallback callback = this.filterCallback;
        // One FilterCallback is created on first need and reused, so later filter calls register
        // the same object.
        if (callback == null) {
            callback = new FilterCallback(textView, this);
            this.filterCallback = callback;
        }

        registry.g(callback);
        return source;
    }
}
