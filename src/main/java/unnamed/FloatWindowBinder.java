/*
 * A Binder whose only added state is a FloatWindow reference, exposed through the public window
 * field.
 */
package unnamed;

import android.os.Binder;

import com.lorletra.proptt.service.FloatWindow;

public final class FloatWindowBinder extends Binder {

    public final FloatWindow window;

    public FloatWindowBinder(FloatWindow floatWindow) {
        this.window = floatWindow;
    }
}
