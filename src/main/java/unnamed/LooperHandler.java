package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler tied to the given Looper, optionally with a callback. The second constructor does not
 * keep its int argument.
 */
public class LooperHandler extends Handler {

    public static final int MESSAGE_NONE = 0;

    public LooperHandler(Looper looper) {
        super(looper);
    }
    public LooperHandler(Looper looper, int value) {
        super(looper);
        Looper.getMainLooper();
    }
    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
