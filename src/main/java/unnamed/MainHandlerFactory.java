/*
 * Creates a Handler for a Looper: on API 28 and later it uses Handler.createAsync, and below that
 * it reflectively uses the constructor that takes a callback and a boolean flag, falling back to a
 * plain Handler when that constructor is absent. The static initializer tries to wrap a
 * main-looper handler in a FrameCallbackChoreographer, and any failure is held in a FailureHolder2
 * so class loading does not fail.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

public abstract class MainHandlerFactory {

    private static volatile Choreographer choreographer;

    static {

        Object result;
        try {
            result = new FrameCallbackChoreographer(createHandler(Looper.getMainLooper()), false);
        } catch (Throwable th) {
            result = new FailureHolder2(th);
        }

        // A failure leaves this local null instead of propagating.
        FrameCallbackChoreographer mainDispatcher = (FrameCallbackChoreographer) (result instanceof FailureHolder2 ? null : result);
    }

    public static final Handler createHandler(Looper looper)  {

        try {
            if (Build.VERSION.SDK_INT >= 28) {
                Object proxy = Handler.class.getDeclaredMethod("createAsync", new Class[]{Looper.class}).invoke(null, looper);
                proxy.getClass();
                return (Handler) proxy;
            }
            Constructor<Handler> declaredConstructor;
            try {
                declaredConstructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            } catch (NoSuchMethodException unused) {
                return new Handler(looper);
            }
            return declaredConstructor.newInstance(looper, null, Boolean.TRUE);
        } catch (Throwable proxy1) {
            // Other reflection failures propagate unwrapped, checked ones included.
            throw rethrow(proxy1);
        }
    }

    /**
     * Casting to the type parameter lets a checked Throwable be thrown without declaring it; the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }
}
