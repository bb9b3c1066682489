/*
 * TextWatcher that hands newly added text in an EditText to EmojiCompat. When the load state is 1,
 * each edit that adds text is handed on at once. For states 0 and 3, the edit instead registers a
 * single cached EmojiInitCallback for the view. reprocessEditText is the whole-text pass: with
 * state 1 it runs over the full editable and then puts the cursor or selection back.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    /**
     * Starts true; while it is false, onTextChanged ignores all edits.
     */
    public boolean enabled;
    /**
     * Created on first need and then reused, so repeated edits register the same callback object
     * rather than a new one each time.
     */
    public EmojiInitCallback spanWatcher;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        EditText editText = this.editText;
        // Skips layout-editor previews, a disabled watcher, an unconfigured EmojiCompat, deletions
        // (before greater than count) and text that cannot carry spans.
        if (!editText.isInEditMode() && this.enabled && EmojiCompat.isConfigured() && before <= count && text instanceof Spannable) {
            int loadState = EmojiCompat.get().getLoadState();
            if (loadState != 0) {
                // The changed range runs from start to start plus count: inserting 3 characters at
                // 5 passes 5 and 8.
                if (loadState == 1) {
                    Spannable spannable = (Spannable) text;
                    EmojiCompat.get().f(start, count + start, 0, spannable);
                    return;
                }
                // States other than 0, 1 and 3 leave the text untouched and register nothing.
                if (loadState != 3) {
                    return;
                }
            }
            // Not loaded yet: reprocess once loading finishes
            EmojiCompat compat = EmojiCompat.get();
            EmojiInitCallback callback = this.spanWatcher;
            if (callback == null) {
                callback = new EmojiInitCallback(editText);
                this.spanWatcher = callback;
            }

            compat.registerInitCallback(callback);
        }
    }

    public static void reprocessEditText(EditText editText, int loadState) {
        // Acts only for state 1 on a non-null view that is attached to a window; any other state
        // is ignored.
        if (loadState == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            // The selection is read before the pass so it can be restored afterwards; -1 means
            // that end is unset.
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            EmojiCompat compat = EmojiCompat.get();
            int length;
            // A null editable is treated as length 0.
            if (editable == null) {
                length = 0;
            } else {
                length = editable.length();
            }

            compat.f(0, length, 0, editable);
            // Restores both ends when both are known, otherwise whichever single end is
            // non-negative; with neither end known, the selection is left as the pass left it.
            if (selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(editable, selectionStart, selectionEnd);
            } else if (selectionStart >= 0) {
                Selection.setSelection(editable, selectionStart);
            } else if (selectionEnd >= 0) {
                Selection.setSelection(editable, selectionEnd);
            }

        }
    }
}
