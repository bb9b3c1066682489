/*
 * Base for an activity-result contract: subclasses build the launch Intent and turn the returned
 * Intent and result code into output, and getSynchronousResult returns null unless overridden.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class ResultContract<I, O> {
    public ImmediateResult getSynchronousResult(Context context, Object obj) {
        return null;
    }

    public abstract Intent createIntent(Context context, Object obj);

    public abstract Object parseResult(Intent intent, int i);
}
