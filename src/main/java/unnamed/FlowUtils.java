/*
 * Class initialization builds a ThreadPool with argument 3 and passes it to a new Worker that is
 * not kept. withInterceptor chains an Interceptor only when trace2 is non-null.
 */
package unnamed;

public abstract class FlowUtils {
    public static final int defaultValue = 0;

    static {
        ThreadPool threadPool = new ThreadPool(3);
        new Worker(threadPool);
    }

    public static final ChainableStep withInterceptor(ChainableStep chainableStep, Context2 context2, Trace2 trace2) {
        if (trace2 == null) {
            return chainableStep;
        }
        return chainableStep.then(new Interceptor(context2, trace2));
    }
}
