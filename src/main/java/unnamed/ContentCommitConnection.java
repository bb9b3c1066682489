/*
 * Wraps an input connection so content that an input method commits is first offered to a callback
 * adapter. The wrapped connection handles it only when the adapter returns false.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {
    public final CallbackAdapter contentReceiver;

    public ContentCommitConnection(InputConnection inputConnection, CallbackAdapter callbackAdapter) {
        // The false flag makes the wrapper non-mutable, so the target passed here cannot be
        // replaced later.
        super(inputConnection, false);
        this.contentReceiver = callbackAdapter;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        Holder holder;
        // For null content, or on API levels below 25, the adapter still gets the call, but with a
        // null holder.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            holder = new Holder(new ContentInfoWrapper(inputContentInfo), 13);
        } else {
            holder = null;
        }
        if (this.contentReceiver.commitContent(holder, i, bundle)) {
            return true;
        }
        return super.commitContent(inputContentInfo, i, bundle);
    }
}
