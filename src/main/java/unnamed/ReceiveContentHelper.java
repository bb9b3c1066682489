/*
 * Inserts received content into an editable text view. Each ClipData item becomes text; the first
 * non-null one replaces the current selection, and each later one is added at the selection end
 * after a newline. Returns null once it has taken the content, or the request unchanged when it
 * leaves the content alone.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;

public final class ReceiveContentHelper {
    public static BuiltRequest receiveContent(EditableView textView, BuiltRequest nestedRequest) {
        final String TAG = "ReceiveContent";

        if (Log.isLoggable(TAG, Log.DEBUG))
            Log.d(TAG, "onReceive: " + nestedRequest);
        ContentInfo2 payload = nestedRequest.info;
        int source = payload.getSource();
        if (source == 2) {
            // Content from this source is handed back unchanged
            return nestedRequest;
        }
        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean didFirst = false;
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text;
            ClipData.Item item = clip.getItemAt(i);
            // bit 0 of the flags asks for plain text
            if ((flags & 1) != 0) {
                text = item.coerceToText(context);
                // In plain-text mode, any Spanned result is turned into a String so that its
                // styling is dropped.
                text = (text instanceof Spanned) ? text.toString() : text;
            } else {
                text = item.coerceToStyledText(context);
            }
            if (text == null) {
                continue;
            }
            if (!didFirst) {
                int selectionStart = Selection.getSelectionStart(editable);
                int selectionEnd = Selection.getSelectionEnd(editable);
                // min and max put a reversed selection in order, and Math.max(0, ...) clamps the
                // -1 returned when there is no selection; a selection of 7..3 gives start 3 and
                // end 7.
                int start = Math.max(0, Math.min(selectionStart, selectionEnd));
                int end = Math.max(0, Math.max(selectionStart, selectionEnd));
                // Collapsing the selection to end first lets the cursor follow the replacement and
                // end up after the inserted text.
                Selection.setSelection(editable, end);
                editable.replace(start, end, text);
                didFirst = true;
            } else {
                editable.insert(Selection.getSelectionEnd(editable), "\n");
                editable.insert(Selection.getSelectionEnd(editable), text);
            }
        }
        return null;
    }
}
