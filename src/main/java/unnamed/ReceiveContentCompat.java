/*
 * Thin wrappers over the View receive-content calls. performReceiveContent returns null when the
 * view consumed everything, the same request when the same content comes back, and otherwise a new
 * request wrapping the remainder.
 */
package unnamed;

import android.view.ContentInfo;
import android.view.View;

import java.util.Objects;

public abstract class ReceiveContentCompat {
    public static String[] getMimeTypes(View view) {
        return view.getReceiveContentMimeTypes();
    }

    public static BuiltRequest performReceiveContent(View view, BuiltRequest builtRequest) {
        ContentInfo contentInfo = builtRequest.wrapper.toContentInfo();
        Objects.requireNonNull(contentInfo);
        ContentInfo received = view.performReceiveContent(contentInfo);
        if (received == null) {
            return null;
        }
        return received == contentInfo ? builtRequest : new BuiltRequest(new ChangeObserver(received));
    }
}
